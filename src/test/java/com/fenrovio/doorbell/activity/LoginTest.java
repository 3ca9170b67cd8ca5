package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.activatedAccount;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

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

    static RegisterOrLogin login(String email, String password) {
        RegisterOrLogin activity = (RegisterOrLogin) StartApp.launch(2000);
        type(activity, R.id.id_et_email_login, email);
        type(activity, R.id.id_login_password, password);
        ((CheckBox) activity.findViewById(R.id.remember_me_ck)).setChecked(true);
        click(activity, R.id.id_bt_login_f);
        return activity;
    }

    @Test
    public void rightPasswordOpensDevicesAndRemembersTheUser() throws Exception {
        activatedAccount("login1@example.com", "secret1");
        RegisterOrLogin activity = login("login1@example.com", "secret1");
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(Devices.class.getName(), started[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("login1@example.com", PreferencesUtils.getString(activity, "login_username", ""));
        assertTrue(PreferencesUtils.getBoolean(activity, "LOGIN_REMEMBER_ME_CHECKED", false));
        RegisterOrLogin next = (RegisterOrLogin) StartApp.launch(2000);
        assertEquals("login1@example.com", ((TextView) next.findViewById(R.id.id_et_email_login)).getText().toString());
    }

    @Test
    public void wrongPasswordOrUnactivatedAccountStaysOnLogin() throws Exception {
        activatedAccount("login2@example.com", "secret1");
        RegisterOrLogin activity = login("login2@example.com", "wrong-pw");
        assertTrue(waitFor(() -> activity.getString(R.string.account_login_pwd_err).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        RequestManager.companion.getInstance().registerUser(activity, "login3@example.com", "secret1", (code, data) -> { });
        assertTrue(waitFor(() -> StartApp.server.lastMail("login3@example.com") != null));
        RegisterOrLogin again = login("login3@example.com", "secret1");
        assertTrue(waitFor(() -> again.getString(R.string.account_no_alive).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> again.checkRegisterDialog != null));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
