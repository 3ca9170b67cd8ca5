/*
 * Hosts the triangle-zone detection page as the whole screen content and wires the title bar
 * around it. The page is committed with commitNow, so it is attached before onCreate returns.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.fragment.SetPIRForHumanDetectionTriangleTypeFrag;
import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * Motion detection of the human-detection models with the triangle zone (motion type 4), opened
 * from DeviceProperties: the model's page of the settings host's detection tab
 * (SetPIRForHumanDetectionTriangleTypeFrag, which reads the device from this screen's intent)
 * under a title bar whose save button applies it, as the host's right button does.
 */
public class SettingMotionDetectionForHumanDetectionTriangleType extends BaseActivity {

    SetPIRForHumanDetectionTriangleTypeFrag page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_setting_motion_triangle);
        Device device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        ((TextView) findViewById(R.id.title)).setText(R.string.device_setting_title_motion_detection);
        findViewById(R.id.left).setOnClickListener(v -> finish());
        // page is read when the button is clicked, not here, so assigning it below is enough,
        // since clicks can't arrive before onCreate has finished.
        findViewById(R.id.right).setOnClickListener(v -> page.getCallback().onConfirm());
        // Only the owner saves; the page shows the others its tip.
        findViewById(R.id.right).setVisibility(device.isOwner() ? View.VISIBLE : View.GONE);
        page = new SetPIRForHumanDetectionTriangleTypeFrag();
        // replace keeps a single page in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_content, page).commitNow();
    }
}
