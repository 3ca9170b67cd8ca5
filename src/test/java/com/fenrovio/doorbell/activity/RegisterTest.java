/*
 * Registers accounts starting from the start screen. register launches the app, submits the form
 * and accepts the privacy dialog, then returns the register screen. activationTips returns the
 * tips view of the latest dialog, or null. A valid form must leave an unactivated account, a
 * verification mail and tips that name the email. A bad email, two emails that differ, or an
 * account that already exists must each get its own toast.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.submitRegister;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.widget.dialog.DialogMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** From the start to the register view, fills the form and submits it, agreeing to the privacy dialog. */
    static RegisterOrLogin register(String email, String confirmEmail, String password) {
        // The cast holds only if the first screen after launch is RegisterOrLogin.
        RegisterOrLogin activity = (RegisterOrLogin) StartApp.launch(2000);
        submitRegister(activity, email, confirmEmail, password);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The privacy dialog must be the app's DialogMaterial, and its btn_positive agrees to it.
        assertTrue(privacy instanceof DialogMaterial);
        privacy.findViewById(R.id.btn_positive).performClick();
        return activity;
    }

    static TextView activationTips() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists yet, so waitFor keeps polling instead of failing.
        return dialog == null ? null : dialog.findViewById(R.id.tips);
    }

    @Test
    public void registerKeepsAnUnactivatedAccountAndShowsTheMailTips() {
        String email = "reg1@example.com";
        register(email, email, "secret1");
        assertTrue(waitFor(() -> activationTips() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(activationTips().getText().toString().contains(email));
        // activated gives FALSE for an account that exists but is not activated. The later test
        // uses null to mean no account at all.
        assertEquals(Boolean.FALSE, StartApp.server.activated(email));
        assertTrue(StartApp.server.lastMail(email).contains("/mail_verify/"));
    }

    @Test
    public void harmlessMistakesGetTheScreensOwnAnswers() {
        RegisterOrLogin activity = register("not-an-email", "not-an-email", "secret1");
        // No waitFor is needed here: the toast for a bad email is already showing when register
        // returns.
        assertEquals(activity.getString(R.string.account_illegal), ShadowToast.getTextOfLatestToast());

        register("reg2@example.com", "reg3@example.com", "secret1");
        assertEquals(activity.getString(R.string.account_username_diff), ShadowToast.getTextOfLatestToast());

        register("reg4@example.com", "reg4@example.com", "secret1");
        assertTrue(waitFor(() -> StartApp.server.activated("reg4@example.com") != null));
        // A second registration of the same email, made on a new screen, must get account_exist
        // while that screen stays open.
        RegisterOrLogin again = register("reg4@example.com", "reg4@example.com", "secret1");
        assertTrue(waitFor(() -> activity.getString(R.string.account_exist).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
    }
}
