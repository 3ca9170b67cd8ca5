/*
 * Robolectric tests of the forgotten-password flow. requestCode goes from the login screen to
 * LostPassword, asks for a mailed code, and checks that the server's last mail is six digits. One
 * test resets with the right code and then logs in with the new password. The other sends a wrong
 * code and still logs in with the old password. Each test has its own email, so one test's mail
 * and password cannot affect the other.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.activatedAccount;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.logsIn;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LostPasswordTest {

    /** From the login screen to the forgotten-password screen, and a mailed code requested there. */
    static LostPassword requestCode(RegisterOrLogin login, String email) {
        // Leaves the returned screen waiting for the code; the last mail's text is exactly the six
        // digits, which the tests type back in.
        click(login, R.id.go_find_password);
        LostPassword screen = open(login, LostPassword.class);
        type(screen, R.id.et_email, email);
        click(screen, R.id.btn_get_code);
        assertTrue(waitFor(() -> screen.getString(R.string.mail_code_sent).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StartApp.server.lastMail(email).matches("\\d{6}"));
        return screen;
    }

    @Test
    public void theMailedCodeSetsANewPasswordThatLogsIn() throws Exception {
        String email = "lost1@example.com";
        activatedAccount(email, "secret1");
        RegisterOrLogin login = (RegisterOrLogin) StartApp.launch(2000);
        LostPassword screen = requestCode(login, email);
        // lastMail returns the mailed code itself, as the six-digit check in requestCode shows.
        type(screen, R.id.et_code, StartApp.server.lastMail(email));
        type(screen, R.id.et_new_password, "newpass2");
        click(screen, R.id.btn_reset);
        // A successful reset finishes the screen; the success toast is checked after that.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(screen.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        // The original login screen is reused for the new password.
        assertTrue(logsIn(login, email, "newpass2"));
    }

    @Test
    public void aWrongCodeGetsItsToastAndKeepsThePassword() throws Exception {
        String email = "lost2@example.com";
        activatedAccount(email, "secret1");
        RegisterOrLogin login = (RegisterOrLogin) StartApp.launch(2000);
        LostPassword screen = requestCode(login, email);
        // Appending "9" makes a seven-digit code, which can never equal the six-digit one that was
        // mailed.
        type(screen, R.id.et_code, StartApp.server.lastMail(email) + "9");
        type(screen, R.id.et_new_password, "newpass2");
        click(screen, R.id.btn_reset);
        assertTrue(waitFor(() -> screen.getString(R.string.mail_code_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // The old password still logs in, so the failed reset left it unchanged.
        assertTrue(logsIn(login, email, "secret1"));
    }
}
