/*
 * Guides the user to confirm that the device LED is blinking before Wi-Fi setup continues.
 * onCreate reads the device type, name, UID and a guide type from the launching intent. The guide
 * type picks one of four layouts: an animated GIF, or a static image with a red dot whose alpha
 * animation startBlinking builds. Next forwards the stored device fields, a freshly read Wi-Fi
 * SSID and the guide type to one of two setup screens, chosen by device type. The back button and
 * the cannot-flash link both just close the screen.
 */
package com.fenrovio.doorbell.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.GifView;
import com.fenrovio.doorbell.widget.ToastUtils;

import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PermissionUtil;
import com.fenrovio.doorbell.sth.DensityUtils;

public class AddDeviceLEDBlinking extends BaseActivity {
	@BindView(R.id.btn_left)
	ImageButton btnLeft;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.add_device_led_blinking_gif_view)
	GifView mGifView;
	@BindView(R.id.add_device_led_blinking_image_view)
	ImageView mImageView;
	@BindView(R.id.add_device_led_blinking_red_dot)
	TextView mRedDot;
	@BindView(R.id.add_device_led_blinking_red_dot2)
	TextView mRedDot2;


	@BindView(R.id.add_device_content_views)
	RelativeLayout mContentViews;
	@BindView(R.id.add_device_tips_view1)
	RelativeLayout mTipsView1;
	@BindView(R.id.add_device_tips_view2)
	RelativeLayout mTipsView2;


	/**
	 * Read once in onCreate with a default of 0 and forwarded unchanged by next(), so later
	 * screens get the same illustration choice.
	 */
	private int guideType;

	private String deviceUid;
	private String deviceType;
	private String deviceName;
	/**
	 * Starts empty, is set in onCreate and is overwritten in next(), so the value sent on is the
	 * network current at click time.
	 */
	private String wifiSsid = "";
	/**
	 * Assigned only by startBlinking and started afterwards; it stays null for guide type 0, where
	 * no dot blinks.
	 */
	ObjectAnimator blinkAnimator;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setContentView(R.layout.add_device_led_blinking);
		ButterKnife.bind(this);

		title.setText(R.string.add_device_power_on);


		// True while coarse location is still denied; the permission is then requested and a tip
		// toast shown, and the screen carries on either way.
		boolean isGrant = PermissionUtil.Companion.isPermissionDenied(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		LogUtil.log("isGrant", "isGrant=" + isGrant);
		if (isGrant) {
			PermissionUtil.Companion.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
			LogUtil.log("isGrant", "isGrant2=" + isGrant);
			ToastUtils.showToast(this, R.string.jpush_open_gps_tip, Toast.LENGTH_LONG);
		}
		// Read right after the request, whatever its outcome; next() reads it again.
		wifiSsid = CommentUtils.getWifiSsid(this);


		Intent intent = getIntent();
		deviceType = intent.getStringExtra(AppConstants.EXTRA_DEVICE_TYPE);
		deviceName = intent.getStringExtra(AppConstants.EXTRA_DEVICE_NAME);
		deviceUid = intent.getStringExtra(AppConstants.EXTRA_DEVICE_UID);

		// The guide type selects which LED illustration is shown
		guideType = intent.getIntExtra(AppConstants.EXTRA_GUIDE_TYPE, 0);
		if (guideType == 0) {
			mGifView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);

			mGifView.setGifResource(R.drawable.main_add_device_read_name);

		} else if (guideType == 1) {
			mImageView.setVisibility(View.VISIBLE);
			mRedDot.setVisibility(View.VISIBLE);
			mGifView.setVisibility(View.GONE);

			mImageView.setImageResource(R.drawable.main_add_device_led_blinking_image);

			// startBlinking must run before start() because it is what assigns blinkAnimator.
			startBlinking(mRedDot);
			blinkAnimator.start();
		} else if (guideType == 2) {
			// Guide type 2 uses the same image as type 1 but moves the dot 26 dp from the left and
			// 105 dp from the top and sizes it 8 by 8 dp, each converted to pixels for the screen
			// density.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRedDot.getLayoutParams();
			layoutParams.leftMargin = DensityUtils.dp2px(this, 26);
			layoutParams.topMargin = DensityUtils.dp2px(this, 105);
			layoutParams.width = DensityUtils.dp2px(this, 8);
			layoutParams.height = DensityUtils.dp2px(this, 8);
			mRedDot.setLayoutParams(layoutParams);

			mImageView.setVisibility(View.VISIBLE);
			mRedDot.setVisibility(View.VISIBLE);
			mGifView.setVisibility(View.GONE);

			mImageView.setImageResource(R.drawable.main_add_device_led_blinking_image);
			startBlinking(mRedDot);
			blinkAnimator.start();

		} else {
			// Every guide type other than 0, 1 or 2, including 3, lands here: the content block
			// moves 70 dp down, the first tips view and the GIF are hidden, and the second tips
			// view shows its own blinking dot.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentViews.getLayoutParams();
			layoutParams.topMargin = DensityUtils.dp2px(this, 70);
			mContentViews.setLayoutParams(layoutParams);

			mTipsView1.setVisibility(View.GONE);
			mGifView.setVisibility(View.GONE);
			mTipsView2.setVisibility(View.VISIBLE);
			mRedDot2.setVisibility(View.VISIBLE);
			startBlinking(mRedDot2);
			blinkAnimator.start();

		}
	}

	/**
	 * Creates an animator on the given view that fades alpha from 1 to 0 to 1 over 1200 ms and
	 * repeats forever, reversing direction each cycle; it stores it in blinkAnimator but does not
	 * start it.
	 */
	private void startBlinking(View v) {

		blinkAnimator = ObjectAnimator.ofFloat(v, "alpha", 1F, 0F, 1F);
		blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
		blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
		blinkAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		blinkAnimator.setDuration(1200);

	}


	@OnClick(R.id.btn_left)
	void back() {
		finish();
	}

	/**
	 * A device type matching either scan constant goes to AddDeviceInputWiFiInfoForScan; any other
	 * value, including null when the extra was absent, goes to AddDeviceConnectWiFi. This screen
	 * stays on the back stack.
	 */
	@OnClick(R.id.add_device_led_blinking)
	void next() {
		Intent intent = new Intent();
		if (AppConstants.SCAN_DEVICE_TYPE.equals(deviceType) || AppConstants.SCAN_DEVICE_TYPE_ALT.equals(deviceType))
			intent.setClass(this, AddDeviceInputWiFiInfoForScan.class);
		else
			intent.setClass(this, AddDeviceConnectWiFi.class);
		intent.putExtra(AppConstants.EXTRA_DEVICE_TYPE, deviceType);
		intent.putExtra(AppConstants.EXTRA_DEVICE_NAME, deviceName);
		intent.putExtra(AppConstants.EXTRA_DEVICE_UID, deviceUid);
		wifiSsid = CommentUtils.getWifiSsid(this);
		intent.putExtra(AppConstants.EXTRA_WIFI_SSID, wifiSsid);
		intent.putExtra(AppConstants.EXTRA_GUIDE_TYPE, guideType);
		startActivity(intent);

	}

	@OnClick(R.id.device_can_not_be_flash)
	void no() {
		finish();
	}


}
