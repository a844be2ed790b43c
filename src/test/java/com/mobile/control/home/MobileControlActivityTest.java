package com.mobile.control.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileControlActivityTest {

    @Test
    public void startShowsLoginScreen() {
        MobileControlActivity activity = Robolectric.setupActivity(MobileControlActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mobile_control_login_box).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mobile_control_web_box).getVisibility());
    }
}
