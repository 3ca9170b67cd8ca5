/*
 * Shows the LED-blinking instruction step of adding a device and passes the setup data on to the
 * next screen. onCreate asks for coarse location when it is denied, then reads the device model,
 * Wi-Fi details, connect mode and ChildNote from the launching intent and picks the instruction
 * image. next copies those values and the client id into a new intent. It chooses the scan-based
 * Wi-Fi input screen for the two listed device types and the Wi-Fi connect screen for any other
 * model. The back and no buttons both just close the screen.
 */
package com.fenrovio.doorbell.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.ChildNote;
import com.fenrovio.doorbell.widget.ToastUtils;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PermissionUtil;

public class AddDeviceNewLEDBlinking extends BaseActivity {

    /**
     * Starts empty and is replaced in onCreate with the app's id, so next always sends a
     * non-null value.
     */
    private String clientId = "";     // 客户端ID
    /**
     * deviceModel, wifiSsid and wifiPassword come from intent extras and are null when an extra is
     * absent; next forwards them unchanged.
     */
    private String deviceModel;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Stays 0 when the launching intent carries no connect mode.
     */
    private int connectMode;

    //摄像头类型
    private ChildNote childNote;

    @BindView(R.id.btn_left) ImageButton btnLeft;          // 返回按钮
    @BindView(R.id.title) TextView title;                // 设置标题
    @BindView(R.id.mImageView) ImageView mImageView;

    @OnClick(R.id.btn_left) void back(){
        finish();
    }

    @OnClick(R.id.btn_no) void no(){
        finish();
    }
    // 到配网界面
    @OnClick(R.id.btn_next) void next(){
        Intent intent = new Intent();
        // Calling equals on the constants keeps a null deviceModel from throwing; a null or
        // unlisted model falls through to AddDeviceConnectWiFi.
        if (AppConstants.DEVICE_TYPE_A.equals(deviceModel) ||
                AppConstants.DEVICE_TYPE_B.equals(deviceModel)){
            intent.setClass(AddDeviceNewLEDBlinking.this, AddDeviceInputWiFiInfoForScan.class);
        }else{
            intent.setClass(AddDeviceNewLEDBlinking.this, AddDeviceConnectWiFi.class);
        }
        intent.putExtra(AppConstants.EXTRA_DEVICE_MODEL, deviceModel);
        intent.putExtra(AppConstants.EXTRA_WIFI_SSID, wifiSsid);
        intent.putExtra(AppConstants.EXTRA_WIFI_PASSWORD, wifiPassword);
        intent.putExtra(AppConstants.EXTRA_CLIENT_ID, clientId);
        intent.putExtra(AppConstants.EXTRA_CONNECT_MODE, connectMode);
        // The ChildNote is forwarded as a Serializable under the same key onCreate reads it from,
        // so the next screen can read it the same way.
        intent.putExtra("CHILDNOTE_EXTRA",childNote);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 状态栏字体设置为深色，SYSTEM_UI_FLAG_VISIBLE 为状态栏字体和图标为浅色
        setContentView(R.layout.add_device_led_blinking);
        // bind must come after setContentView so the bound ids exist in the inflated layout; title
        // can only be used from here on.
        ButterKnife.bind(this);
        title.setText(R.string.instructions);

        PermissionUtil.Companion instance = PermissionUtil.Companion;
        // The request and toast run only when isPermissionDenied returns true, so the branch follows
        // that result exactly.
        boolean isGrant = instance.isPermissionDenied(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (isGrant){
            instance.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            LogUtil.debug("isGrant","isGrant2="+isGrant);
            ToastUtils.show(this,R.string.please_open_location_permissions, Toast.LENGTH_LONG);
        }
        // 获取clientId
        clientId = DoorbellApplication.getUuid();

        // 获取wifi信息
        Intent intent = this.getIntent();
        deviceModel = intent.getStringExtra(AppConstants.EXTRA_DEVICE_MODEL);
        wifiSsid = intent.getStringExtra(AppConstants.EXTRA_WIFI_SSID);
        wifiPassword = intent.getStringExtra(AppConstants.EXTRA_WIFI_PASSWORD);
        connectMode = intent.getIntExtra(AppConstants.EXTRA_CONNECT_MODE, 0);
        childNote = (ChildNote) intent.getSerializableExtra("CHILDNOTE_EXTRA");
        // isZ20 is consulted only when the ChildNote branch above does not apply, because that
        // branch is checked first.
        boolean isZ20Device = intent.getBooleanExtra("isZ20",false);
        if (childNote != null && childNote.getStaticImg() != null && !childNote.getStaticImg().isEmpty()){
            // Glide decodes the ChildNote's animated image as a GIF and shows it in mImageView.
            Glide.with(this)
                    .asGif()
                    .load(childNote.getGifImg())
                    .into(mImageView);
            // For a ChildNote named B1 the title switches to the scan variant of the instructions,
            // replacing the text set right after binding.
            if (childNote.getName().equals("B1")){
                title.setText(R.string.instructions_scan);
            }
        }
        else if (isZ20Device){
            // Z20 devices use the bundled blinking animation rather than an image from the
            // ChildNote.
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.z20_blinking)
                    .into(mImageView);
        }
    }

}
