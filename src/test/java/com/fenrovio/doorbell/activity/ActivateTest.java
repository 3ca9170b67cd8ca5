/*
 * Drives account activation from the register screen. Each test registers a fresh address, waits
 * for the activation tips dialog, then opens the link the test server mailed and checks that the
 * screen switches to login. The second test also runs the resend countdown out on the main
 * looper's clock, then checks that resending mails a different link that still activates the
 * account.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.openMailedLink;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

    @Test
    public void openingTheMailedLinkTakesTheRegisterScreenToLogin() {
        String email = "act1@example.com";
        RegisterOrLogin activity = RegisterTest.register(email, email, "secret1");
        // Registration must be running and the tips dialog shown before the link is opened, so the
        // screen is waiting for the activation when it arrives.
        assertTrue(waitFor(() -> activity.registerUtil.getRunning() && RegisterTest.activationTips() != null));
        openMailedLink(email);
        assertTrue(waitFor(() -> activity.findViewById(R.id.rl_login).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_register).getVisibility());
        // The login form comes prefilled with the address just activated.
        assertEquals(email, text(activity, R.id.id_et_email_login));
        assertEquals(activity.getString(R.string.active_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.TRUE, StartApp.server.activated(email));
    }

    @Test
    public void resendAfterTheCountdownMailsANewLink() {
        String email = "act2@example.com";
        RegisterOrLogin activity = RegisterTest.register(email, email, "secret1");
        assertTrue(waitFor(() -> RegisterTest.activationTips() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button resend = dialog.findViewById(R.id.btn_resend);
        assertFalse(resend.isEnabled());
        String firstLink = StartApp.server.lastMail(email);
        // Sixty-one seconds of looper time passes the whole countdown, so the button comes back
        // enabled without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals(activity.getString(R.string.resend_e), resend.getText().toString());
        resend.performClick();
        // A resend both replaces the mailed link and restarts the countdown, which reads "60 s" at
        // its start.
        assertTrue(waitFor(() -> !firstLink.equals(StartApp.server.lastMail(email)) && !resend.isEnabled()));
        assertEquals("60 s", resend.getText().toString());
        assertTrue(waitFor(() -> ((TextView) dialog.findViewById(R.id.tips)).getText().toString().contains("activate@127.0.0.1")));
        openMailedLink(email);
        assertTrue(waitFor(() -> activity.findViewById(R.id.rl_login).getVisibility() == View.VISIBLE));
        // The server's latest mail is still the resent link, distinct from the first one captured
        // before the resend.
        assertNotEquals(firstLink, StartApp.server.lastMail(email));
    }
}
