/*
 * Starts the app through its launcher and checks that, after the splash, the login and register
 * screen opens on its login view with the register view hidden.
 */
package com.fenrovio.doorbell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartToLoginTest {

    @Test
    public void launcherOpensSplashThenLoginView() {
        Activity activity = StartApp.launch(2000);
        assertEquals(RegisterOrLogin.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_register).getVisibility());
        // Only a non-empty result is required, so any wording change in the layout still passes.
        assertTrue(StartApp.visibleText(activity.getWindow().getDecorView(), new StringBuilder()).length() > 0);
    }
}
