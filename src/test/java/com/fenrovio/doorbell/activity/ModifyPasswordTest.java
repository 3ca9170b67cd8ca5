/*
 * Drives the change-password screen under Robolectric for an account that is already signed in.
 * openFor builds the screen the way the app starts it, and submit fills in both password fields
 * and presses submit. A correct old password must lead back to the login screen with the success
 * toast, and the new password must then log in. A wrong old password must show its own toast, and
 * the screen must stay where it is.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.logsIn;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenrovio.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    /** The change-password screen as the Me tab and the settings open it for a logged-in user. */
    static ModifyPassword openFor(String email) {
        // The email goes in as the "username" extra, and the screen must show it in tv_username,
        // as the first test checks before it submits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPassword.class).putExtra("username", email);
        // setup() takes the activity through create, start and resume, so its fields exist before
        // type writes into them.
        return Robolectric.buildActivity(ModifyPassword.class, intent).setup().get();
    }

    static void submit(ModifyPassword screen, String oldPassword, String newPassword) {
        type(screen, R.id.et_old_password, oldPassword);
        type(screen, R.id.et_new_password, newPassword);
        click(screen, R.id.btn_submit);
    }

    @Test
    public void theNewPasswordLogsInAgain() throws Exception {
        String email = "modify1@example.com";
        signedIn(email);
        ModifyPassword screen = openFor(email);
        assertEquals(email, ((TextView) screen.findViewById(R.id.tv_username)).getText().toString());
        submit(screen, "secret1", "newpass3");
        // The password change goes to the server, so the test polls with waitFor until the screen
        // has started the login screen.
        assertTrue(waitFor(() -> startedScreen(screen, RegisterOrLogin.class)));
        assertEquals(screen.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // The login screen is built from the intent the password screen started, so the new
        // password is tried on the same path a user would take.
        RegisterOrLogin login = open(screen, RegisterOrLogin.class);
        assertTrue(logsIn(login, email, "newpass3"));
    }

    @Test
    public void aWrongOldPasswordGetsItsToast() throws Exception {
        String email = "modify2@example.com";
        signedIn(email);
        ModifyPassword screen = openFor(email);
        submit(screen, "wrong1", "newpass3");
        assertTrue(waitFor(() -> screen.getString(R.string.old_password_error).equals(ShadowToast.getTextOfLatestToast())));
        // A refused old password must not send the user to the login screen, because the session
        // still stands.
        assertFalse(startedScreen(screen, RegisterOrLogin.class));
    }
}
