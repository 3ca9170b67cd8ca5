/*
 * Shows and edits the settings of one doorbell device, received as a parcelable "DEVICE_EXTRA",
 * and opens the screens for each setting. onCreate binds the views, fills them from that Device in
 * initViews, registers a receiver for device broadcasts and, when logged in, watches the upgrade
 * state. onResume reloads properties from the server, caches them through PlayJSONAndObject, and
 * redraws versions, SD card, battery and Wi-Fi from that cache. Server callbacks switch to the UI
 * thread before they touch views. The Device, the notification code pair and the upgrade fields
 * are shared by click handlers, the receiver and callbacks, and refreshHandler runs a ping loop
 * after an SD card format request.
 */
package com.fenrovio.doorbell.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceInfo;
import com.fenrovio.doorbell.pay.PurchaseServiceActivity;
import com.fenrovio.doorbell.widget.ToastUtils;

import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PlayJSONAndObject;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import com.fenrovio.doorbell.communication.AddCMDUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenrovio.onlinehelp.net.RequestCallBack;
import com.fenrovio.onlinehelp.net.DeviceApi;

/**
 * Several actions that change the device (timezone, name, share, format, fill light, network)
 * check device.isOwner() and show a toast otherwise. Delete and motion settings take a separate
 * path for non-owners instead of being refused.
 */
public class DeviceProperties extends BaseActivity {
	@BindView(R.id.device_name)
	TextView deviceName;

	/**
	 * Made visible only in initViews, when upgradeCloud is 1 and the mode is not 6; nothing here
	 * hides it again.
	 */
	@BindView(R.id.layout_ad_cloud_storage)
	RelativeLayout mTopADViews;
	@BindView(R.id.btn_go)
	ImageButton mTopADGo;
	
	/**
	 * Hidden together with the notify row and its divider when the device has no ring button.
	 */
	@BindView(R.id.ring_layout)
    RelativeLayout mRingVolumeViews;
	
	@BindView(R.id.ring_volume)
	TextView mRingVolumeValue;

	/**
	 * Label and row are shown only when the device has a non-empty timezone;
	 * ACTION_TIMEZONE_CHANGED rewrites the label later.
	 */
	@BindView(R.id.timezone)
	TextView mTimezoneTV;
	@BindView(R.id.layout_timezone)
	RelativeLayout mTimezoneViews;
    
    
    @BindView(R.id.title)
	TextView mTitle;
    @BindView(R.id.btn_delete)
    ImageButton mDelete;
	/**
	 * Visible only while firmwareVersion is non-empty and the app is logged in; its text is either
	 * the upgrade label plus the version or the upgrading label.
	 */
	@BindView(R.id.upgrade_btn)
	Button mUpgradeBtn;

	@BindView(R.id.uuid_number)
	TextView mUUIDNum;

	@BindView(R.id.cover)
	ImageView mCover;
	
	@BindView(R.id.layout_notify)
	RelativeLayout mNotifyViews;
	@BindView(R.id.notify_motion_divider)
    TextView notifyMotionDivider;
	@BindView(R.id.mSwitchLayout)
    LinearLayout mSwitchViews;

	@BindView(R.id.mac_addr)
	TextView mMacAddressValue;
	@BindView(R.id.app_version)
	TextView mAPPVersion;
	@BindView(R.id.mcu_version)
	TextView mMCUVersion;
	@BindView(R.id.firmware_version)
	TextView mFirmwareVersion;
	@BindView(R.id.firmware_tips)
	TextView mFirmwareVerTips;
	@BindView(R.id.mcu_tips)
	TextView mMCUVerTips;
    @BindView(R.id.mcu_layout)
    RelativeLayout mMCUVerViews;
    @BindView(R.id.firmware_layout)
    RelativeLayout mFirmwareVerViews;

    /**
     * Both switches take their checked state from the notification code; their listeners are
     * attached only after that first setChecked.
     */
    @BindView(R.id.switch_ring)
	Switch  mSwitchRing;
	@BindView(R.id.switch_motion)
	Switch  mSwitchMotion;
	@BindView(R.id.tv_motion)
	TextView  mTVMotionTip;
	
	/**
	 * Filled with "/" plus the total so it reads after the remaining-space label.
	 */
	@BindView(R.id.sdcard_total)
	TextView mSDCardTotal;
	@BindView(R.id.sdcard_remain)
	TextView mSDCardRemain;
	@BindView(R.id.layout_sdcard)
    RelativeLayout mFormatSDCardViews;
    @BindView(R.id.layout_remain_sdcard)
    RelativeLayout mSDCardRemainViews;
	
	@BindView(R.id.layout_pir_switch)
	RelativeLayout mPIRSettingViews;
    @BindView(R.id.layout_motion)
    RelativeLayout mMotionSettingViews;

	@BindView(R.id.device_num)
	ImageView mDeviceTypeImg;
	@BindView(R.id.mIvWifiSingleStatus)
	ImageView mWifiSingleStatus;
	@BindView(R.id.wifi_ssid)
	TextView mWiFiNameValue;
	@BindView(R.id.wifi_status)
	TextView mWiFiStatusValue;

	@BindView(R.id.layout_status)
	RelativeLayout mStatusViews;
	@BindView(R.id.tv_status)
	TextView mStatusTV;
	/**
	 * Shown by updateStatusView for status 3 or -1, in place of the status text.
	 */
	@BindView(R.id.loading_process)
    SpinKitView mStatusProgressbar;

	@BindView(R.id.layout_cloud_storage_service)
	RelativeLayout mCloudStorageLabel;
	@BindView(R.id.cloud_storage_service)
	TextView mCloudStorageServiceValue;

	/**
	 * Set to "-" for an unknown battery value, otherwise to a clamped 0..100 percent.
	 */
	@BindView(R.id.percent)
	TextView mBatteryLevel;
	@BindView(R.id.battery_level)
	ImageView mBatteryLevelImg;
	@BindView(R.id.battery_loading_process)
	ProgressBar mBatteryProgressbar;

	@BindView(R.id.layout_cdkey)
	RelativeLayout mCDKEYViews;

	@BindView(R.id.layout_share_device)
	RelativeLayout mShareDeviceViews;
	
	/**
	 * Opens the volume screen; when ACTION_RING_VOLUME_CHANGED arrives, the receiver updates
	 * device and label.
	 */
	@OnClick(R.id.ring_layout)
	 void setRingVol() {
	        Intent i = new Intent(this, SettingDeviceVolume.class);
	        i.putExtra("DEVICE_EXTRA", device);
	        startActivity(i);
	    }
	
	@OnClick(R.id.btn_go)
	void toUpgradeCloudStorage() {
		Intent i = new Intent(this, UpgradeSDCardToCloudStorage.class);
		i.putExtra("DEVICE_EXTRA", device);
		startActivity(i);
	}
	
	/**
	 * Owner-only; other users get a toast and stay on this screen.
	 */
	@OnClick(R.id.layout_timezone)
    void seTimeZone() {
        if(device.isOwner()) {
            Intent i = new Intent(DeviceProperties.this,SettingDeviceTimeZone.class);
            i.putExtra("DEVICE_EXTRA", device);
            startActivity(i);
        }else {
            ToastUtils.show(DeviceProperties.this, R.string.owner_only_setting, Toast.LENGTH_LONG);
            }
    }
	
	/**
	 * All checks are in changeDeviceNetwork.
	 */
	@OnClick(R.id.layout_network)
     void seNetwork() {
	    changeDeviceNetwork();
    }
	/**
	 * Single Device instance read from the intent in initViews. Broadcasts and callbacks update
	 * its status, mode, name, volume, timezone and cloud fields in place, and it is passed to each
	 * child screen as "DEVICE_EXTRA".
	 */
	Device device;

	/**
	 * Copy of the serial taken in initViews; used as the key for cached DeviceInfo, the SD format
	 * command and the fill light screen.
	 */
	String deviceSn;
	/**
	 * The three upgrade fields are set only in initViews, from intent extras. A non-empty
	 * firmwareVersion while logged in is what makes the upgrade button appear;
	 * ACTION_FIRMWARE_UPGRADED clears it again.
	 */
	String mcuVersion;
	String firmwareVersion;
	String downloadUrl;

	/**
	 * One decimal place for sizes in GB, e.g. 30436 MB / 1024.0 = 29.72... gives "29.7".
	 */
	DecimalFormat sizeFormat = new DecimalFormat("#.0");

	/**
	 * Set true when the mode is 6 or the watched upgrade state is 1. Cleared when a list update
	 * shows state 1 or 2 outside mode 6. A true value makes the upgrade click skip the confirm
	 * dialog and is forwarded to OTAUpgrade.
	 */
	boolean upgradeInProgress = false;

	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy.
	 */
	DeviceActionReceiver deviceReceiver = new DeviceActionReceiver();

	/**
	 * onReceive checks the action against each one registered in registerDeviceReceiver in turn,
	 * and each branch returns when it is done.
	 */
	class DeviceActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Result of the SD card format command sent by confirmFormatSdCard or the SD-full
			// dialog.
			if (AppConstants.ACTION_DEVICE_COMMAND_RESULT.equals(intent.getAction())) {
				// Only the owner can start a format from this screen, so other users leave command
				// results unhandled.
				if (!device.isOwner()) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(intent.getStringExtra("result"));
					// A result for another udid leaves the views alone, but the progress dialog is
					// still dismissed below.
					if (jsonObject.has("udid") && device.getSn().equals(jsonObject.getString("udid"))) {
						int messageId = 0;
						// err_no 0 is success unless info.tf_volume is 0, which changes the
						// message to no card. -3 means the format failed, and any other value gets
						// the generic failure text.
						if (jsonObject.getInt("err_no") == 0) {
							messageId = R.string.format_sdcard_success;
							mSDCardRemain.setText(mSDCardTotal.getText().toString());
							JSONObject jsonObject1 = jsonObject.getJSONObject("info");
							if (jsonObject1.getInt("tf_volume") == 0) {
								messageId = R.string.no_sdcard;
							}
						} else if (jsonObject.getInt("err_no") == -3) {
							messageId = R.string.format_sdcard_failed;
						} else {
							messageId = R.string.request_failed;
						}

						// Stops the ping loop that started 1.5 s after the format command, then
						// sends standby to the device.
						refreshHandler.removeMessages(refreshWhat);
						AddCMDUtils.sendStandby(device.getSn());

						ToastUtils.show(DeviceProperties.this, messageId, Toast.LENGTH_LONG);
					}
				} catch (Exception ex) {
				}
				ProgressDialog.dismissDialog();
				return;
			}

			// Registered but has no effect on this screen.
			if(AppConstants.ACTION_DEVICE_HEARTBEAT.equals(intent.getAction())) {
				return;
			}

			// Copies status and mode from the entry with the same serial into the local device,
			// then redraws. Only the first match is used.
			if (intent.getAction().equals(AppConstants.ACTION_DEVICE_LIST_UPDATED)) {
				ArrayList<Device> devices = intent.getParcelableArrayListExtra("devices");
				if (devices != null && devices.size() > 0) {
					for (int i = 0; i < devices.size(); i++) {
						Device device1 = devices.get(i);
						if (device1.getSn().equals(device.getSn())) {
							device.setStatus(device1.getStatus());
							device.setMode(device1.getMode());
							// Mode 6 is the state in which this screen shows the upgrading label.
							if (device.getMode() == 6) {
								updateUpgradeButton();
							} else {
								// For state 1 or 2 the upgrade is no longer treated as running.
								// The button is hidden and the server upgrade state is queried
								// with a callback that discards the result.
								if (device.getState() == 2 || device.getState() == 1) {
									upgradeInProgress = false;
									mUpgradeBtn.setVisibility(View.GONE);
									DeviceApi.INSTANCE.api().checkUpgradeState(DeviceProperties.this, device, 0, (code, obj) -> {
									});
								}
							}
							updateStatusView();
							break;
						}
					}
				}
				return;
			}

			// Shows the target versions as current and clears firmwareVersion, so later refreshes
			// do not bring the upgrade button back.
			if (intent.getAction().equals(AppConstants.ACTION_FIRMWARE_UPGRADED)) {
				mFirmwareVersion.setText(firmwareVersion);
				firmwareVersion = "";
				mMCUVersion.setText(mcuVersion);
				mUpgradeBtn.setVisibility(View.GONE);
				return;
			}

			// Matched by serial. The owner's screen just closes; for a shared user it closes with
			// a notice when this activity is on top.
			if ("ACTION_DEVICE_HAS_BEEN_DELETED".equals(intent.getAction())) {
				String sn = intent.getStringExtra("udid");
				if (device.getSn().equals(sn)) {
					if (!device.isOwner()) {
						// If ActManager reports another activity on top, the screen finishes
						// without a dialog.
						Activity activity = ActManager.getInstance().currentActivity();
						if (activity != null && activity instanceof DeviceProperties) {
							final AlertDialog ad = new AlertDialog.Builder(DeviceProperties.this).create();
							String name = "";
							// The name is looked up with indexOf and a probe Device that carries
							// only the serial. It stays empty when the list is empty or has no
							// match.
							if (AppConstants.deviceList != null && AppConstants.deviceList.size() > 0) {
								Device d = new Device();
								d.setSn(sn);
								int index = AppConstants.deviceList.indexOf(d);
								if (index >= 0) {
									name = AppConstants.deviceList.get(index).getName();
								}
							}

							ad.setTitle(getResources().getString(R.string.device_removed_by_owner) + name);
							ad.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.btn_ok),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											ad.dismiss();
											finish();
										}
									});
							// Without outside-tap dismissal, OK is the only way out, and it
							// finishes the activity.
							ad.setCanceledOnTouchOutside(false);
							ad.show();
						} else {
							finish();
						}
					} else {
						finish();
					}
				}
				return;
			}

			// Shows the upgrade offer again with the target version, under the same
			// firmwareVersion and login checks as refreshDeviceInfo.
			if ("ACTION_DEVICE_UPDATE_ERROR".equals(intent.getAction())) {
				if (!TextUtils.isEmpty(firmwareVersion) && AppConstants.loginMode == AppConstants.MODE_LOGGED_IN) {
					mUpgradeBtn.setText(getResources().getString(R.string.upgrade_firmware) + firmwareVersion);
					mUpgradeBtn.setVisibility(View.VISIBLE);
				}
				return;
			}
			// An empty or missing name leaves both the device and the label unchanged.
			if (AppConstants.ACTION_DEVICE_RENAMED.equals(intent.getAction())) {
				String name = intent.getStringExtra("name");
				if (!TextUtils.isEmpty(name)) {
					device.setName(name);
					deviceName.setText(name);
				}
				return ;
			}
			// Falls back to 100 when the extra is missing, so the label then reads "100%".
			if (AppConstants.ACTION_RING_VOLUME_CHANGED.equals(intent.getAction())) {
				device.setRingVolume(intent.getIntExtra("ringVolume",100));
				mRingVolumeValue.setText(device.getRingVolume() + "%");
				return ;
			}
			if (AppConstants.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
			    device.setTimezone(intent.getStringExtra("timezone"));
			    mTimezoneTV.setText(device.getTimezone());
			    return ;
			}
			// Lets other screens close this one by broadcast.
			if ("DEVICE_PROPERTIES_FINISH".equals(intent.getAction())) {
				finish();
			}
		}
	}

	/**
	 * Owner-only; other users get a toast.
	 */
	@OnClick(R.id.layout_share_device)
	void goShareDevice() {
		if (!device.isOwner()) {
			ToastUtils.show(DeviceProperties.this, R.string.share_owner_only, Toast.LENGTH_LONG);
			return;
		}
		Intent i = new Intent(this, ShareDeviceActivity.class);
		i.putExtra("DEVICE_EXTRA", device);
		startActivity(i);
	}

	/**
	 * A shared user only unbinds after confirming in showDeleteDialog; the owner is sent to
	 * DeleteDeviceActivity.
	 */
	@OnClick(R.id.btn_delete)
	void delete() {
		if (!device.isOwner()) {
			showDeleteDialog();
		} else {// the owner goes through the delete guide
            Intent intent = new Intent(this, DeleteDeviceActivity.class);
			intent.putExtra("DEVICE_EXTRA", device);
			startActivity(intent);
        }
	}

	/**
	 * The mode 6 check comes first, so a busy device shows the busy toast even to non-owners.
	 */
	@OnClick(R.id.layout_sdcard)
	void formatSDCard() {
		if (device.getMode() == 6) {
			ToastUtils.show(DeviceProperties.this, R.string.device_busy_upgrading, Toast.LENGTH_LONG);
			return;
		}
		if (!device.isOwner()) {
			ToastUtils.show(DeviceProperties.this, R.string.owner_only_operation, Toast.LENGTH_LONG);
			return;
		}
		showFormatDialog();
	}

	/**
	 * No owner check here, unlike most device settings on this screen.
	 */
	@OnClick(R.id.layout_cloud_storage_service)
	void goCloudStorageService() {
		Intent intent = new Intent(this, PurchaseServiceActivity.class);
		intent.putExtra("DEVICE_EXTRA", device);
		startActivity(intent);
	}

	/**
	 * Motion type 1 always opens SettingMotionDetection directly; other types go through
	 * openMotionSettings, which splits owner and shared user.
	 */
	@OnClick(R.id.layout_pir_switch)
	void goPIRSetting() {
		Intent i = new Intent();
		if (device.getMotionType() == 1) {
            i.setClass(DeviceProperties.this, SettingMotionDetection.class);
            i.putExtra("DEVICE_EXTRA", device);
            startActivity(i);
		} else {
			//this item is motion detection setting
			openMotionSettings(device);
		}
	}

	/**
	 * Opens the code exchange screen for this device; no owner check.
	 */
	@OnClick(R.id.layout_cdkey)
	void goInputCDKEY() {
		Intent i = new Intent(this, ExchangeCDKEY.class);
		i.putExtra("DEVICE_EXTRA", device);
		startActivity(i);
	}

	/**
	 * Passes only the serial, as "UUID_EXTRA", not the whole Device.
	 */
	@OnClick(R.id.fill_light)
	void openFillLight() {
		if (device.isOwner()) {
			Intent i = new Intent(this, SettingFillLight.class);
			i.putExtra("UUID_EXTRA", deviceSn);
			startActivity(i);
		} else {
			ToastUtils.show(DeviceProperties.this, R.string.owner_only_operation, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Owner-only; the new name comes back through ACTION_DEVICE_RENAMED.
	 */
	@OnClick(R.id.change_name_layout)
	void changeDeviceName() {
		if (device.isOwner()) {
			Intent i = new Intent(this, RenameDevice.class);
			i.putExtra("DEVICE_EXTRA", device);
			startActivity(i);
		} else {
			ToastUtils.show(DeviceProperties.this, R.string.owner_only_setting, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Kept in a field so that a second request while it is showing is ignored.
	 */
	AlertDialog sdCardFullDialog;

	/**
	 * Must match the case 1 in refreshHandler, which re-sends this same value.
	 */
	final public int refreshWhat = 1;

	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					// Uses the saved login name, or an empty string when none is stored.
					AddCMDUtils.sendPing(PreferencesUtils.getString(DeviceProperties.this, "login_username", ""), device.getSn());
					refreshHandler.sendEmptyMessageDelayed(refreshWhat, 1000 * 3);
				}
			}
		}
	};

	/**
	 * Each action that onReceive handles has to be added to this filter, or its branch never runs.
	 */
	void registerDeviceReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.ACTION_DEVICE_COMMAND_RESULT);
		filter.addAction(AppConstants.ACTION_DEVICE_HEARTBEAT);
		filter.addAction(AppConstants.ACTION_DEVICE_LIST_UPDATED);
		filter.addAction(AppConstants.ACTION_FIRMWARE_UPGRADED);
		filter.addAction("ACTION_DEVICE_HAS_BEEN_DELETED");
		filter.addAction("ACTION_DEVICE_UPDATE_ERROR");
		filter.addAction(AppConstants.ACTION_DEVICE_RENAMED);
		filter.addAction(AppConstants.ACTION_RING_VOLUME_CHANGED);
		filter.addAction(AppConstants.ACTION_TIMEZONE_CHANGED);
		filter.addAction("DEVICE_PROPERTIES_FINISH");
		// The receiver is registered as not exported on every API level (ContextCompat below 33),
		// so only broadcasts from within the app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(deviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED );
        } else {
			ContextCompat.registerReceiver(this, deviceReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	/**
	 * Wired to the dialog's close button; the view argument is unused.
	 */
	private void dismissLowBatteryDialog(View view) {
		lowBatteryDialog.dismiss();
	}

	/**
	 * Reused across calls so that a dialog already showing is not stacked again on a later resume.
	 */
	Dialog lowBatteryDialog;

	/**
	 * Called from refreshDeviceInfo on each refresh while the direct percent is below 20.
	 */
	private void showLowBatteryDialog(int percent) {
		if(lowBatteryDialog != null && lowBatteryDialog.isShowing()) {
			return;
		}
		lowBatteryDialog = new Dialog(this, R.style.LowBatteryDialog);
		// Not cancelable, so the back key leaves it open and only the close button dismisses it.
		lowBatteryDialog.setCancelable(false);
		RelativeLayout view = (RelativeLayout) (LayoutInflater.from(this)).inflate(R.layout.dialog_device_low_battery, null);
		lowBatteryDialog.setContentView(view);
		Window window = lowBatteryDialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		// Fixed 280 x 320 dp converted to pixels for this display.
		lp.width = DensityUtils.dp2px(this, 280);// 设置宽度
		lp.height = DensityUtils.dp2px(this, 320);// 设置高度
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);

		// Above 10% the notice text and image are used, at 10% or below the warning ones; e.g. 15%
		// gives the notice, 8% the warning.
		view.findViewById(R.id.low_battery_close).setOnClickListener(v->dismissLowBatteryDialog(v));
		((TextView)view.findViewById(R.id.low_battery_text)).setText(percent > 10 ? R.string.low_battery_notice : R.string.low_battery_warning);
		((ImageView)view.findViewById(R.id.low_battery_image)).setImageResource(percent > 10 ? R.mipmap.low_battery_notice_img : R.mipmap.low_battery_warning_img);

		lowBatteryDialog.show();
	}

	/**
	 * Negative button handler; both arguments are unused.
	 */
	private void dismissSdCardFullDialog(DialogInterface d, int i) {
		sdCardFullDialog.dismiss();
	}

	/**
	 * Shown to the owner when cached free space is larger than capacity. OK sends the same TF
	 * format command as confirmFormatSdCard, without its status check, and starts the ping loop
	 * 1.5 s later.
	 */
	private void showSdCardFullDialog() {
		if(sdCardFullDialog != null && sdCardFullDialog.isShowing()) {
			return;
		}
		sdCardFullDialog = new AlertDialog.Builder(this).create();
		sdCardFullDialog.setMessage(getResources().getString(R.string.sdcard_full_restart_device));
		sdCardFullDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ProgressDialog.showWithMessage(DeviceProperties.this, R.string.loading_please_wait);
				AddCMDUtils.sendTfFormat(device.getSn());
				refreshHandler.sendEmptyMessageDelayed(refreshWhat, 1500);
			}
		});
		sdCardFullDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), (dialog, which) -> dismissSdCardFullDialog(dialog, which));
		sdCardFullDialog.setCanceledOnTouchOutside(false);
		sdCardFullDialog.show();
	}

	/**
	 * Text changes only when leftDays is above 0; otherwise the label keeps what it had.
	 */
	private void updateCloudStorageText() {
		if(device.getLeftDays()>0) {
			String values = String.format(getString(R.string.cloud_storage_days_left),device.getLeftDays());
			if(device.getLeftDays()>7){//7天内显示剩余天数，大于7天显示"已购买"和到期日期
				// Example: leftDays 30 and exp_date "D T" split on spaces into ["D", "T"], giving
				// the purchased label, a newline and "D". With no space in the date, the days-left
				// text stays.
				String purchased =getString(R.string.cloud_storage_purchased)+":\n";
				String date = device.getExpDate();
				if(date!=null && date.length()>1){
					String[] dates = date.split(" ");
					if(dates != null && dates.length>1){
						values = purchased+dates[0];
					}
				}
			}
			mCloudStorageServiceValue.setText(values);
		}
	}

	/**
	 * Mode 6 overrides the status and uses the status-1 background. Each status maps to a
	 * background, and status 3 or -1 shows the spinner instead of the text.
	 */
	private void updateStatusView() {
		mStatusProgressbar.setVisibility(View.GONE);
		// The spinner is hidden first, so only the 3 / -1 branch can leave it visible.
		if (device.getMode() == 6) {
			mStatusTV.setBackgroundResource(R.drawable.device_status_bg_1);
			mStatusTV.setVisibility(View.VISIBLE);
			mStatusViews.setVisibility(View.VISIBLE);
			return;
		}
		switch (device.getStatus()) {
			case 1:
				mStatusTV.setBackgroundResource(R.drawable.device_status_bg_1);
				mStatusTV.setVisibility(View.VISIBLE);
				mStatusViews.setVisibility(View.VISIBLE);
				break;
			case 2:
				mStatusTV.setBackgroundResource(R.drawable.device_status_bg_2);
				mStatusTV.setVisibility(View.VISIBLE);
				mStatusViews.setVisibility(View.VISIBLE);
				break;
			case 3:
			case -1:
				// INVISIBLE keeps the text's space in the layout while the spinner is shown.
				if(mStatusProgressbar.getVisibility() != View.VISIBLE){
					mStatusProgressbar.setVisibility(View.VISIBLE);
				}
				if(mStatusTV.getVisibility() != View.INVISIBLE){
					mStatusViews.setVisibility(View.VISIBLE);
					mStatusTV.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				mStatusTV.setBackgroundResource(R.drawable.device_status_bg_other);
				mStatusTV.setVisibility(View.VISIBLE);
				mStatusViews.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Needs code 0, then resultCode 0 with a content object holding all four fields; anything else
	 * leaves device and label untouched.
	 */
	private void fetchCloudStorageInfo() {
    	DeviceApi.INSTANCE.api().queryCloudStorage(DeviceProperties.this, deviceSn, new RequestCallBack() {
            @Override
            public void onResult(int code, @Nullable Object obj) {
                if(code != 0) {
                    return;
                }
                try{
                    JSONObject jsonObject = (JSONObject)obj;
					LogUtil.log(">>>getCloudStorageServerTime", jsonObject.toString());
                    // A reply that lacks resultCode or content returns here, the same as a
                    // non-zero resultCode.
                    if(jsonObject.has("resultCode") && jsonObject.has("content")){
                        if(jsonObject.getInt("resultCode") != 0){
                            return;
                        }
                    }else{
                        return;
                    }
                    JSONObject contentObject = jsonObject.getJSONObject("content");
                    if(contentObject != null){
                        if(contentObject.has("cycle_days") && contentObject.has("service_days")
                                && contentObject.has("exp_date") && contentObject.has("left_days")){
							// The local device gets the values first, then the same values are
							// copied into the matching entry of AppConstants.deviceList, found
							// through contains and indexOf.
							device.setCycleDays(contentObject.getInt("cycle_days"));
							device.setServiceDays(contentObject.getInt("service_days"));
							device.setExpDate(contentObject.getString("exp_date"));
							device.setLeftDays(contentObject.getInt("left_days"));
							if(AppConstants.deviceList!=null && AppConstants.deviceList.contains(device)){
								AppConstants.deviceList.get(AppConstants.deviceList.indexOf(device)).setCycleDays(contentObject.getInt("cycle_days"));
								AppConstants.deviceList.get(AppConstants.deviceList.indexOf(device)).setServiceDays(contentObject.getInt("service_days"));
								AppConstants.deviceList.get(AppConstants.deviceList.indexOf(device)).setExpDate(contentObject.getString("exp_date"));
								AppConstants.deviceList.get(AppConstants.deviceList.indexOf(device)).setLeftDays(contentObject.getInt("left_days"));
							}
							// The callback thread is not assumed to be the UI thread, so the label
							// update is posted there.
							runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                	updateCloudStorageText();
                                }
                            });
                        }
                    }
                }catch (Exception ex) {

                }
			}
		});
	}

	/**
	 * Removes pending pings so that the loop does not outlive the screen, and unregisters the
	 * receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		refreshHandler.removeMessages(refreshWhat);
		unregisterReceiver(deviceReceiver);

	}

	/**
	 * Runs on each return to the screen. The properties request and the Wi-Fi labels both read the
	 * DeviceInfo cache, and the Wi-Fi labels use what is cached before the new reply arrives.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        refreshDeviceProperties(device);
        if(AppConstants.loginMode == AppConstants.MODE_LOGGED_IN) {
			fetchCloudStorageInfo();
		}

        DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(this,device.getSn());
        if(deviceInfo!=null){
        	mWiFiNameValue.setText(deviceInfo.getSsid());
			mWiFiStatusValue.setText(CommentUtils.getWifiSignalText(deviceInfo.getRssi(), DeviceProperties.this) + " (RSSI " + deviceInfo.getRssi() + ")");
			// RSSI above -60 gets the strong icon; e.g. -55 is strong, while -60 and -72 are weak.
			mWifiSingleStatus.setImageResource(deviceInfo.getRssi() > -60?R.mipmap.wifi_signal_strong:R.mipmap.wifi_signal_weak);
		}
	}

	/**
	 * Order matters: views must be bound before initViews fills them, and initViews must set
	 * device before the receiver and the upgrade watcher read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The light status bar flag asks for dark status bar icons.
		View decorView = getWindow().getDecorView();
		int flags =View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decorView.setSystemUiVisibility(flags);
		setContentView(R.layout.activity_device_properties);
		ButterKnife.bind(this);
        initViews();

		registerDeviceReceiver();
		if (AppConstants.loginMode == AppConstants.MODE_LOGGED_IN) {
			// The upgrade watch is set up only when logged in; its results reach
			// postUpgradeStateResult.
			registerUpgradeListener();
		}
	}

	/**
	 * Shared-user path: loads properties from the server first and opens a motion screen only when
	 * the reply has a "properties" object.
	 */
	private void openMotionSettingsFromServer(final Device device) {
		ProgressDialog.showWithMessage(DeviceProperties.this, R.string.loading_please_wait);
		DeviceApi.INSTANCE.api().queryProperties(DeviceProperties.this, device.getSn(), new RequestCallBack() {
            public void onResult(int code, @Nullable Object obj) {
                // The progress dialog is dismissed before the reply is checked, so a failed
                // request only closes it.
                runOnUiThread(()->hideProgress());
                if (code != 0 || obj == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) obj;
                LogUtil.log(">>>>:", jsonObject.toString());
                Intent i = new Intent();
                try {
                    if (jsonObject.has("properties")) {
                    	JSONObject properties = jsonObject.getJSONObject("properties");
                    	if(properties!=null){
							// Stores PIR and, if present, pir_duration in preferences keyed by
							// serial. Without PIR, both keys are removed so that old values do not
							// linger.
							if(properties.has("PIR")){
							int pirStatus = properties.getInt("PIR");
							PreferencesUtils.putInt2(DeviceProperties.this, "DEVICE_PIR_" + device.getSn(), pirStatus);
							if (properties.has("pir_duration")) {
								device.setPirDuration(properties.getInt("pir_duration"));
								PreferencesUtils.putInt2(DeviceProperties.this, "DEVICE_PIR_DURATION_" + device.getSn(), properties.getInt("pir_duration"));
							}
							} else {
							PreferencesUtils.remove2(DeviceProperties.this, "DEVICE_PIR_" + device.getSn());
							PreferencesUtils.remove2(DeviceProperties.this, "DEVICE_PIR_DURATION_" + device.getSn());
							}
						// Same choice as openMotionSettings: type 3 with level 4, type 3
						// otherwise, type 4, and any other type each open their own screen.
						if (device.getMotionType() == 3) {
							if (device.getMotionLevel() == 4) {
								i.setClass(DeviceProperties.this, SettingMotionDetectionByDistanceForDoorbell.class);
							} else {
								i.setClass(DeviceProperties.this, SettingMotionDetectionByDistance.class);
							}
						}else if (device.getMotionType() == 4) {
							i.setClass(DeviceProperties.this, SettingMotionDetectionForHumanDetectionTriangleType.class);
						}else {
                            i.setClass(DeviceProperties.this, SettingMotionDetectionNew.class);
                        }
						i.putExtra("DEVICE_EXTRA", device);
						startActivity(i);
					}
                }
            } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            private void hideProgress(){
                ProgressDialog.dismissDialog();
            }
        });
	}

	/**
	 * Saves the reply's properties into the DeviceInfo cache and broadcasts
	 * ACTION_DEVICE_INFO_UPDATED with the serial. It then redraws from the cache on the UI thread.
	 */
	private void refreshDeviceProperties(final Device device) {
        DeviceApi.INSTANCE.api().queryProperties(DeviceProperties.this, device.getSn(), new RequestCallBack() {
					public void onResult(int code, @Nullable Object obj) {
						runOnUiThread(()->hideProgress());
						// The result code is not checked; a null or non-JSON reply simply skips
						// the caching step.
						JSONObject jsonObject = (JSONObject) obj;
						try {
							if (jsonObject != null) {
								if (jsonObject.has("properties")) {
									JSONObject properties = jsonObject.getJSONObject("properties");
									if (properties != null) {
										PlayJSONAndObject.saveDeviceInfo(DeviceProperties.this, device.getSn(), properties);
										Intent intent = new Intent(AppConstants.ACTION_DEVICE_INFO_UPDATED);
										intent.putExtra("sn", device.getSn());
										sendBroadcast(intent);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even when the request failed, so the screen shows whatever was
						// cached before.
						runOnUiThread(()->refreshInfo());
					}
                private void hideProgress(){
                    ProgressDialog.dismissDialog();
                }
                private void refreshInfo(){
                    refreshDeviceInfo();
                }
        });
    }

	/**
	 * Reads the cached DeviceInfo and fills the SD, battery, version and MAC rows, using Device
	 * values where the cache has none. It then decides the upgrade button text.
	 */
	private void refreshDeviceInfo(){
		DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(this,deviceSn);
		String sizeStr = "0GB";
        // Without cache only versions and MAC are set, from the Device; SD and battery rows keep
        // their current text.
        if (deviceInfo == null) {//读取不到手机保存那部分信息
			mFirmwareVersion.setText(device.getCurrentFirmwareVer());
			mMCUVersion.setText(device.getCurrentMCUVer());
			mMacAddressValue.setText(device.getMac());
		}else {
			if(device.isSDCardSupport()) {//读取得到手机保存那部分信息>>>判断是否支持sdcard
				int sdCapacity = deviceInfo.getTFVolume();
				int sdRemain = deviceInfo.getTFFreeSpace();

				// Both values count as MB: 1024 and above is shown in GB, smaller remaining space
				// stays in MB.
				if (sdCapacity > 0 || sdRemain > 0) {//读取得到sdcard的信息
					// When free space exceeds capacity only the owner's dialog is raised and the
					// size labels are left as they were.
					if (sdRemain > sdCapacity) {
						if (device.isOwner()) {
							showSdCardFullDialog();
						}
					} else {//SD容量可用时；
						String totalStr = "0GB";
						try {
							// Example: capacity 30436 gives "29.7GB"; remaining 2048 gives
							// "2.0GB", remaining 512 gives "512MB".
							totalStr = sizeFormat.format(sdCapacity / 1024.0) + "GB";
							sizeStr = sdRemain >= 1024 ? sizeFormat.format(sdRemain / 1024.0) + "GB" : sdRemain + "MB";

						} catch (Exception ignored) {
						}
						mSDCardTotal.setText("/" + totalStr);
						mSDCardRemain.setText(sizeStr);
					}
				} 
                else {
					// No card: the format row stops taking clicks, and remaining space is blanked.
					mSDCardTotal.setText(R.string.no_sdcard);
					mSDCardRemain.setText("");
					mFormatSDCardViews.setClickable(false);
				}
			}

			int battery = deviceInfo.getBatteryLevel();
			// The icon comes from the raw value and the device, before the unknown check below.
			int batteryResId = CommentUtils.getDeviceProBatteryIcon(battery,device);
			mBatteryLevelImg.setImageResource(batteryResId);

			if (battery == AppConstants.BATTERY_UNKNOWN) {
				mBatteryLevel.setText("-");
			} else {
				int percent = 100;
				// If the second byte is 0, the low byte is a direct percent, clamped to 0..100.
				// For example, 0x0032 gives 50%. Any other encoding is converted by CommentUtils. Only
				// the direct form can raise the low-battery dialog, which appears below 20%.
				if (((battery >> 8) & 0xFF) == 0) {
					// 第二个字节为0时，低字节即为百分比
					percent = battery & 0xFF;
					if (percent < 0) {
						percent = 0;
					}
					if (percent > 100) {
						percent = 100;
					}
					mBatteryLevel.setText(percent + "%");
					// Below 20% the dialog is requested on each refresh, but showLowBatteryDialog
					// returns while one is already showing.
					if (percent < 20) {
						showLowBatteryDialog(percent);
					}
				} else {
					// 否则由AppUtils换算百分比
					percent = CommentUtils.getBatteryValue(battery);
					if (percent < 0) {
						percent = 0;
					}
					if (percent > 100) {
						percent = 100;
					}
					mBatteryLevel.setText(percent + "%");
				}
				// The progress bar gets the same clamped percent as the label.
				mBatteryProgressbar.setProgress(percent);
			}

			// Each version and the MAC prefer the cached value and fall back to the Device when
			// the cached one is empty.
			if(!TextUtils.isEmpty(deviceInfo.getMcuVer())){
				mMCUVersion.setText(deviceInfo.getMcuVer());
			}else{
				mMCUVersion.setText(device.getCurrentMCUVer());
			}

			if(!TextUtils.isEmpty(deviceInfo.getFirmwareVer())){
				mFirmwareVersion.setText(deviceInfo.getFirmwareVer());
			}else{
				mFirmwareVersion.setText(device.getCurrentFirmwareVer());
			}

			if(!TextUtils.isEmpty(deviceInfo.getMac())){
				mMacAddressValue.setText(deviceInfo.getMac());
			}else{
				mMacAddressValue.setText(device.getMac());
			}

		}

		// With a target version and login, the button shows "upgrading" in mode 6 and otherwise
		// the upgrade label, a space and the version.
		if (!TextUtils.isEmpty(firmwareVersion) && AppConstants.loginMode == AppConstants.MODE_LOGGED_IN) {
			mUpgradeBtn.setVisibility(View.VISIBLE);
			if (device.getMode() == 6) {
				upgradeInProgress = true;
				updateUpgradeButton();
			} else {
				mUpgradeBtn.setText(getResources().getString(R.string.upgrade_firmware) + " " + firmwareVersion);
			}
		}
	}

	/**
	 * Fills the screen from the intent's Device and the optional upgrade extras, then sets row
	 * visibility and switch states and starts the image loads.
	 */
	void initViews() {
		mTitle.setText(R.string.device_properties_title);

		Intent i = getIntent();
		// The extra is required; without it the getSn call below throws.
		device = i.getParcelableExtra("DEVICE_EXTRA");
		// Stores the serial in a global shared with other screens.
		AppConstants.currentDeviceSn = device.getSn();
		deviceSn = device.getSn();
		deviceName.setText(device.getName());

		// Cloud service 1 shows both the cloud row and the code exchange row; any other value
		// hides both.
		if (device.getCloudService() == 1) {
			mCloudStorageLabel.setVisibility(View.VISIBLE);
			mCDKEYViews.setVisibility(View.VISIBLE);
		} else {
			mCloudStorageLabel.setVisibility(View.GONE);
			mCDKEYViews.setVisibility(View.GONE);
		}

		if(device.getUpgradeCloud() == 1 && device.getMode() != 6){
			mTopADViews.setVisibility(View.VISIBLE);
		}
		updateCloudStorageText();
        
        if (!TextUtils.isEmpty(device.getTimezone())) {
            mTimezoneViews.setVisibility(View.VISIBLE);
            mTimezoneTV.setText(device.getTimezone());
        }
		if (device.isHasRingButton()) {
		    mRingVolumeValue.setText(device.getRingVolume() + "%");
		} else {
		    mNotifyViews.setVisibility(View.GONE);
		    notifyMotionDivider.setVisibility(View.GONE);
            mRingVolumeViews.setVisibility(View.GONE);
		}
        if (!device.isHasPir()) {
            mMotionSettingViews.setVisibility(View.GONE);
            mPIRSettingViews.setVisibility(View.GONE);
        }

		// Upgrade fields are read only when a download URL comes with at least one version;
		// otherwise they stay null.
		if (i.hasExtra("MCU_VER_EXTRA") || i.hasExtra("FIRMWARE_VER_EXTRA")) {
			if (i.hasExtra("DOWNLOAD_URL_EXTRA")) {
				mcuVersion = i.getStringExtra("MCU_VER_EXTRA");
				firmwareVersion = i.getStringExtra("FIRMWARE_VER_EXTRA");
				downloadUrl = i.getStringExtra("DOWNLOAD_URL_EXTRA");
			}
		}

		mUUIDNum.setText(deviceSn);
		mDelete.setImageResource(R.mipmap.device_delete_icon);
		mAPPVersion.setText(AppConstants.appVersion);

		// A device already in mode 6 starts with the upgrading label and skips the confirm dialog
		// on click.
		if (device.getMode() == 6) {
			upgradeInProgress = true;
			updateUpgradeButton();
		}
		
		// Both SD rows follow the device's SD card support.
		mFormatSDCardViews.setVisibility(device.isSDCardSupport() ? View.VISIBLE : View.GONE);
		mSDCardRemainViews.setVisibility(device.isSDCardSupport() ? View.VISIBLE : View.GONE);

		// Example: code 2 leaves ring unchecked and motion checked; 255 checks both.
		notification = device.getNotification();
		// 1: 仅门铃, 2: 仅移动侦测, 3 或 255: 两者都开
		if (notification == 3
				|| notification == 1
				|| notification == 255) {
			mSwitchRing.setChecked(true);
		}else {
			mSwitchRing.setChecked(false);
		}
		if (notification == 3
				|| notification == 2
				|| notification == 255) {
			mSwitchMotion.setChecked(true);
		}else{
			mSwitchMotion.setChecked(false);
		}

		// Listeners are attached after the initial setChecked calls so that setting the starting
		// state does not send anything.
		mSwitchRing.setOnCheckedChangeListener((buttonView, isChecked) -> onRingSwitchChanged(buttonView, isChecked));
		mSwitchMotion.setOnCheckedChangeListener((buttonView, isChecked) -> onMotionSwitchChanged(buttonView, isChecked));
		String oem = device.getOem();
		// Product image from the device, with the OEM image resource for errors and for a null
		// URL.
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
		options.error(AppConstants.getOemImageRes(oem,false));
		options.fallback(AppConstants.getOemImageRes(oem,false));
		com.bumptech.glide.Glide.with(this).load(device.getProductImg()).apply(options).into(mCover);
        updateStatusView();

		com.bumptech.glide.request.RequestOptions options2 = new com.bumptech.glide.request.RequestOptions();
		// Device-type icon uses the special-OEM or default icon for both errors and null.
		options2.error(AppConstants.isSpecialOem(device.getOem()) ? R.mipmap.device_icon_special_oem : R.mipmap.device_icon_default);
		options2.fallback(AppConstants.isSpecialOem(device.getOem()) ? R.mipmap.device_icon_special_oem : R.mipmap.device_icon_default);
		com.bumptech.glide.Glide.with(this).load(device.getIconImg()).apply(options2).into(mDeviceTypeImg);
	}


	/**
	 * Set by restoreSwitchStates just before it reverts a switch. The next listener call clears it
	 * and returns without sending.
	 */
	boolean ignoreSwitchChange = false;

	/**
	 * Maps the ring switch onto the notification code and sends the result 1 s later. Example:
	 * code 2 with ring on gives 3; code 255 with ring off gives 2. Other codes are left unchanged
	 * but still sent.
	 */
	private void onRingSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		if (ignoreSwitchChange) {
			ignoreSwitchChange = false;
			return;
		}

 		// The old code is kept so that a failed send can put both switches back.
 		previousNotification = notification;
		if (isChecked) {
			if(notification == 0){
				notification = 1;
			} else if(notification == 1){
				notification = 1;
			} else if(notification == 2) {
				notification = 3;
			} else if(notification == 255 || notification == 3){
                notification = 3;
            }
		} else {
			if(notification == 0){
				notification = 0;
			} else if(notification == 1){
				notification = 0;
			} else if(notification == 2) {
                notification = 2;
			}else if(notification == 255 || notification == 3){
                notification = 2;
            }
		}
		scheduleNotificationSend(notification);

	}

	/**
	 * Same scheme for the motion switch: code 1 with motion on gives 3, code 3 or 255 with motion
	 * off gives 1, and code 2 with motion off gives 0.
	 */
	private void onMotionSwitchChanged(CompoundButton buttonView,boolean isChecked) {
		if (ignoreSwitchChange) {
			ignoreSwitchChange = false;
			return;
		}

		previousNotification = notification;
		if (isChecked) {
			if(notification == 0){
				notification = 2;
			}else if(notification == 1) {
				notification = 3;
			}else if(notification == 2) {
				notification = 2;
			}else if(notification == 255|| notification == 3) {
                notification = 3;
            }
		}else {
			if(notification == 0){
				notification = 0;
			}else if(notification == 1) {
				notification = 1;
			}else if(notification == 2) {
				notification = 0;
			}else if(notification == 255 || notification == 3) {
                notification = 1;
            }
		}
		scheduleNotificationSend(notification);
	}

    /**
     * Owners go straight to the motion screen matching motionType and motionLevel; shared users go
     * through the server properties query first.
     */
    public void openMotionSettings(final Device device) {
		if (!device.isOwner()) {
			openMotionSettingsFromServer(device);
		} else {	
			Intent i = new Intent();
			if (device.getMotionType() == 3) {
				if (device.getMotionLevel() == 4) {
					i.setClass(DeviceProperties.this, SettingMotionDetectionByDistanceForDoorbell.class);
				} else {
					i.setClass(DeviceProperties.this, SettingMotionDetectionByDistance.class);
				}
			} else if (device.getMotionType() == 4){
				i.setClass(DeviceProperties.this, SettingMotionDetectionForHumanDetectionTriangleType.class);
			}else{
				i.setClass(DeviceProperties.this, SettingMotionDetectionNew.class);
			}
			i.putExtra("DEVICE_EXTRA", device);
			startActivity(i);
		}
	}

	/**
	 * Results arrive through postUpgradeStateResult, which moves them to the UI thread.
	 */
	private void registerUpgradeListener() {
		DeviceApi.INSTANCE.api().watchUpgradeState(DeviceProperties.this, device.getSn(), (code, obj) -> postUpgradeStateResult(code, obj));
	}

	/**
	 * Passes the device, target versions, download URL and in-progress flag to OTAUpgrade.
	 */
	private void startOtaUpgrade() {
		Intent intent = new Intent(DeviceProperties.this, OTAUpgrade.class);
		intent.putExtra("DEVICE_EXTRA", device);
		intent.putExtra("MCU_VER_EXTRA", mcuVersion);
		intent.putExtra("FIRMWARE_VER_EXTRA", firmwareVersion);
		intent.putExtra("DOWNLOAD_URL_EXTRA", downloadUrl);
		intent.putExtra("extra_upgrade_state", upgradeInProgress);
		startActivity(intent);
	}

	@OnClick(R.id.back)
	void back() {
		finish();
	}

	/**
	 * A device with changeNet 0 ignores the tap with no message. Otherwise shared users get a
	 * toast, status 1 shows the busy toast and any other status opens ChangeDeviceNetwork.
	 */
	void changeDeviceNetwork() {
	     if (device.getChangeNet() == 0) {
			return;
		}
        if (!device.isOwner()) {
            ToastUtils.show(DeviceProperties.this, R.string.change_network_owner_only, Toast.LENGTH_LONG);
            return;
        }
        if (device.getStatus() == 1) {
            ToastUtils.show(DeviceProperties.this, R.string.device_busy_upgrading, Toast.LENGTH_LONG);
        } else {
            Intent i = new Intent(DeviceProperties.this, ChangeDeviceNetwork.class);
            i.putExtra("DEVICE_EXTRA", device);
            startActivity(i);
        }
    }

	@OnClick(R.id.upgrade_btn)
	void upgradeBtn() {
		confirmUpgradeDialog();
	}

	/**
	 * In mode 6 or with an upgrade already running, the click opens OTAUpgrade directly; otherwise
	 * a confirm dialog comes first.
	 */
	void confirmUpgradeDialog() {
		if (device.getMode() == 6) {
			upgradeInProgress = true;
		}
		if (upgradeInProgress) {
			startOtaUpgrade();
			return;
		}

		final AlertDialog ad = new AlertDialog.Builder(DeviceProperties.this).create();
		ad.setTitle(getResources().getString(R.string.upgrade_firmware));

		ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok),
				(dialog, which) -> confirmUpgrade(dialog, which));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel),
				(dialog, which) -> cancelUpgradeDialog(ad, dialog, which));
		ad.show();
	}

	/**
	 * Puts the serial on the clipboard as plain text labelled "text/plain".
	 */
	@OnClick(R.id.copy_device_layout)
	void copyDeviceSN() {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setPrimaryClip(ClipData.newPlainText("text/plain", device.getSn()));
		ToastUtils.show(this, R.string.device_sn_copied, Toast.LENGTH_LONG);
	}

	/**
	 * Negative button handler; only dismisses the dialog.
	 */
	private static void cancelUpgradeDialog(AlertDialog ad, DialogInterface dialog, int which) {
		ad.dismiss();
	}


	/**
	 * Status 0 shows the not-online toast; any other status starts OTAUpgrade.
	 */
	private void confirmUpgrade(DialogInterface dialog, int which) {

		if (device.getStatus() != 0) {
			startOtaUpgrade();
		} else {
			ToastUtils.show(DeviceProperties.this, R.string.device_not_online, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Shows the upgrading label only when there is a target version and the app is logged in;
	 * otherwise hides the button.
	 */
	private void updateUpgradeButton() {
		if (!TextUtils.isEmpty(firmwareVersion) && AppConstants.loginMode == AppConstants.MODE_LOGGED_IN) {
			mUpgradeBtn.setVisibility(View.VISIBLE);
			mUpgradeBtn.setText(R.string.firmware_upgrading);
		} else {
			mUpgradeBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Confirmation before the format; the owner and mode checks were done in formatSDCard.
	 */
	void showFormatDialog() {
		final AlertDialog ad = new AlertDialog.Builder(DeviceProperties.this).create();
		ad.setTitle(getResources().getString(R.string.format_sdcard_confirm));
		ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), (dialog, which) -> confirmFormatSdCard(dialog, which));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), (dialog, which) -> cancelFormatDialog(ad, dialog, which));
		ad.show();
	}

	private void confirmFormatSdCard(DialogInterface dialog, int which) {
		// 仅在设备状态为2时下发指令
		if (device.getStatus() == 2) {
			// The first ping 1.5 s after the command starts the loop that the command-result
			// branch of the receiver stops.
			ProgressDialog.showWithMessage(this, R.string.loading_please_wait);
			AddCMDUtils.sendTfFormat(deviceSn);
			refreshHandler.sendEmptyMessageDelayed(refreshWhat, 1500);
		} else {
			ToastUtils.show(this, R.string.device_busy_upgrading, Toast.LENGTH_LONG);
		}
	}

	private static void cancelFormatDialog(AlertDialog ad, DialogInterface dialog, int which) {
		ad.dismiss();
	}

	/**
	 * Current notification code and the one before the last switch change. 1 means ring, 2 means
	 * motion, and 3 or 255 mean both.
	 */
	private int notification = 0;
	private int previousNotification = 0;

	/**
	 * Runs on the UI thread: puts back the previous code, sets both switches to match it, and
	 * shows the failure toast.
	 */
	void restoreSwitchStates() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialog.dismissDialog();
				// Each toggle changes only one switch, so reverting changes at most that switch
				// and its single listener call consumes this flag.
				ignoreSwitchChange = true;
				notification = previousNotification;
				if (notification == 3
						|| notification == 1
						|| notification == 255) {
				    mSwitchRing.setChecked(true);
				}else {
				    mSwitchRing.setChecked(false);
				}
				if (notification == 3
						|| notification == 2
						|| notification == 255) {
					mSwitchMotion.setChecked(true);
				}else{
				    mSwitchMotion.setChecked(false);
				}
				ToastUtils.show(DeviceProperties.this, R.string.notification_set_failed, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Sends the code to the server; the result goes through postNotificationSetResult.
	 */
	private void sendNotificationSetting(int notification) {
		DeviceApi.INSTANCE.api().setNotification(DeviceProperties.this, device.getSn(), notification, (code, obj) -> postNotificationSetResult(code, obj));
	}

	/**
	 * Only a successful reply with content.state 1 marks the upgrade as running; parse errors are
	 * ignored.
	 */
	private void onUpgradeStateResult(int code, Object obj) {
		ProgressDialog.dismissDialog();
		if (code == 0) {
			JSONObject jsonObject = (JSONObject) obj;
			try {
				if (jsonObject.getJSONObject("content").getInt("state") == 1) {
					upgradeInProgress = true;
					// Already on the UI thread here, so runOnUiThread runs the button refresh at
					// once.
					runOnUiThread(() -> refreshUpgradeButton());
				}
			} catch (JSONException ignored) {
			}
		}
	}

	/**
	 * Moves the watch result to the UI thread before onUpgradeStateResult dismisses the dialog.
	 */
	private void postUpgradeStateResult(int code, Object obj) {
		runOnUiThread(() -> onUpgradeStateResult(code, obj));
	}

	private void refreshUpgradeButton() {
		updateUpgradeButton();
	}

	/**
	 * Success broadcasts the new code for other screens and shows a toast; failure reverts the
	 * switches through restoreSwitchStates.
	 */
	private void onNotificationSetResult(int code) {
		ProgressDialog.dismissDialog();

		if (code == 0) {
			// Carries the serial and the code held in the field at reply time.
			Intent broadCastIntent = new Intent("ACTION_SET_NOTIFICATION");
			broadCastIntent.putExtra("sn", device.getSn());
			broadCastIntent.putExtra("notification", notification);
			sendBroadcast(broadCastIntent);

			ToastUtils.show(this,R.string.notification_set_success,Toast.LENGTH_LONG);
		} else {
			restoreSwitchStates();
		}
	}

	/**
	 * The reply object is dropped; only the code is passed on.
	 */
	private void postNotificationSetResult(int code, Object obj) {
		runOnUiThread(() -> onNotificationSetResult(code));
	}

	/**
	 * The wait dialog appears at once and the send runs 1 s later on refreshHandler, with the
	 * value captured at scheduling time.
	 */
	private void scheduleNotificationSend(int notification) {
		ProgressDialog.showWithMessage(this, R.string.loading_please_wait);
		refreshHandler.postDelayed(() -> sendNotificationSetting(notification), 1000);
	}

	/**
	 * Shared-user delete: OK unbinds through the server, Cancel only dismisses.
	 */
	void showDeleteDialog() {
		final AlertDialog ad = new AlertDialog.Builder(DeviceProperties.this).create();
		ad.setTitle(getResources().getString(R.string.delete_shared_device_confirm));
		ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), (dialog, which) -> unbindDevice(dialog, which));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel),
				(dialog, which) -> cancelDeleteDialog(ad, dialog, which));
		ad.show();
	}

	private static void cancelDeleteDialog(AlertDialog ad, DialogInterface dialog, int which) {
		ad.dismiss();
	}

	/**
	 * Shows the wait dialog while the unbind request runs; showUnbindResult dismisses it.
	 */
	private void unbindDevice(DialogInterface dialog, int which) {
		ProgressDialog.showWithMessage(this, R.string.loading_please_wait);
		DeviceApi.INSTANCE.api().unbind(DeviceProperties.this, device, (code, obj) -> showUnbindResult(code, obj));
	}

	/**
	 * Success shows a toast and closes the screen; any failure keeps it open with the
	 * request-failed toast.
	 */
	private void showUnbindResult(int code, Object obj) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialog.dismissDialog();
				if (code == 0) {
					ToastUtils.show(DeviceProperties.this, R.string.device_unbind_success, Toast.LENGTH_LONG);
					finish();
				} else {
					ToastUtils.show(DeviceProperties.this, R.string.request_failed, Toast.LENGTH_LONG);
				}
			}
		});
	}
}
