package com.fenrovio.doorbell.sth;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrovio.doorbell.widget.dialog.DialogUpgrades;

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
    public void applyWindowFlags(Window window, boolean fullScreen) {
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The server's maintenance notice, with its time window. */
    public void showMaintenanceDialog(String title, String startTime, String endTime) {
        DialogUpgrades upgrades = new DialogUpgrades(this);
        upgrades.setCanceledOnTouchOutside(false);
        upgrades.show();
        upgrades.setMaintenanceInfo(title, startTime, endTime);
    }
}
