/*
 * Builds the settings menu directly for a signed-in account and checks its three entries. Reset
 * password must open ModifyPassword with the account's email, and delete account must open its own
 * screen. Log out, once confirmed, must return to the login screen, clear the stored session and
 * end that session on the server.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    @Test
    public void theMenuOpensItsScreensAndLogsOut() throws Exception {
        String email = "settings1@example.com";
        signedIn(email);
        SettingMainActivity screen = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        // The session is read before logout so that it can still be checked on the server
        // afterwards.
        String session = PreferencesUtils.getString(screen, "session_id", "");

        click(screen, R.id.tv_reset_pwd);
        // The email travels as the same "username" extra that ModifyPasswordTest passes.
        assertEquals(email, open(screen, ModifyPassword.class).getIntent().getStringExtra("username"));
        click(screen, R.id.tv_del_account);
        open(screen, UserAccountLogoutActivity.class);

        click(screen, R.id.tv_log_out);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout must start the login screen, and the stored session_id must then be empty.
        assertTrue(waitFor(() -> startedScreen(screen, RegisterOrLogin.class)));
        assertEquals("", PreferencesUtils.getString(screen, "session_id", ""));
        // The stand-in no longer knows the session: a check of it answers "session expired".
        try (InputStream in = new URL(StartApp.server.baseUrl() + "/check_session/" + session).openStream()) {
            assertEquals(10006, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("resultCode"));
        }
    }
}
