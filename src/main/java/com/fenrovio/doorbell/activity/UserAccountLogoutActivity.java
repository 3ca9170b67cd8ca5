/*
 * Asks for confirmation, then requests account deletion from the server while a waiting dialog
 * shows. The answer is moved to the UI thread and read by onCancelResult. On resultCode 0 the
 * stored username, password and session are blanked and the app returns to the login screen.
 * Otherwise the server's message is shown.
 */
package com.fenrovio.doorbell.activity;

import android.app.AlertDialog;
import android.os.Bundle;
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
 * Deletes the logged-in account after the user confirms, forgets the saved login and goes back to
 * the login screen.
 */
public class UserAccountLogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_logout);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_delete_account).setOnClickListener(v -> confirmDelete());
    }

    private void confirmDelete() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.delete_account_confirm);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), (di, i) -> {
            ProgressDialog.showWithMessage(this, R.string.loading);
            // RequestManager is reached through its companion from Java. The callback may run off
            // the main thread, so the result is handled through runOnUiThread.
            RequestManager.companion.getInstance().accountCancel(this, (code, response) -> runOnUiThread(() -> onCancelResult(code, response)));
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), (di, i) -> dialog.dismiss());
        dialog.show();
    }

    private void onCancelResult(int code, Object response) {
        // answerOf turns the code and response into the server's JSON, and a null from it ends the
        // handling here.
        JSONObject result = answerOf(code, response);
        if (result == null) return;
        try {
            if (result.getInt("resultCode") == 0) {
                EUtils.showToastRes(this, R.string.delete_account_success, Toast.LENGTH_LONG);
                // All three saved values are cleared before backToLogin, so the login and session
                // of the deleted account are not kept.
                PreferencesUtils.putString2(this, "login_username", "");
                PreferencesUtils.putString2(this, "login_pwd", "");
                PreferencesUtils.putString2(this, "session_id", "");
                ActManager.getInstance().backToLogin(this);
            } else {
                EUtils.showToastText(this, result.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // A missing resultCode, or a refusal without msg, lands here and shows the generic
            // error.
            EUtils.showToastRes(this, R.string.error, Toast.LENGTH_LONG);
        }
    }
}
