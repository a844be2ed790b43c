/*
 * Robolectric tests of UserServiceImpl's saving rules. loginUser with CHECKED stores or updates a
 * user and makes that user current, and with UNCHECKED it skips or removes the user. getAllUser
 * and getCurrUser return null, not an empty result, when nothing matches.
 */
package com.mobile.control.home.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mobile.control.home.constant.UserConstant;
import com.mobile.control.home.db.UserDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest implements UserConstant {

    private UserServiceImpl service;

    /** UserDBUtil keeps one instance for the process; each test has its own application. */
    public static void resetUserDB() throws Exception {
        // Depends on the private static field keeping the name userDBUtil; a rename makes
        // getDeclaredField throw and fails every setup that calls this,
        // MobileControlActivityTest's included.
        Field field = UserDBUtil.class.getDeclaredField("userDBUtil");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetUserDB();
        service = new UserServiceImpl(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesOnlyRememberedNewUsersAndMakesThemCurrent() {
        service.loginUser("anna", "abc123", UNCHECKED);
        assertNull(service.getAllUser());
        assertNull(service.getCurrUser());

        service.loginUser("bob", "xyz789", CHECKED);
        assertEquals(1, service.getAllUser().size());
        assertEquals("bob", service.getCurrUser().getUsername());
        assertEquals("xyz789", service.getCurrUser().getPassword());
    }

    @Test
    public void updatesKnownUser() {
        service.loginUser("bob", "xyz789", CHECKED);
        service.loginUser("bob", "new456", CHECKED);
        assertEquals("new456", service.getCurrUser().getPassword());

        // Logging in a stored user unticked removes that user, leaving no users at all.
        service.loginUser("bob", "new456", UNCHECKED);
        assertNull(service.getAllUser());
        assertNull(service.getCurrUser());
    }

    @Test
    public void currentUserMovesAndCanBeUnmarked() {
        service.loginUser("anna", "abc123", CHECKED);
        service.loginUser("bob", "xyz789", CHECKED);
        assertEquals(2, service.getAllUser().size());
        assertEquals("bob", service.getCurrUser().getUsername());

        UserDBUtil db = UserDBUtil.getInstance(RuntimeEnvironment.getApplication());
        // The helper is called directly to move the current mark from bob to anna and then to
        // clear it.
        db.updateCurrUser("anna");
        assertEquals("anna", service.getCurrUser().getUsername());
        db.deleteCurrUser("anna");
        assertNull(service.getCurrUser());
    }
}
