/*
 * Shows a doorbell's motion-detection sensitivity and its ring and motion notification switches,
 * and sends changes to the device. The device comes from the host activity's intent;
 * refreshPirSettings loads the stored PIR value into savedLevel and level, which drive the scale
 * and zone views. A sensitivity change is sent only when the activity calls
 * settingCallback.onConfirm, and the answer arrives as a broadcast to PirResultReceiver, which
 * stores the value on success. A switch change is sent through DeviceApi after one second and
 * undone on failure. The receiver is registered in onCreate and unregistered in onDestroy, and
 * initViews runs only after onCreateView has bound the views.
 */
package com.fenrovio.doorbell.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.DeviceSettingActivity;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewByDistanceForDoorbell;
import com.fenrovio.doorbell.widget.VerticalScaleViewByDistanceForDoorbell;
import com.fenrovio.doorbell.widget.ToastUtils;

import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrovio.doorbell.communication.AddCMDUtils;

import com.fenrovio.onlinehelp.net.DeviceApi;

public class SetPIRForDistanceLevel3Frag extends Fragment {

	/**
	 * Shared queue for delayed sends (notification sends and the 5 s PIR resend); any command
	 * result and onDestroy clear all of it.
	 */
	private Handler handler = new Handler();

	@BindView(R.id.rl_set_detection) RelativeLayout mSetViews;

	@BindView(R.id.tv_detect_level) TextView mDetectLevelTitle;

	@BindView(R.id.tv_tips) TextView mTips;

	@BindView(R.id.tv_des1) TextView mTVDes1;

	@BindView(R.id.rl_action) RelativeLayout mActionViews;

	@BindView(R.id.view_detection_zone_by_distance) MotionDetectionZoneViewByDistanceForDoorbell mZoneView;

	@BindView(R.id.view_vertical_scale_by_distance) VerticalScaleViewByDistanceForDoorbell mScaleView;

	@BindView(R.id.switch_detection) Switch mSwitchDetection;

	@BindView(R.id.switch_ring) Switch mSwitchRing;

	@BindView(R.id.switch_motion) Switch mSwitchMotion;

	@BindView(R.id.rl_motion_setting) RelativeLayout mMotionSettingViews;
	@BindView(R.id.tv_divider) TextView notifyMotionDivider;
	@BindView(R.id.rl_notify_mode) RelativeLayout mNotifyViews;

	/**
	 * Level last confirmed by the device or read from preferences; onConfirm sends only when level
	 * differs from it.
	 */
	int savedLevel = 0;

	int duration = 0;
	/**
	 * Level currently chosen in the UI: 0 (off), 1, 5 or 15.
	 */
	int level = 0;
	Device device;

	/**
	 * Stays false for 300 ms after initViews, so switch changes made during setup are not treated
	 * as user actions on an offline device.
	 */
	private boolean initialized = false;
	private Handler delayHandler = new Handler();

	CompoundButton.OnCheckedChangeListener detectionListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A device with status 0 is treated as offline: the user's toggle is put back and
			// nothing changes.
			if(device.getStatus() == 0 && initialized) {
				mSwitchDetection.setChecked(!isChecked);
				ToastUtils.showToast(getActivity(), R.string.prompt_device_offline, Toast.LENGTH_SHORT);
				return;
			}
			if(isChecked) {
				//level 15, 灵敏度
				level = 15;
				// Only the owner may drag the scale; non-owners still see the level change.
				if(device.isOwner()) {
					mScaleView.setTouchable(true);
				}
			} else {
				level = 0;
				mScaleView.setTouchable(false);
			}
			mScaleView.setValue(level);
			mZoneView.setPIRDistanceValue(level);
		}
	};

	int pirValue = 0;

	/**
	 * Handles device updates and command results; see registerResultReceiver for the actions.
	 */
	PirResultReceiver resultReceiver  = new PirResultReceiver();

	class PirResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AppConstants.ACTION_DEVICE_UPDATED)) {
				String sn = intent.getStringExtra("sn");
				// Reloads only for the device shown here; an update for another serial number is
				// ignored.
				if (!TextUtils.isEmpty(sn) && device.getSn().equals(sn)) {
					refreshPirSettings();
				}
			} else {
				String result = intent.getStringExtra("result");
				ProgressDialog.dismissDialog();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jObj = new JSONObject(result);
						// A missing err_no throws JSONException; it is printed, and the pending
						// resend is still cancelled below.
						int errCode = jObj.getInt("err_no");
						if (jObj.has("cmd")) {
							if (jObj.get("cmd").equals("set-property")) {
								ProgressDialog.dismissDialog();
								if (errCode == 0) {
									// On success the chosen level becomes the saved one, the sent
									// value is kept in preferences under the serial number, and a
									// save-property command follows.
									savedLevel = level;
									PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn(), pirValue);
									AddCMDUtils.sendSaveProperty(device.getSn(), "PIR", pirValue);
									ToastUtils.showToast(getActivity(), R.string.prompt_set_success, Toast.LENGTH_LONG);
								} else {
									ToastUtils.showToast(getActivity(), R.string.prompt_set_failed, Toast.LENGTH_LONG);
								}
							} else if (jObj.get("cmd").equals("save-property")) {
								// The save-property result needs no further command.
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Cancels the 5 s PIR resend, and also any notification send still waiting in
					// the same handler.
					handler.removeCallbacksAndMessages(null);
				}
			}
		}
	}

	private void initViews() {
		device = getActivity().getIntent().getParcelableExtra("DEVICE_EXTRA");

		int[] scrSize = DensityUtils.getScreenSize(getActivity());
		RelativeLayout.LayoutParams zoneLp = (RelativeLayout.LayoutParams) mZoneView.getLayoutParams();
		// Zone view is 40% of screen width wide and 80% high, e.g. 1080 px gives 432 × 864.
		zoneLp.width = (int) (scrSize[0] * 0.4);
		zoneLp.height = (int) (scrSize[0] * 0.8);
		mZoneView.setLayoutParams(zoneLp);

		if(!device.isOwner()) {
			mScaleView.setTouchable(false);
			mTips.setVisibility(View.VISIBLE);
			mSwitchDetection.setEnabled(false);
		}

		mScaleView.setSetValueCallBack(value -> onScaleChanged(value));

		if(!device.isHasPir()) {
			mMotionSettingViews.setVisibility(View.GONE);
			notifyMotionDivider.setVisibility(View.GONE);
		}
		if(!device.isHasRingButton()) {
			mNotifyViews.setVisibility(View.GONE);
			notifyMotionDivider.setVisibility(View.GONE);
		}
		// Notification code: 1 = ring only, 2 = motion only, 3 = both; 255 also shows both
		// switches on.
		notification = device.getNotification();
		if(notification == 1 || notification == 3 || notification == 255) {
			mSwitchRing.setChecked(true);
		} else {
			mSwitchRing.setChecked(false);
		}
		if(notification == 2 || notification == 3 || notification == 255) {
			mSwitchMotion.setChecked(true);
		} else {
			mSwitchMotion.setChecked(false);
		}
		// Listeners are attached after the initial setChecked calls, so loading the state sends
		// nothing.
		mSwitchRing.setOnCheckedChangeListener((compoundButton, checked) -> onRingChanged(compoundButton, checked));
		mSwitchMotion.setOnCheckedChangeListener((compoundButton, checked) -> onMotionChanged(compoundButton, checked));

		refreshPirSettings();

		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initialized = true;
			}
		}, 300);
	}

	/**
	 * Derives the fallback PIR value from the device's motion value (3→1, 2→5, 1→15, else 0),
	 * shifted into the high byte. Motion value 2 gives 5<<8 = 1280, and 1280>>8 gives back level
	 * 5.
	 */
	private void refreshPirSettings() {
		int motionValue = 0;
		if(device.getMotionValue() == 3) {
			motionValue = 1;
		} else if(device.getMotionValue() == 2) {
			motionValue = 5;
		} else if(device.getMotionValue() == 1) {
			motionValue = 15;
		}
		int pir = PreferencesUtils.getInt(getActivity(), "DEVICE_PIR_" + device.getSn(), motionValue<<8);
		duration = PreferencesUtils.getInt(getActivity(), "DEVICE_PIR_DURATION_" + device.getSn(), 0);

		savedLevel = pir >> 8;

		// Clamps the stored level to 0..15.
		if(savedLevel > 15) {
			savedLevel = 15;
		}
		if(savedLevel < 0) {
			savedLevel = 0;
		}

		level = savedLevel;

		mZoneView.setPIRDistanceValue(level);
		mScaleView.setMin(0);
		// The scale has three positions (0..2), which onScaleChanged maps to levels 1, 5 and 15.
		mScaleView.setMax(2);
		if(savedLevel == 0) {
			mSwitchDetection.setChecked(false);
			mScaleView.setTouchable(false);
		} else {
			mSwitchDetection.setChecked(true);
		}
		mScaleView.setValue(level);
		mSwitchDetection.setOnCheckedChangeListener(detectionListener);

		updateDescription(level);
	}

	//灵敏度描述
	private void updateDescription(int value) {
		if(value == 0) {
			mTVDes1.setText(R.string.prompt_pir_highest);
		} else if(value == 1) {
			mTVDes1.setText(R.string.prompt_pir_higher);
		} else if(value == 5) {
			mTVDes1.setText(R.string.prompt_pir_middle);
		} else if(value == 10) {
			mTVDes1.setText(R.string.prompt_pir_middle);
		} else {
			mTVDes1.setText(R.string.prompt_pir_lowest);
		}
	}

	/**
	 * Only updates level and the views; nothing is sent until onConfirm. When offline it shows a
	 * toast and leaves level unchanged.
	 */
	private void onScaleChanged(int value) {
		if(device.getStatus() == 0 && initialized){
			ToastUtils.showToast(getActivity(), R.string.prompt_device_offline, Toast.LENGTH_SHORT);
			return;
		}
		// Clamps the position to 0..2, e.g. position 1 gives level 5.
		if(value < 0){
			value = 0;
		}
		if(value > 2){
			value = 2;
		}
		if(value == 0){
			level = 1;
		}else if(value == 1){
			level = 5;
		}else if(value == 2){
			level = 15;
		}else if(value == 3){
			level = 0;
		}
		mZoneView.setPIRDistanceValue(level);
		updateDescription(level);
	}

	//按钮消息缓存，如果失败需要恢复原点
	int notification = 0;
	int previousNotification = 0;
	boolean ignoreSwitchEvents = false;

	/**
	 * Toggles the ring bit in the notification code, treating 255 as 3: ring on from 2 gives 3,
	 * ring off from 255 or 3 gives 2.
	 */
	private void onRingChanged(CompoundButton button, boolean isChecked) {
		// Set by revertSwitches, which expects its restore to fire exactly one switch callback;
		// that callback is dropped here.
		if (ignoreSwitchEvents) {
			ignoreSwitchEvents = false;
			return;
		}
		previousNotification = notification;
		if(isChecked) {
			if(notification == 0) {
				notification = 1;
			} else if(notification == 1) {

			} else if(notification == 2) {
				notification = 3;
			} else if(notification == 255) {
				notification = 3;
			} else if(notification == 3) {
				notification = 3;
			}
		} else {
			if(notification == 0) {
				notification = 0;
			} else if(notification == 1) {
				notification = 0;
			} else if(notification == 2) {
				notification = 2;
			} else if(notification == 255) {
				notification = 2;
			} else if(notification == 3) {
				notification = 2;
			}
		}

		saveNotification(notification);
	}

	/**
	 * Toggles the motion bit in the same way: motion on from 1 gives 3, motion off from 255 or 3
	 * gives 1.
	 */
	private void onMotionChanged(CompoundButton button, boolean isChecked) {
		if (ignoreSwitchEvents) {
			ignoreSwitchEvents = false;
			return;
		}
		previousNotification = notification;
		if(isChecked) {
			if(notification == 0) {
				notification = 2;
			} else if(notification == 1) {
				notification = 3;
			} else if(notification == 2) {
				notification = 2;
			} else if(notification == 255) {
				notification = 3;
			} else if(notification == 3) {
				notification = 3;
			}
		} else {
			if(notification == 0) {
				notification = 0;
			} else if(notification == 1) {
				notification = 1;
			} else if(notification == 2) {
				notification = 0;
			} else if(notification == 255) {
				notification = 1;
			} else if(notification == 3) {
				notification = 1;
			}
		}

		saveNotification(notification);
	}

	/**
	 * On success, other components get ACTION_SET_NOTIFICATION with the serial number and the new
	 * code; any nonzero error code restores the previous switches.
	 */
	private void onNotificationSaved(int errCode) {
		ProgressDialog.dismissDialog();
		if(errCode == 0) {
			Intent intent = new Intent("ACTION_SET_NOTIFICATION");
			intent.putExtra("sn", device.getSn());
			intent.putExtra("notification", notification);
			getActivity().sendBroadcast(intent);
			ToastUtils.showToast(getActivity(), R.string.prompt_set_success, Toast.LENGTH_LONG);
		} else {
			revertSwitches();
		}
	}

	private void onNotificationResponse(int errCode, Object data) {
		// The API callback may run off the main thread, so the UI work moves to it. A response
		// after the fragment has left its activity is dropped.
		if(getActivity() != null) getActivity().runOnUiThread(()->onNotificationSaved(errCode));
	}

	/**
	 * Sends the notification code, not a PIR value, through DeviceApi; the reply goes to
	 * onNotificationResponse.
	 */
	private void sendPirConfig(int value) {
		DeviceApi.Companion.getInstance().setNotification(getActivity(),
				device.getSn(),
				value,
				(errCode, data) -> onNotificationResponse(errCode, data));
	}

	/**
	 * The send waits one second on the shared handler, so a command result broadcast or onDestroy
	 * within that second cancels it.
	 */
	private void saveNotification(int value) {
		ProgressDialog.showWithMessage(getActivity(), R.string.prompt_device_params_setting);
		handler.postDelayed(() -> sendPirConfig(value), 1000);
	}

	void registerResultReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(AppConstants.ACTION_COMMAND_RESULT);
		iFilter.addAction(AppConstants.ACTION_PROPERTY_RESULT);
		iFilter.addAction(AppConstants.ACTION_DEVICE_UPDATED);
		// Not exported limits the receiver to broadcasts from this app on every API level.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			getActivity().registerReceiver(resultReceiver, iFilter,Context.RECEIVER_NOT_EXPORTED);
		}else{
			ContextCompat.registerReceiver(getActivity(), resultReceiver, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	/**
	 * Sends the chosen level as the PIR property when it differs from savedLevel, then sends the
	 * same command again after 5 s unless a result broadcast cancels it first. Level 5 gives
	 * pirValue 5<<8 = 1280.
	 */
	DeviceSettingActivity.ConfirmCallback settingCallback = new DeviceSettingActivity.ConfirmCallback() {
		@Override
		public void onConfirm() {
			//sensitivity level goes in the high byte
			if(savedLevel != level) {
				pirValue = level << 8;
				ProgressDialog.showWithMessage(getActivity(), R.string.prompt_device_params_setting);
				AddCMDUtils.setProperty(device.getSn(),
						"PIR",
						pirValue);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AddCMDUtils.setProperty(device.getSn(),
								"PIR",
								pirValue);
					}
				}, 5000);
			}
		}
	};

	/**
	 * Restores previousNotification and sets both switches from it on the UI thread;
	 * ignoreSwitchEvents keeps this restore from sending a new request.
	 */
	void revertSwitches() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialog.dismissDialog();

				ignoreSwitchEvents = true;
				notification = previousNotification;
				if(notification == 1 || notification == 3 || notification == 255) {
					mSwitchRing.setChecked(true);
				} else {
					mSwitchRing.setChecked(false);
				}
				if(notification == 2 || notification == 3 || notification == 255) {
					mSwitchMotion.setChecked(true);
				} else {
					mSwitchMotion.setChecked(false);
				}

				ToastUtils.showToast(getActivity(), R.string.prompt_set_failed, Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any view exists, so results can arrive for the fragment's whole life.
		registerResultReceiver();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has bound the views, and needs the activity's intent for the
		// device.
		initViews();
	}

	public DeviceSettingActivity.ConfirmCallback getSettingCallback() {
		return settingCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment machinery attaches the returned view.
		View view = inflater.inflate(R.layout.frag_set_pir_for_distance_level3, null);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending sends before the receiver goes, so no command goes out after destruction.
		handler.removeCallbacksAndMessages(null);
		getActivity().unregisterReceiver(resultReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the level from preferences each time the fragment returns to the foreground.
		refreshPirSettings();
	}
}
