/*
 * Signs in, deletes the account through its confirmation dialog, and checks both the server and
 * the phone. The account must be gone on the server, the stored session and username must be
 * cleared, the login screen must open, and logging in again with the same address must be refused
 * as an unknown account.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.submitLogin;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAccountLogoutActivityTest {

    @Test
    public void aConfirmedDeleteRemovesTheAccountAndGoesBackToLogin() throws Exception {
        String email = "delete1@example.com";
        signedIn(email);
        UserAccountLogoutActivity screen = Robolectric.buildActivity(UserAccountLogoutActivity.class).setup().get();
        click(screen, R.id.btn_delete_account);
        // Pressing the dialog's positive button confirms the deletion. Without it, nothing is sent
        // to the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> startedScreen(screen, RegisterOrLogin.class)));
        // The server reports no activation record for the deleted address.
        assertNull(StartApp.server.activated(email));
        // With "" as the default, these checks pass whether the keys were removed or emptied.
        assertEquals("", PreferencesUtils.getString(screen, "session_id", ""));
        assertEquals("", PreferencesUtils.getString(screen, "login_username", ""));

        RegisterOrLogin login = open(screen, RegisterOrLogin.class);
        submitLogin(login, email, "secret1");
        // The toast is matched against the app's own string resource, so the check follows the
        // translated text.
        assertTrue(waitFor(() -> login.getString(R.string.account_not_exist).equals(ShadowToast.getTextOfLatestToast())));
    }
}
