package com.fenrovio.doorbell.sth;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.doorbell.widget.dialog.DialogUpgrades;

import org.json.JSONObject;

/**
 * Base of the app's screens: records each screen in {@link ActManager} and offers the helpers that
 * the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
    }

    /** Shows or leaves full screen. */
    public void applyWindowFlags(android.view.Window window, boolean fullScreen) {
        if (fullScreen) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The server's maintenance notice, with its time window. */
    public void showMaintenanceDialog(String title, String startTime, String endTime) {
        DialogUpgrades upgrades = new DialogUpgrades(this);
        upgrades.setCanceledOnTouchOutside(false);
        upgrades.show();
        upgrades.setMaintenanceInfo(title, startTime, endTime);
    }

    /** A request's whole answer once the loading dialog closes; null after a network error, which is toasted. */
    protected JSONObject answerOf(int code, Object response) {
        ProgressDialog.dismissDialog();
        if (code == -1) EUtils.showToastRes(this, R.string.net_error, Toast.LENGTH_LONG);
        return code == -1 ? null : (JSONObject) response;
    }

    /** The layout's title bar: this title, and its left button closes the screen. */
    protected void titleBar(int title) {
        ((TextView) findViewById(R.id.activity_title)).setText(title);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
    }
}
