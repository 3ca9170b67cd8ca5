/*
 * Resets a forgotten password in two requests. The first mails a code to the trimmed, lower-cased
 * address. The second sends that address, the code and a new password. Both answers go through
 * onResult on the UI thread; only a successful reset closes the screen.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Forgotten password: mails a verification code to the account's address, then sets the new
 * password with that code and goes back to the login screen.
 */
public class LostPassword extends BaseActivity {
    EditText mEmail;
    EditText mCode;
    EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_password);
        mEmail = findViewById(R.id.et_email);
        mCode = findViewById(R.id.et_code);
        mPassword = findViewById(R.id.et_new_password);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_get_code).setOnClickListener(v -> getMailCode());
        findViewById(R.id.btn_reset).setOnClickListener(v -> resetPassword());
    }

    private String email() {
        // Lower-casing with Locale.US gives the same address whatever the device language, so both
        // requests send identical text for one typed address.
        return mEmail.getText().toString().trim().toLowerCase(Locale.US);
    }

    private void getMailCode() {
        // The format check guards only the code request; the reset below checks just that the
        // address is not empty.
        if (!CommentUtils.isValidEmail(email())) {
            EUtils.showToastRes(this, R.string.account_illegal, Toast.LENGTH_LONG);
            return;
        }
        // The progress dialog goes up before the request; the answer is handled on the UI thread
        // through runOnUiThread.
        ProgressDialog.showWithMessage(this, R.string.loading);
        RequestManager.companion.getInstance().getMailCodeForLastPWD(this, email(),
                (code, response) -> runOnUiThread(() -> onResult(code, response, R.string.mail_code_sent, false)));
    }

    private void resetPassword() {
        String code = mCode.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(email()) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            EUtils.showToastRes(this, R.string.input_code_password, Toast.LENGTH_LONG);
            return;
        }
        // Lengths 5 to 16 are accepted after trimming, so "abcd" is refused and a 16-character
        // password passes.
        if (password.length() < 5 || password.length() > 16) {
            EUtils.showToastRes(this, R.string.account_pwd_format, Toast.LENGTH_LONG);
            return;
        }
        ProgressDialog.showWithMessage(this, R.string.loading);
        RequestManager.companion.getInstance().startResetPWD(this, email(), code, password,
                (resultCode, response) -> runOnUiThread(() -> onResult(resultCode, response, R.string.reset_password_success, true)));
    }

    /** Both calls hand on the whole answer; its resultCode tells what happened. */
    private void onResult(int code, Object response, int successText, boolean finishOnSuccess) {
        // A null from answerOf ends here with no message.
        JSONObject result = answerOf(code, response);
        if (result == null) return;
        try {
            int resultCode = result.getInt("resultCode");
            if (resultCode == 0) {
                EUtils.showToastRes(this, successText, Toast.LENGTH_LONG);
                // Only the reset closes the screen; after a code is sent, the user stays to type
                // it.
                if (finishOnSuccess) finish();
            } else if (resultCode == 10004) {
                EUtils.showToastRes(this, R.string.account_not_exist, Toast.LENGTH_LONG);
            } else if (resultCode == 10013) {
                EUtils.showToastRes(this, R.string.mail_code_error, Toast.LENGTH_LONG);
            } else {
                EUtils.showToastText(this, result.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // A missing resultCode, or a missing msg for another code, falls back to the generic
            // error text.
            EUtils.showToastRes(this, R.string.error, Toast.LENGTH_LONG);
        }
    }
}
