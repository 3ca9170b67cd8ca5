/*
 * Robolectric tests of the login screen. An activated account with the right password and Remember
 * me checked logs in and finishes the screen. Its email and the flag are saved, so the next launch
 * fills in the email field. A wrong password, or an account registered but not yet activated, gets
 * its own toast and stays on the screen with nothing started. Each test uses its own email, so
 * accounts on the shared server do not overlap.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.activatedAccount;
import static com.fenrovio.doorbell.UserSteps.logsIn;
import static com.fenrovio.doorbell.UserSteps.submitLogin;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void rightPasswordOpensDevicesAndRemembersTheUser() {
        activatedAccount("login1@example.com", "secret1");
        RegisterOrLogin activity = (RegisterOrLogin) StartApp.launch(2000);
        ((CheckBox) activity.findViewById(R.id.remember_me_ck)).setChecked(true);
        assertTrue(logsIn(activity, "login1@example.com", "secret1"));
        assertTrue(activity.isFinishing());
        // The email is kept under "login_username" and the flag under "LOGIN_REMEMBER_ME_CHECKED".
        assertEquals("login1@example.com", PreferencesUtils.getString(activity, "login_username", ""));
        assertTrue(PreferencesUtils.getBoolean(activity, "LOGIN_REMEMBER_ME_CHECKED", false));
        shadowOf(activity).getNextStartedActivity(); // the home screen's start, taken before the app starts again
        // A fresh launch reads the saved email back into the login field.
        assertEquals("login1@example.com", text(StartApp.launch(2000), R.id.id_et_email_login));
    }

    @Test
    public void wrongPasswordOrUnactivatedAccountStaysOnLogin() {
        activatedAccount("login2@example.com", "secret1");
        RegisterOrLogin activity = (RegisterOrLogin) StartApp.launch(2000);
        submitLogin(activity, "login2@example.com", "wrong-pw");
        assertTrue(waitFor(() -> activity.getString(R.string.account_login_pwd_err).equals(ShadowToast.getTextOfLatestToast())));
        // A failed login starts no screen, so nothing is queued on the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Registering through the request layer makes an account whose mail is sent but never
        // confirmed; the callback is ignored, and the test waits for the mail instead.
        RequestManager.companion.getInstance().registerUser(activity, "login3@example.com", "secret1", (code, data) -> { });
        assertTrue(waitFor(() -> StartApp.server.lastMail("login3@example.com") != null));
        RegisterOrLogin again = (RegisterOrLogin) StartApp.launch(2000);
        submitLogin(again, "login3@example.com", "secret1");
        assertTrue(waitFor(() -> again.getString(R.string.account_no_alive).equals(ShadowToast.getTextOfLatestToast())));
        // Besides the toast, the screen opens a registration check dialog, which may appear after
        // the toast and so is waited for.
        assertTrue(waitFor(() -> again.checkRegisterDialog != null));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
