package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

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
        click(login, R.id.go_login_register_tv);
        type(login, R.id.id_et_email, "agree@example.com");
        type(login, R.id.id_et_password_c, "agree@example.com");
        type(login, R.id.id_et_password_f, "secret1");
        click(login, R.id.btn_submit_register);
        Dialog privacy = ShadowDialog.getLatestDialog();

        privacy.findViewById(R.id.user_agreement).performClick();
        UserAgreementActivity agreement = open(login, UserAgreementActivity.class);
        assertEquals(login.getString(R.string.user_agreement), ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(DoorBellConfig.userAgreementUrl, shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(DoorBellConfig.userAgreementUrl.startsWith(StartApp.server.baseUrl()));

        privacy.findViewById(R.id.privacy_policy).performClick();
        UserAgreementActivity policy = open(login, UserAgreementActivity.class);
        assertEquals(login.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(DoorBellConfig.privacyPolicyUrl, shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
