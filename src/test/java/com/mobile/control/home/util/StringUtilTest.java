/*
 * Unit tests for the password rule and for filling the numbered slots of a link template.
 */
package com.mobile.control.home.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void passwordHoldsOnlyLettersAndDigits() {
        assertTrue(StringUtil.isPwdMatchRule("Abc123"));
        assertFalse(StringUtil.isPwdMatchRule("abc 123"));
        assertFalse(StringUtil.isPwdMatchRule("abc_123"));
        assertFalse(StringUtil.isPwdMatchRule("$%^ &*("));
    }

    @Test
    public void linkIsFilledByIndex() {
        // {1} appears twice and both copies become b, while {0} becomes a; the null context is
        // accepted because resolveString never reads it.
        assertEquals("u=b&p=a&q=b",
                StringBundleUtil.resolveString("u={1}&p={0}&q={1}", new String[]{"a", "b"}, null));
    }
}
