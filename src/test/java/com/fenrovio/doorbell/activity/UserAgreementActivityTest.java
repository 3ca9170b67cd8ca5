/*
 * Starting a registration brings up the privacy dialog, and each of its two links opens the
 * agreement screen with its own title and page. Both links start the same activity class, so the
 * test tells them apart only by the title text and the URL the WebView last loaded.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.submitRegister;
import static com.fenrovio.doorbell.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.sth.DoorBellConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {

    @Test
    public void thePrivacyDialogOpensTheAgreementAndThePolicy() {
        RegisterOrLogin login = (RegisterOrLogin) StartApp.launch(2000);
        submitRegister(login, "agree@example.com", "agree@example.com", "secret1");
        // The dialog is kept and used for both clicks, so the second link is reached without
        // registering again.
        Dialog privacy = ShadowDialog.getLatestDialog();

        privacy.findViewById(R.id.user_agreement).performClick();
        UserAgreementActivity agreement = open(login, UserAgreementActivity.class);
        assertEquals(login.getString(R.string.user_agreement), text(agreement, R.id.tv_title));
        assertEquals(DoorBellConfig.userAgreementUrl, shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The agreement address is built on the test server's base URL, so the page is served by
        // that server.
        assertTrue(DoorBellConfig.userAgreementUrl.startsWith(StartApp.server.baseUrl()));

        privacy.findViewById(R.id.privacy_policy).performClick();
        UserAgreementActivity policy = open(login, UserAgreementActivity.class);
        assertEquals(login.getString(R.string.privacy_policy), text(policy, R.id.tv_title));
        assertEquals(DoorBellConfig.privacyPolicyUrl, shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
