/*
 * Checks the old and new passwords the user typed, sends the change to the server and handles its
 * answer. On success, the stored password and session are cleared and the user goes back to log
 * in; otherwise a toast explains the refusal. The request's callback is moved onto the UI thread
 * before onModifyResult touches any view.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of the logged-in account (its name comes in the extra "username" when one
 * is stored); afterwards the user logs in again with the new password.
 */
public class ModifyPassword extends BaseActivity {
    EditText mOldPassword;
    EditText mNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        String username = getIntent().getStringExtra("username");
        if (username != null) ((TextView) findViewById(R.id.tv_username)).setText(username);
        mOldPassword = findViewById(R.id.et_old_password);
        mNewPassword = findViewById(R.id.et_new_password);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v -> modifyPassword());
    }

    /**
     * Both inputs are trimmed first, so spaces around a password are neither checked nor sent. The
     * request goes out only after both checks below pass.
     */
    private void modifyPassword() {
        String oldPassword = mOldPassword.getText().toString().trim();
        String newPassword = mNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            EUtils.showToastRes(this, R.string.input_old_new_password, Toast.LENGTH_LONG);
            return;
        }
        // Length counts the trimmed text and allows 5 to 16 inclusive: "abcd" (4) is refused,
        // while "abcde" (5) and a 16-character password pass.
        if (newPassword.length() < 5 || newPassword.length() > 16) {
            EUtils.showToastRes(this, R.string.account_pwd_format, Toast.LENGTH_LONG);
            return;
        }
        ProgressDialog.showWithMessage(this, R.string.loading);
        RequestManager.companion.getInstance().startModifyPWD(this, oldPassword, newPassword,
                (code, response) -> runOnUiThread(() -> onModifyResult(code, response)));
    }

    private void onModifyResult(int code, Object response) {
        // A missing resultCode, or a missing msg on the last branch, throws JSONException and ends
        // in the generic error toast.
        JSONObject result = answerOf(code, response);
        // When answerOf yields no JSON object, nothing more is done here.
        if (result == null) return;
        try {
            int resultCode = result.getInt("resultCode");
            if (resultCode == 0) {
                EUtils.showToastRes(this, R.string.modify_password_success, Toast.LENGTH_LONG);
                // Both stored values are emptied before the login screen opens, so what was kept
                // for the old password and session is gone by then.
                PreferencesUtils.putString2(this, "login_pwd", "");
                PreferencesUtils.putString2(this, "session_id", "");
                ActManager.getInstance().backToLogin(this);
            } else if (resultCode == 10005) {
                EUtils.showToastRes(this, R.string.old_password_error, Toast.LENGTH_LONG);
            } else {
                EUtils.showToastText(this, result.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            EUtils.showToastRes(this, R.string.error, Toast.LENGTH_LONG);
        }
    }
}
