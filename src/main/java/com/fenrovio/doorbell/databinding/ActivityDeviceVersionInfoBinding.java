package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrovio.doorbell.R;

/** The views of activity_device_version_info that DeviceVersionInfoActivity uses. */
public final class ActivityDeviceVersionInfoBinding {
    @NonNull
    public final View root;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvVersionName;
    @NonNull
    public final Button btnNextUp;
    @NonNull
    public final ProgressBar progressBar;

    private ActivityDeviceVersionInfoBinding(View root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        tvVersionName = root.findViewById(R.id.tv_version_name);
        btnNextUp = root.findViewById(R.id.btn_next_up);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDeviceVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityDeviceVersionInfoBinding(inflater.inflate(R.layout.activity_device_version_info, null, false));
    }
}
