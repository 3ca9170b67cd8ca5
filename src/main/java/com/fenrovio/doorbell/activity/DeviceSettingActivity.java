package com.fenrovio.doorbell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.fragment.DeviceInfoFrag;
import com.fenrovio.doorbell.fragment.SetPIRForDistanceLevel3Frag;
import com.fenrovio.doorbell.fragment.SetPIRForDistanceLevel4Frag;
import com.fenrovio.doorbell.fragment.SetPIRForHumanDetectionTriangleBostonTypeFrag;
import com.fenrovio.doorbell.fragment.SetPIRForHumanDetectionTriangleTypeFrag;
import com.fenrovio.doorbell.fragment.SetPIRForHumenDetectionTriangleV55Frag;
import com.fenrovio.doorbell.fragment.SetPIRForSemicircleAndScaleFrag;
import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * The settings of one device (DEVICE_EXTRA) under tabs: its detection settings, its info page
 * (DeviceInfoFrag), redeeming a code for it and sharing it. The title's right button acts on the
 * page shown: on the info page it removes the device (the owner's removal, or a shared device
 * dropped from this account).
 */
public class DeviceSettingActivity extends BaseActivity {

    /** What a settings page does when the title's right button is pressed. */
    public interface ConfirmCallback {
        void onConfirm();

        /** Told by a settings page when a wait it started is over. */
        default void onTick() {
        }
    }

    /** Told by a settings page when the title's right button is pressed. */
    public interface SettingChangeListener {
        void onConfirm();
    }

    @BindView(R.id.tv_title_content) TextView mTitle;
    @BindView(R.id.tv_title_right_btn) TextView mRightBtn;
    @BindView(R.id.rl_device_info_tab) RelativeLayout mDeviceInfoViews;
    @BindView(R.id.rl_device_redeem_tab) RelativeLayout mCDKEYViews;
    @BindView(R.id.rl_device_detection_tab) RelativeLayout mPIRSettingViews;
    @BindView(R.id.rl_device_share_tab) RelativeLayout mShareDeviceViews;
    @BindView(R.id.iv_device_redeem_tab) ImageView mDeviceRedeemTabImg;
    @BindView(R.id.iv_device_share_tab) ImageView mDeviceShareTabImg;
    @BindView(R.id.iv_device_share_tab2) ImageView mDeviceShareTabImg2;
    @BindView(R.id.rl_device_share_tab2) RelativeLayout mDeviceShareTab;
    @BindView(R.id.iv_device_detection_tab) ImageView mDeviceDetectionTabImg;
    @BindView(R.id.iv_device_detection_tab1) ImageView mDeviceDetectionTabImg1;
    @BindView(R.id.iv_device_detection_tab2) ImageView mDeviceDetectionTabImg2;
    @BindView(R.id.iv_device_info_tab) ImageView mDeviceInfoTabImg;
    @BindView(R.id.iv_device_info_tab1) ImageView mDeviceInfoTabImg1;
    @BindView(R.id.triangle) ImageView triangle1;
    @BindView(R.id.triangle2) ImageView triangle2;
    @BindView(R.id.triangle3) ImageView triangle3;
    @BindView(R.id.rl_top_tabs) RelativeLayout topTabs;

    Device device;
    DeviceInfoFrag deviceInfoFrag;
    DeviceSettingActivity.SettingChangeListener rightBtnListener;
    Fragment detectionFrag;
    DeviceSettingActivity.SettingChangeListener detectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        ButterKnife.bind(this);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        mTitle.setText(device.getName());
        if (device.isHasPir()) {
            mPIRSettingViews.setVisibility(View.VISIBLE);
        }
        clickDeviceInfoTab();
    }

    /**
     * The detection settings of the device's model: its motion type picks the page, and for the
     * distance sensors and human detection its motion level (3: a scale of three distances), as
     * the device list's project attributes give them.
     */
    void clickDetectionTab() {
        if (detectionFrag == null) {
            switch (device.getMotionType()) {
                case 3:
                    if (device.getMotionLevel() == 3) {
                        SetPIRForDistanceLevel3Frag level3 = new SetPIRForDistanceLevel3Frag();
                        detectionListener = () -> level3.getSettingCallback().onConfirm();
                        detectionFrag = level3;
                    } else {
                        SetPIRForDistanceLevel4Frag level4 = new SetPIRForDistanceLevel4Frag();
                        detectionListener = () -> level4.getSaveCallback().onConfirm();
                        detectionFrag = level4;
                    }
                    break;
                case 4:
                    if (device.getMotionLevel() == 3) {
                        SetPIRForHumanDetectionTriangleTypeFrag triangle = new SetPIRForHumanDetectionTriangleTypeFrag();
                        detectionListener = triangle.getCallback();
                        detectionFrag = triangle;
                    } else {
                        SetPIRForHumanDetectionTriangleBostonTypeFrag boston = new SetPIRForHumanDetectionTriangleBostonTypeFrag();
                        detectionListener = boston.getSettingListener();
                        detectionFrag = boston;
                    }
                    break;
                case 5:
                    SetPIRForHumenDetectionTriangleV55Frag v55 = new SetPIRForHumenDetectionTriangleV55Frag();
                    detectionListener = () -> v55.getExitCallback().onConfirm();
                    detectionFrag = v55;
                    break;
                default:
                    SetPIRForSemicircleAndScaleFrag semicircle = new SetPIRForSemicircleAndScaleFrag();
                    detectionListener = () -> semicircle.getPirCallback().onConfirm();
                    detectionFrag = semicircle;
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_content, detectionFrag).commitNow();
        triangle1.setVisibility(View.VISIBLE);
        triangle2.setVisibility(View.INVISIBLE);
        triangle3.setVisibility(View.INVISIBLE);
        rightBtnListener = detectionListener;
        mRightBtn.setText(R.string.save);
        mRightBtn.setVisibility(device.isOwner() ? View.VISIBLE : View.GONE);
    }

    void clickDeviceInfoTab() {
        if (deviceInfoFrag == null) {
            deviceInfoFrag = new DeviceInfoFrag();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_content, deviceInfoFrag).commitNow();
        triangle1.setVisibility(View.INVISIBLE);
        triangle2.setVisibility(View.VISIBLE);
        triangle3.setVisibility(View.INVISIBLE);
        rightBtnListener = deviceInfoFrag.getRefreshCallback();
        mRightBtn.setText(R.string.delete);
        mRightBtn.setVisibility(View.VISIBLE);
    }

    void clickRedeemTab() {
        Intent intent = new Intent(this, ExchangeCDKEY.class);
        intent.putExtra("DEVICE_EXTRA", device);
        startActivity(intent);
    }

    void clickShareTab() {
        Intent intent = new Intent(this, ShareDeviceActivity.class);
        intent.putExtra("DEVICE_EXTRA", device);
        startActivity(intent);
    }

    void onLeftBtnClick() {
        finish();
    }

    void onRightBtnClick() {
        if (rightBtnListener != null) {
            rightBtnListener.onConfirm();
        }
    }
}
