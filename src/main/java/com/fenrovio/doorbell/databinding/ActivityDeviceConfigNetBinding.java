package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.fenrovio.doorbell.R;

/** The views of activity_device_config_net that DeviceConfigNetActivity uses. */
public final class ActivityDeviceConfigNetBinding {
    @NonNull
    public final View root;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final Button btnNextUp;

    private ActivityDeviceConfigNetBinding(View root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        btnNextUp = root.findViewById(R.id.btn_next_up);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDeviceConfigNetBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityDeviceConfigNetBinding(inflater.inflate(R.layout.activity_device_config_net, null, false));
    }
}
