/*
 * Shows and edits one doorbell device's details: its name, status banner, Wi-Fi, battery, SD card,
 * firmware and MCU versions, ring volume, notification switch and cloud-storage plan. onCreateView
 * binds the views with ButterKnife, reads the Device from the host activity's intent, registers
 * one broadcast receiver and, when upgrade mode is enabled, asks the server for the upgrade state.
 * Each onResume fetches device properties through DeviceApi, mirrors them into preferences and the
 * PlayJSONAndObject cache, and then redraws storage and version rows. The receiver keeps the
 * shared device object and views in step with broadcasts from elsewhere in the app. A single
 * Handler drives a repeating ping loop, the delayed battery fallback and the delayed notification
 * send, and onDestroy clears all of them.
 */
package com.fenrovio.doorbell.fragment;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.bean.CloudServiceItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;
import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.AddDeviceOpenNewWiFi;
import com.fenrovio.doorbell.activity.ChangeDeviceNetwork;
import com.fenrovio.doorbell.activity.DeleteDeviceActivity;
import com.fenrovio.doorbell.activity.DeviceProperties;
import com.fenrovio.doorbell.activity.DeviceSettingActivity;
import com.fenrovio.doorbell.activity.OTAUpgrade;
import com.fenrovio.doorbell.activity.RenameDevice;
import com.fenrovio.doorbell.activity.SettingDeviceTimeZone;
import com.fenrovio.doorbell.activity.SettingDeviceVolume;
import com.fenrovio.doorbell.activity.SettingFillLight;
import com.fenrovio.doorbell.activity.UpgradeSDCardToCloudStorage;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceInfo;
import com.fenrovio.doorbell.widget.ToastUtils;
import com.fenrovio.doorbell.widget.VoiceBubbleSeekBar;
import com.fenrovio.doorbell.widget.view.ICloudCircleProgressView;

import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PlayJSONAndObject;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.sth.DensityUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenrovio.doorbell.communication.AddCMDUtils;

import com.fenrovio.onlinehelp.net.DeviceApi;
import com.fenrovio.onlinehelp.net.RequestCallBack;

import com.fenrovio.doorbell.adapter.DeviceListAdapter;

/**
 * Every method here dereferences device, so loadDeviceFromIntent must have run (from onCreateView)
 * before anything else touches the fragment.
 */
public class DeviceInfoFrag extends Fragment {

    /**
     * Handles each action added in registerReceivers; onReceive runs on the main thread, so every
     * branch updates views directly and compares the broadcast's serial number with device.getSn()
     * to ignore other devices.
     */
    class DeviceEventReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("SuspiciousIndentation")
        public void onReceive(Context context, Intent intent) {

            String response;
            // SD format result: only owners get feedback, because only owners can start a format
            // through showFormatDialog or showSdCardDialog.
            if (AppConstants.ACTION_SD_FORMAT_RESULT.equals(intent.getAction())) {

                if (device.isOwner() == true) {
                    response = intent.getStringExtra("result");

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // A result for another device is skipped, but the progress dialog below is
                        // still dismissed.
                        if (jsonObject.has("udid") && device.getSn().equals(jsonObject.getString("udid"))) {

                            // Starts as the success message and is replaced for a missing card,
                            // for err_no -3, or for any other non-zero err_no.
                            int resultMsg = R.string.sd_format_success;

                            if (jsonObject.getInt("err_no") == 0) {
                                // After a successful format, the free space is shown as the full
                                // capacity: a total label of "/29.723GB" becomes "29.723GB" once
                                // the slash is removed.
                                mSDCardRemain.setText(mSDCardTotal.getText().toString().replace("/", ""));
                                // A reported volume of 0 after formatting means no card is
                                // present, so both labels switch to the not-installed text.
                                if (jsonObject.getJSONObject("info").getInt("tf_volume") == 0) {
                                    mSDCardTotal.setText(getResources().getText(R.string.not_installed));
                                    mSDCardRemain.setText("");
                                    resultMsg = R.string.not_installed;
                                }
                            } else if (jsonObject.getInt("err_no") == -3) {
                                resultMsg = R.string.sdcard_error;
                            } else {
                                resultMsg = R.string.delete_device_failed_message;
                            }

                            // Ends the ping loop that showSdCardDialog or confirmFormatSDCard
                            // started with message 1, then sends the standby command for this
                            // device.
                            handler.removeMessages(1);
                            AddCMDUtils.sendStandby(device.getSn());
                            ToastUtils.show(getActivity(), resultMsg, Toast.LENGTH_LONG);
                        }

                    } catch (Exception e) {

                    }

                    // Runs for any parsed or unparsable format result while the user is the owner,
                    // so the loading dialog never outlives a reply.
                    ProgressDialog.dismissDialog();
                }


            } else if (AppConstants.ACTION_DEVICE_EVENT.equals(intent.getAction())) {

            } else if (intent.getAction().equals(AppConstants.ACTION_DEVICE_LIST_UPDATED)) {

                // Copies status and mode from the matching entry of the broadcast list onto this
                // fragment's own device, then redraws the views that depend on them.
                List<Device> deviceList = intent.getParcelableArrayListExtra("devices");

                if (deviceList != null && deviceList.size() > 0) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        Device device = deviceList.get(i);
                        // The loop variable shadows the outer field, so DeviceInfoFrag.this.device
                        // is the device shown here and device is the list entry.
                        if (device.getSn().equals(DeviceInfoFrag.this.device.getSn())) {

                            DeviceInfoFrag.this.device.setStatus(device.getStatus());
                            DeviceInfoFrag.this.device.setMode(device.getMode());
                            // Mode 6 refreshes the upgrade button. Otherwise, for state 1 or 2,
                            // the button is hidden, upgradeRequired is cleared and a fresh upgrade
                            // check is sent to the server.
                            if (DeviceInfoFrag.this.device.getMode() == 6) {
                                updateUpgradeButton();
                            } else if (DeviceInfoFrag.this.device.getState() == 2 || DeviceInfoFrag.this.device.getState() == 1) {

                                upgradeRequired = false;
                                mUpgradeBtn.setVisibility(View.GONE);
                                DeviceApi.INSTANCE.getInstance().checkUpgrade(getActivity(), DeviceInfoFrag.this.device, 0, (i1, o) -> onUpgradeCheckResult(i1, o));
                            }
                            // The Wi-Fi icon and status banner both read the status copied above,
                            // so they must be redrawn after the copy; the loop stops at the first
                            // matching serial number.
                            updateWifiIcon();
                            updateStatusViews();
                            break;
                        }
                    }


                }

            } else if (intent.getAction().equals(AppConstants.ACTION_UPGRADE_COMPLETE)) {
                // Promotes the pending firmware version to the displayed version, then clears it.
                // updateUpgradeButton and refreshStorageInfo show the button only while
                // firmwareVersion is non-empty, so the button stays hidden afterwards.
                mFirmwareVersion.setText(firmwareVersion);
                firmwareVersion = "";
                mMCUVersion.setText(mcuVersion);
                mUpgradeBtn.setVisibility(View.GONE);
            } else if ("ACTION_DEVICE_HAS_BEEN_DELETED".equals(intent.getAction())) {
                String deletedDevice = intent.getStringExtra("udid");
                if (DeviceInfoFrag.this.device.getSn().equals(deletedDevice)) {

                    if (!device.isOwner()) {

                        Activity act = ActManager.getInstance().currentActivity();
                        if (act != null && act instanceof DeviceProperties) {
                            final AlertDialog a = new AlertDialog.Builder(getActivity()).create();

                            String name = "";
                            // Looks the name up with indexOf, using a probe Device that carries
                            // only the deleted serial number; when nothing matches, name stays
                            // empty and the title shows only the message.
                            if (AppConstants.deviceList != null && AppConstants.deviceList.size() > 0) {
                                Device device = new Device();
                                device.setSn(deletedDevice);
                                int index = AppConstants.deviceList.indexOf(device);

                                if (index >= 0) {
                                    name = AppConstants.deviceList.get(index).getName();
                                }
                            }

                            a.setTitle(getResources().getString(R.string.device_has_been_deleted) + name);
                            a.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    a.dismiss();
                                    getActivity().finish();
                                }
                            });
                            // The dialog cannot be dismissed by tapping outside, so the user has
                            // to press yes, which finishes the host activity.
                            a.setCanceledOnTouchOutside(false);
                            a.show();
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            } else if ("ACTION_DEVICE_UPDATE_ERROR".equals(intent.getAction())) {
                // An update error brings the upgrade button back with the pending version in its
                // label, under the same three conditions that updateUpgradeButton uses.
                if (!TextUtils.isEmpty(firmwareVersion) && AppConstants.upgradeMode == AppConstants.UPGRADE_MODE_ENABLED && !AppConstants.isZ20(device.getOem())) {
                    mUpgradeBtn.setText(getResources().getString(R.string.upgrade_btn) + firmwareVersion);
                    mUpgradeBtn.setVisibility(View.VISIBLE);
                }
            } else if (AppConstants.ACTION_DEVICE_RENAMED.equals(intent.getAction())) {
                // An empty name is ignored. Otherwise the device object, the name row and the host
                // screen's title all receive the new name.
                String newName = intent.getStringExtra("name");
                if (!TextUtils.isEmpty(newName)) {
                    device.setName(newName);
                    deviceName.setText(newName);
                    ((TextView) getActivity().findViewById(R.id.tv_title_content)).setText(newName); // the settings host's title
                }

            } else if (AppConstants.ACTION_RING_VOLUME_CHANGED.equals(intent.getAction())) {
                // Falls back to 100 when the broadcast carries no ringVolume extra.
                device.setRingVolume(intent.getIntExtra("ringVolume", 100));
                mRingVolumeValue.setText(device.getRingVolume() + "%");
            } else if (AppConstants.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                device.setTimezone(intent.getStringExtra("timezone"));
                mTimezoneTV.setText(device.getTimezone());
            } else if ("DEVICE_PROPERTIES_FINISH".equals(intent.getAction())) {
                getActivity().finish();
            } else if ("ACTION_DEVICE_STATE_FAST_STREAMING".equals(intent.getAction())) {

                // Fast-streaming state: a ping is sent once per battery request, only after
                // getBattery has set batteryRequested. fastStreamRequested blocks repeats for
                // later broadcasts until the next tap resets it.
                if (intent.hasExtra("sn") && device.getSn().equals(intent.getStringExtra("sn"))) {
                    if (!fastStreamRequested && batteryRequested == true) {
                        AddCMDUtils.sendPing(PreferencesUtils.getString(getActivity(), "login_username", ""), device.getSn());
                        fastStreamRequested = true;
                    }
                }

            } else if (AppConstants.ACTION_BATTERY_LEVEL.equals(intent.getAction())) {

                // Battery readings for other devices are dropped before any view changes.
                String sn = intent.getStringExtra("udid");

                if (!device.getSn().equals(sn)) {
                    return;
                }

                // A reading arrived, so the five-second fallback posted by getBattery is
                // cancelled. removeCallbacks drops every pending post of that runnable, including
                // those from repeated taps.
                handler.removeCallbacks(batteryRefreshTask);


                // A missing extra reads as 0. loadDeviceProperties also broadcasts this action, so
                // a properties load passes through here too.
                int batteryLevel = intent.getIntExtra("battery_level", 0);
                updateBatteryLevel(batteryLevel);

                // The first reading after a refresh tap sends standby once; batteryReceived keeps
                // later readings in the same request from repeating it.
                if (batteryRequested && !batteryReceived) {
                    batteryReceived = true;
                    AddCMDUtils.sendStandby(device.getSn());
                }


            } else if (AppConstants.ACTION_COMMAND_RESULT.equals(intent.getAction())) {


                // Command results are parsed only for set-property replies that carry a properties
                // array; err_no is read first, so a reply without it throws and is ignored as a
                // whole.
                response = intent.getStringExtra("result");

                if (TextUtils.isEmpty(response))
                    return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int err_no = jsonObject.getInt("err_no");

                    if (jsonObject.has("cmd") && jsonObject.has("properties") && jsonObject.get("cmd").equals("set-property")) {


                        // Any set-property reply closes the loading dialog, whether it succeeded
                        // or failed.
                        ProgressDialog.dismissDialog();
                        if (err_no == 0) {
                            // flag becomes 1 when any changed property has category light_leve or
                            // ir_led, which suppresses the success toast. For example,
                            // [{"category":"ir_led"}] saves with no toast, while
                            // [{"category":"PIR"}] shows it to an owner.
                            int flag = 0;
                            try {
                                JSONArray propertyArray = jsonObject.getJSONArray("properties");
                                if (propertyArray != null && propertyArray.length() > 0) {
                                    for (int i = 0; i < propertyArray.length(); i++) {
                                        JSONObject obj = propertyArray.getJSONObject(i);
                                        if (obj.has("category")) {
                                            String sName = obj.getString("category");
                                            if (sName.equals("light_leve") || sName.equals("ir_led")) {
                                                flag = 1;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }


                            if (flag == 0) {

                                if (device.isOwner()) {
                                    ToastUtils.show(getActivity(), R.string.saved_successfully, Toast.LENGTH_SHORT);
                                }
                            }
                        }

                    }
                } catch (JSONException e) {

                }
            }
        }

        private static void onUpgradeCheckResult(int code, Object response) {
        }
    }

    /**
     * Fallback posted by getBattery: if no battery broadcast cancels it within five seconds, it
     * shows the cached level, or the device's stored level. updateBatteryLevel also hides the
     * spinner and brings the refresh button back.
     */
    class BatteryRefreshTask implements Runnable {

        @Override
        public void run() {
            DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(getActivity(), deviceSn);
            // no cached info yet: fall back to the level stored on the device
            updateBatteryLevel(deviceInfo != null ? deviceInfo.getBatteryLevel() : device.getBatteryLevel());
        }
    }

    /**
     * Held through setListener; no method is declared on it.
     */
    public interface DeviceInfoListener {

    }

    /**
     * Flags for one battery refresh: getBattery sets batteryRequested and clears batteryReceived,
     * and the receiver's battery branch sets batteryReceived so that standby is sent only once.
     */
    boolean batteryRequested = false;
    boolean batteryReceived = false;
    DeviceListAdapter adapter = null;
    /**
     * Backing list handed to DeviceListAdapter in initCloudStorageList; onCloudServiceInfo clears
     * and refills it in place, so the adapter keeps the same list object.
     */
    List<CloudServiceItem> queueItems = new ArrayList<>();
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    boolean enabled = true;
    /**
     * Formats megabyte counts divided by 1024 to three decimals with no forced leading zero: 30436
     * MB gives "29.723", and 512 MB would give ".500".
     */
    DecimalFormat sizeFormat = new DecimalFormat("#.000");

    /**
     * pendingRingVolume follows the slider, and savedRingVolume is the last value loaded from the
     * device or intent; onPause sends the pending value only when the two differ.
     */
    int pendingRingVolume = 0;
    int savedRingVolume = 0;
    /**
     * When true, the upgrade button skips the confirmation dialog and opens OTAUpgrade directly.
     * It is set by mode 6 or by an upgrade state of 1, cleared by a device-list update, and passed
     * along as extra_upgrade_state.
     */
    boolean upgradeRequired = false;

    /**
     * One instance, registered on the host activity in onCreateView and unregistered in onDestroy.
     */
    DeviceEventReceiver receiver = new DeviceEventReceiver();

    @BindView(R.id.device_name)
    TextView deviceName;

    @BindView(R.id.cloud_upgrade)
    RelativeLayout mTopADViews;

    @BindView(R.id.get_battery)
    ImageButton mGetBattery;

    @BindView(R.id.top_ad_go)
    ImageButton mTopADGo;

    @BindView(R.id.loading_for_battery)
    ProgressBar mLoadingForBattery;

    @BindView(R.id.top_bar_wifi_singal)
    ImageView mWifiSingleStatus;

    @BindView(R.id.status_tv)
    TextView mStatusTV;

    @BindView(R.id.status_progressbar)
    SpinKitView mStatusProgressbar;

    @BindView(R.id.status_views)
    RelativeLayout mStatusViews;
    @BindView(R.id.firmware_version)
    TextView mFirmwareVersion;

    @BindView(R.id.firmware_version_tips)
    TextView mFirmwareVerTips;

    @BindView(R.id.format_sd_card_views)
    RelativeLayout mFormatSDCardViews;

    @BindView(R.id.sd_card_remain)
    TextView mSDCardRemain;

    @BindView(R.id.sd_card_total)
    TextView mSDCardTotal;

    @BindView(R.id.mcu_version)
    TextView mMCUVersion;

    @BindView(R.id.sd_card_remain_views)
    RelativeLayout mSDCardRemainViews;

    @BindView(R.id.mac_address_value)
    TextView mMacAddressValue;

    @BindView(R.id.ring_volume_value)
    TextView mRingVolumeValue;

    @BindView(R.id.wifi_name_value)
    TextView mWiFiNameValue;

    @BindView(R.id.wifi_status_value)
    TextView mWiFiStatusValue;

    @BindView(R.id.ring_volume_views)
    RelativeLayout mRingVolumeViews;

    @BindView(R.id.timezone_views)
    RelativeLayout mTimezoneViews;

    @BindView(R.id.timezone)
    TextView mTimezoneTV;

    @BindView(R.id.mcu_version_views)
    RelativeLayout mMCUVerViews;

    @BindView(R.id.mcu_version_tips)
    TextView mMCUVerTips;

    @BindView(R.id.firmware_version_views)
    RelativeLayout mFirmwareVerViews;

    @BindView(R.id.ring_volume_view_layout)
    LinearLayout mRingVolumeViewLayout;

    /**
     * deviceSn copies device.getSn() when the intent is read; the versions and download URL are
     * filled only when the intent carries them, and a non-empty firmwareVersion is what lets the
     * upgrade button appear.
     */
    String deviceSn;
    Device device;
    String mcuVersion, firmwareVersion, downloadUrl;
    @BindView(R.id.mUUIDNum)
    TextView mUUIDNum;

    @BindView(R.id.ring_volume)
    VoiceBubbleSeekBar ringVolume;

    @BindView(R.id.cover)
    ImageView mCover;

    @BindView(R.id.switch_ring)
    Switch mSwitchRing;

    @BindView(R.id.APP_version)
    TextView mAPPVersion;

    @BindView(R.id.device_type_img)
    ImageView mDeviceTypeImg;

    @BindView(R.id.notify_views)
    RelativeLayout mNotifyViews;

    @BindView(R.id.mUpgradeBtn)
    Button mUpgradeBtn;

    @BindView(R.id.property_scroll_view)
    NestedScrollView propertyScrollView;

    @BindView(R.id.purchase_layout)
    LinearLayout purchaseLayout;

    @BindView(R.id.battery_views)
    RelativeLayout batteryViews;

    @BindView(R.id.battery_label)
    TextView mBatteryLabel;

    @BindView(R.id.battery_level)
    TextView mBatteryLevel;

    @BindView(R.id.battery_level_img)
    ImageView mBatteryLevelImg;

    @BindView(R.id.cloud_storage_label)
    RelativeLayout mCloudStorageLabel;

    @BindView(R.id.cloud_storage_service_value)
    TextView mCloudStorageServiceValue;

    @BindView(R.id.cloud_storage_service_title)
    TextView mCloudStorageServiceTitle;

    @BindView(R.id.day_left_txt)
    TextView cloudStorageDaysTxt;

    @BindView(R.id.day_left_days_txt)
    TextView cloudStorageTotalLeftDaysTxt;

    @BindView(R.id.cirView)
    ICloudCircleProgressView cirView;
    @BindView(R.id.progress_img)
    ImageView cloudStorageUpIcon;

    @BindView(R.id.total_days_left_txt)
    TextView cloudStorageTotalDaysTxt;

    @BindView(R.id.day_left_cycle_days_txt)
    TextView cloudStorageDaysCycleTxt;

    @BindView(R.id.day_txt)
    TextView cloudStorageDayTxt;

    @BindView(R.id.day_cycle_img)
    ImageView cloudStorageDaysCycleImg;

    @BindView(R.id.cloud_storage_service_layout)
    RelativeLayout cloudStorageServiceLayout;

    @BindView(R.id.iCloud_storage_layout)
    LinearLayout icloudStorageLayout;

    @BindView(R.id.iCloud_free_layout)
    RelativeLayout icloudFreeLayout;

    @BindView(R.id.iCloud_history_layout)
    RelativeLayout icloudHistoryLayout;
    @BindView(R.id.history_day_txt)
    TextView icloudHistoryTxt;
    @BindView(R.id.iCloud_service_layout)
    RelativeLayout icloudServiceLayout;
    @BindView(R.id.free_day_txt)
    TextView icloudFreeTxt;

    @BindView(R.id.free_title_txt)
    TextView icloudFreeTitleTxt;

    @BindView(R.id.iCloud_service_all_layout)
    LinearLayout icloudServiceAllLayout;

    /**
     * Signal strength from the cached DeviceInfo, set in onResume; updateWifiIcon compares it
     * against -60.
     */
    int rssi = 0;

    /**
     * Message id for the ping loop; handleMessage compares against it, and some callers pass the
     * literal 1, which has the same value.
     */
    public final int constantOne = 1;
    /**
     * Reset by each battery refresh tap and set once the fast-streaming ping has gone out.
     */
    boolean fastStreamRequested = false;
    Dialog lowBatteryDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == constantOne) {
                AddCMDUtils.sendPing(PreferencesUtils.getString(getActivity(), "login_username", ""), device.getSn());
                // Re-posts itself, so the ping repeats every three seconds until removeMessages(1)
                // in the SD-format branch or onDestroy stops it. For example, a format started at
                // 0 s pings at 1.5 s, 4.5 s, 7.5 s and so on.
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    };

    /**
     * Set once the low-battery dialog has been shown, so it appears at most once for each instance
     * of this fragment.
     */
    boolean dialogShown = false;

    /**
     * Only owners may change the network. isZ20 devices go to the add-device Wi-Fi flow in add
     * mode 1. For other devices the first matching branch wins: changeNet 0 does nothing,
     * changeNet 1 with status 0 shows the second power message, status 1 shows the first, and
     * anything else opens ChangeDeviceNetwork.
     */
    void changeNetwork() {

        if (device.isOwner()) {

            if (AppConstants.isZ20(device.getOem())) {
                Intent intent = new Intent(getActivity(), AddDeviceOpenNewWiFi.class);

                intent.putExtra(AppConstants.EXTRA_ADD_MODE, 1);
                intent.putExtra(AppConstants.EXTRA_DEVICE_TYPE, AppConstants.DEVICE_TYPE_Z20);
                intent.putExtra("isZ20", true);
                startActivity(intent);
                return;
            }

            if (device.getChangeNet() == 0) {
            } else if (device.getChangeNet() == 1 && device.getStatus() == 0) {
                ToastUtils.show(getActivity(), R.string.operation_failed_for_power_msg2, Toast.LENGTH_LONG);
            } else if (device.getStatus() == 1) {
                ToastUtils.show(getActivity(), R.string.operation_failed_for_power_msg, Toast.LENGTH_LONG);
            } else {
                Intent intent = new Intent(getActivity(), ChangeDeviceNetwork.class);
                intent.putExtra("DEVICE_EXTRA", device);
                startActivity(intent);
            }
        } else {
            ToastUtils.show(getActivity(), R.string.not_owner_remove_device_msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Owners go through DeleteDeviceActivity; everyone else confirms in showDeleteDialog, which
     * calls DeviceApi.deleteDevice directly.
     */
    private void deleteDevice() {
        if (device.isOwner()) {
            Intent intent = new Intent(getActivity(), DeleteDeviceActivity.class);
            intent.putExtra("DEVICE_EXTRA", device);
            startActivity(intent);
        } else {
            showDeleteDialog();
        }
    }

    /**
     * Fetches properties asynchronously; the callback touches views only through runOnUiThread.
     * Each known property is mirrored into preferences under "DEVICE_PIR_" + serial + name, and
     * absent properties are removed or given a default so stale values do not survive. The last
     * steps broadcast ACTION_PROPERTIES_LOADED and refresh the storage rows.
     */
    private void loadDeviceProperties(Device device) {
        ProgressDialog.showWithMessage(getActivity(), R.string.loading);

        DeviceApi.INSTANCE.getInstance().getProperties(getActivity(), device.getSn(), new RequestCallBack() {

            @Override
            public void onResult(int errNo, @Nullable Object response) {

                // A null response skips all parsing, but the refresh and dismiss at the end still
                // run.
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    try {

                        // Without a properties object, the storage rows are refreshed from the
                        // existing cache and the method returns before the
                        // ACTION_PROPERTIES_LOADED broadcast.
                        if (jsonObject == null || !jsonObject.has("properties") || jsonObject.getJSONObject("properties") == null) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> refreshStatus());
                            }
                            ProgressDialog.dismissDialog();
                            return;
                        }

                        JSONObject propertyObject = jsonObject.getJSONObject("properties");
                        // Returns before anything is cached when ActManager reports no current
                        // activity.
                        if (getCurrentActivity() == null)
                            return;

                        LogUtil.debug("JJJJ", propertyObject.toString() + "");
                        // Stores the whole properties object; getDeviceInfo reads it back in
                        // onResume, BatteryRefreshTask and refreshStorageInfo.
                        PlayJSONAndObject.saveDeviceInfo(getActivity(), device.getSn(), propertyObject);

                        // Key shape: for serial "X1" the value lands under "DEVICE_PIR_X1nn_sens".
                        if (propertyObject.has("nn_sens")) {
                            int sense = propertyObject.getInt("nn_sens");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_sens", sense);
                        } else {
                            PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_sens");
                        }


                        // PIR uses the bare "DEVICE_PIR_" + serial key, and pir_duration is read
                        // only when PIR is present.
                        if (propertyObject.has("PIR")) {
                            int pir_value = propertyObject.getInt("PIR");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn(), pir_value);

                            if (propertyObject.has("pir_duration")) {
                                device.setPirDuration(propertyObject.getInt("pir_duration"));
                                PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_DURATION_" + device.getSn(), propertyObject.getInt("pir_duration"));
                            }
                        } else {


                            // Without PIR, oems flagged by usesDefaultPir store 130 and the others
                            // have the key removed; the duration key is removed in both cases.
                            if (AppConstants.usesDefaultPir(device.getOem())) {
                                PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn(), 130);
                            } else {
                                PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn());
                            }
                            PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_DURATION_" + device.getSn());
                        }



                        // The battery level goes to the cache, the device object and a broadcast
                        // that this fragment's own receiver also picks up, and is also drawn
                        // directly on the UI thread.
                        if (propertyObject.has("battery_level")) {
                            int batteryLevel = propertyObject.getInt("battery_level");
                            PlayJSONAndObject.saveBatteryLevel(getActivity(), DeviceInfoFrag.this.device.getSn(), batteryLevel);
                            DeviceInfoFrag.this.device.setBatteryLevel(batteryLevel);
                            Intent intent = new Intent(AppConstants.ACTION_BATTERY_LEVEL);
                            intent.putExtra("udid", device.getSn());
                            intent.putExtra("battery_level", batteryLevel);
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(intent);
                                getActivity().runOnUiThread(() -> updateBatteryLevel(batteryLevel));
                            }
                        }


                        // Sets saved and pending volume to the same device value so that onPause
                        // does not send it back, and also updates the cache, the server copy and
                        // the shared deviceList entry.
                        if (propertyObject.has("ring_volume") && DeviceInfoFrag.this.device != null) {

                            //这里是呼叫的音量
                            int ringVolume = propertyObject.getInt("ring_volume");
                            DeviceInfoFrag.this.device.setRingVolume(ringVolume);
                            PlayJSONAndObject.saveRingVolume(getActivity(), DeviceInfoFrag.this.device.getSn(), ringVolume);
                            DeviceApi.INSTANCE.getInstance().uploadRingVolume(getActivity(), DeviceInfoFrag.this.device.getSn(), ringVolume + "");

                            if (getActivity() != null) {


                                // The shared list is updated only when it contains this device.
                                if (DeviceInfoFrag.this.device != null && AppConstants.deviceList.indexOf(DeviceInfoFrag.this.device) >= 0) {
                                    AppConstants.deviceList.get(AppConstants.deviceList.indexOf(DeviceInfoFrag.this.device)).setRingVolume(ringVolume);
                                }

                                savedRingVolume = ringVolume;
                                pendingRingVolume = savedRingVolume;
                                getActivity().runOnUiThread(() -> updateRingVolume(ringVolume));
                            }
                        }

                        if (propertyObject.has("nn_sens")) {
                            int sense = propertyObject.getInt("nn_sens");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_sens", sense);
                        } else {

                            PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_sens");
                        }

                        // Night mode follows the same mirror-or-remove pattern as the keys above.
                        if (propertyObject.has("c_night_mode")) {
                            int c_night_mode = propertyObject.getInt("c_night_mode");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "c_night_mode", c_night_mode);
                        } else {
                            PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "c_night_mode");
                        }


                        // Track mode follows the same mirror-or-remove pattern.
                        if (propertyObject.has("bs_track_mode")) {
                            int s = propertyObject.getInt("bs_track_mode");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "bs_track_mode", s);
                        } else {
                            PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "bs_track_mode");
                        }


                        // Without nn_label, a device-level value of 1 is kept in preferences; any
                        // other value has the key removed.
                        if (propertyObject.has("nn_label")) {
                            int nn_label = propertyObject.getInt("nn_label");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_label", nn_label);
                        } else {

                            if (device.getNnLabel() == 1) {
                                PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_label", device.getNnLabel());
                            } else {
                                PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_label");
                            }
                        }


                        // Without motion_enable, oems flagged by motionEnabledByDefault store 1
                        // and the others have the key removed.
                        if (propertyObject.has("motion_enable")) {
                            int motion_enable = propertyObject.getInt("motion_enable");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "motion_enable", motion_enable);
                        } else {

                            if (AppConstants.motionEnabledByDefault(DeviceInfoFrag.this.device.getOem())) {
                                PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "motion_enable", 1);
                            } else {
                                PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "motion_enable");
                            }


                        }


                        if (propertyObject.has("reverse_video")) {
                            int reverse_video = propertyObject.getInt("reverse_video");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "reverse_video", reverse_video);
                        } else {

                            PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "reverse_video");
                        }


                        if (propertyObject.has("guard_position")) {
                            int guard_position = propertyObject.getInt("guard_position");
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "guard_position", guard_position);
                        } else {
                            PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "guard_position");
                        }

                        // The value goes double to String to Float, is scaled by
                        // ToastUtils.scaleLevel and floored to an int. Without the property, the
                        // device's stored value goes through the same scaling, so this key is
                        // always written and never removed.
                        if (propertyObject.has("bulb_sensor")) {

                            double bulb = ToastUtils.scaleLevel(Float.valueOf(String.valueOf(propertyObject.getDouble("bulb_sensor"))));
                            int i_bulb_value = (int) Math.floor(bulb);
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "bulb_sensor", i_bulb_value);
                        } else {
                            double bulb = ToastUtils.scaleLevel(device.getBulbSenso());
                            int i_bulb_value = (int) Math.floor(bulb);
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "bulb_sensor", i_bulb_value);
                        }


                        // Same conversion as bulb_sensor; without the property, the device's
                        // stored light level is scaled instead.
                        if (propertyObject.has("light_leve")) {

                            double light = ToastUtils.scaleLevel(Float.valueOf(String.valueOf(propertyObject.getDouble("light_leve"))));
                            int i_light_value = (int) Math.floor(light);
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "light_leve", i_light_value);
                        } else {

                            double light = ToastUtils.scaleLevel(device.getLightLeve());
                            int i_light_value = (int) Math.floor(light);
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "light_leve", i_light_value);
                        }



                        // Only a value of 1 changes the backlight switch, which it turns on; 0
                        // leaves the switch as it was.
                        if (propertyObject.has("wdr_enable")) {
                            int wdr_enable = propertyObject.getInt("wdr_enable");
                            if (wdr_enable == 1) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        backlightModeSwitch.setChecked(true);
                                    }
                                });

                            }
                        }

                        // Announces that the cache for this serial number has been refreshed; it
                        // is reached only when parsing got this far without a JSONException.
                        Intent intent = new Intent(AppConstants.ACTION_PROPERTIES_LOADED);
                        intent.putExtra("sn", device.getSn());
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent);
                        }

                    } catch (JSONException e) {

                    }
                }
                // Runs after every response, including a null response and one that failed to
                // parse.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> refreshStatus());
                }
                ProgressDialog.dismissDialog();

            }
        });

    }


    /**
     * The upgrade-state reply goes through onUpgradeStateCallback, which moves to the UI thread,
     * and then to onUpgradeStateLoaded.
     */
    private void registerStatusCallback() {
        DeviceApi.INSTANCE.getInstance().getUpgradeState(getActivity(), device.getSn(), (i, o) -> onUpgradeStateCallback(i, o));
    }

    /**
     * Hands the device, the pending versions, the download URL and upgradeRequired to OTAUpgrade;
     * the version and URL extras are null unless the host intent supplied them.
     */
    private void openOtaUpgrade() {
        Intent upgradeIntent = new Intent(getActivity(), OTAUpgrade.class);
        upgradeIntent.putExtra("DEVICE_EXTRA", this.device);
        upgradeIntent.putExtra("MCU_VER_EXTRA", mcuVersion);
        upgradeIntent.putExtra("FIRMWARE_VER_EXTRA", firmwareVersion);
        upgradeIntent.putExtra("DOWNLOAD_URL_EXTRA", downloadUrl);
        upgradeIntent.putExtra("extra_upgrade_state", upgradeRequired);
        startActivity(upgradeIntent);
    }

    /**
     * Only code 0 with content.state 1 sets upgradeRequired and refreshes the button; any other
     * state leaves the flag as it was.
     */
    private void onUpgradeStateLoaded(int code, Object response) {
        ProgressDialog.dismissDialog();

        if (code == 0) {
            JSONObject json = (JSONObject) response;
            try {
                JSONObject contentObject = json.getJSONObject("content");
                int upgradeState = contentObject.getInt("state");
                if (upgradeState == 1) {
                    upgradeRequired = true;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> refreshUpgradeButton());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The API callback may arrive off the main thread; it is dropped once the fragment has no
     * activity.
     */
    private void onUpgradeStateCallback(int code, Object response) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onUpgradeStateLoaded(code, response));
        }
    }

    private void refreshUpgradeButton() {
        updateUpgradeButton();
    }

    /**
     * Lets the settings host trigger deletion; confirming runs the same owner check as the remove
     * row.
     */
    DeviceSettingActivity.SettingChangeListener refreshCallback = new DeviceSettingActivity.SettingChangeListener() {
        @Override
        public void onConfirm() {
            deleteDevice();
        }
    };

    /**
     * Returns whatever ActManager tracks as current, which can differ from this fragment's own
     * host.
     */
    public Activity getCurrentActivity() {
        return ActManager.getInstance().currentActivity();
    }

    public DeviceSettingActivity.SettingChangeListener getRefreshCallback() {
        return refreshCallback;
    }

    /**
     * The host intent must carry DEVICE_EXTRA; its serial number is also published in
     * AppConstants.currentDeviceSn for other screens.
     */
    void loadDeviceFromIntent() {

        Intent intent = getActivity().getIntent();
        device = intent.getParcelableExtra("DEVICE_EXTRA");
        AppConstants.currentDeviceSn = device.getSn();
        deviceSn = device.getSn();

        deviceName.setText(device.getName());

        // The versions are taken only when a download URL is also present; the screen then scrolls
        // to the bottom, where the upgrade button sits.
        if (intent.hasExtra("MCU_VER_EXTRA") || intent.hasExtra("FIRMWARE_VER_EXTRA")) {

            if (intent.hasExtra("DOWNLOAD_URL_EXTRA")) {
                mcuVersion = intent.getStringExtra("MCU_VER_EXTRA");
                firmwareVersion = intent.getStringExtra("FIRMWARE_VER_EXTRA");
                downloadUrl = intent.getStringExtra("DOWNLOAD_URL_EXTRA");

                // The listener stays registered, so each later layout pass also posts a scroll to
                // the bottom.
                propertyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Posting defers fullScroll until the current layout pass has finished, so
                        // the scroll uses the final content height.
                        propertyScrollView.post(new Runnable() {

                            @Override
                            public void run() {

                                propertyScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                });
            }
        }

        // The cloud label stays hidden either way; only a cloud service of 1 loads the plan list
        // and shows the service block.
        if (device.getCloudService() == 1) {
            initCloudStorageList();
            mCloudStorageLabel.setVisibility(View.GONE);
            icloudServiceLayout.setVisibility(View.VISIBLE);
        } else {
            mCloudStorageLabel.setVisibility(View.GONE);
            icloudServiceLayout.setVisibility(View.GONE);
        }

        // The upgrade banner needs upgradeCloud 1 and a mode other than 6.
        if (device.getUpgradeCloud() == 1) {
            if(device.getMode() != 6){
                mTopADViews.setVisibility(View.VISIBLE);
            }
        }

        updateCloudStorageService();
        if (!TextUtils.isEmpty(device.getTimezone())) {
            mTimezoneViews.setVisibility(View.VISIBLE);
            mTimezoneTV.setText(device.getTimezone());
        }

        // The notify row appears for the "via-db-v6" oem, compared in lower case under Locale.US,
        // for oems flagged by hasNotifySetting, and for isZ20 oems.
        if (device.getOem().toLowerCase(Locale.US).equals("via-db-v6") || AppConstants.hasNotifySetting(device.getOem())) {
            mNotifyViews.setVisibility(View.VISIBLE);
        }

        if (AppConstants.isZ20(device.getOem())) {
            mNotifyViews.setVisibility(View.VISIBLE);
        }

        if (AppConstants.hidesBatteryRefresh(device.getOem())) {
            mGetBattery.setVisibility(View.GONE);
        }

        mUUIDNum.setText(device.getCname());
        mAPPVersion.setText(AppConstants.appVersion);

        // Mode 6 forces upgradeRequired; the button still appears only if firmwareVersion is
        // non-empty.
        if (device.getMode() == 6) {
            upgradeRequired = true;
            updateUpgradeButton();
        }

        if (device.isSDCardSupport()) {
            mFormatSDCardViews.setVisibility(View.VISIBLE);
            mSDCardRemainViews.setVisibility(View.VISIBLE);
        } else {
            mFormatSDCardViews.setVisibility(View.GONE);
            mSDCardRemainViews.setVisibility(View.GONE);
        }

        // Values 1, 3 and 255 show the switch as on. The state is set before the listener is
        // attached, so this initial setChecked sends nothing to the server.
        notificationMode = device.getNotification();
        if (notificationMode == 1 || notificationMode == 3 || notificationMode == 255) {
            mSwitchRing.setChecked(true);
        } else {
            mSwitchRing.setChecked(false);
        }

        mSwitchRing.setOnCheckedChangeListener((buttonView, isChecked) -> onRingSwitchChanged(buttonView, isChecked));

        String oem = device.getOem();
        // Glide uses error when the load fails and fallback when the image URL is null; both show
        // the oem's placeholder.
        RequestOptions options = new RequestOptions();
        options.error(AppConstants.getDevicePlaceholder(oem, false));
        options.fallback(AppConstants.getDevicePlaceholder(oem, false));
        Glide.with(this).load(device.getProductImg()).apply(options).into(mCover);
        updateStatusViews();

        RequestOptions options2 = new RequestOptions();
        options2.error(AppConstants.isLowPower(device.getOem()) ? R.mipmap.ic_bell_device_low_power : R.mipmap.ic_bell_device);
        options2.fallback(AppConstants.isLowPower(device.getOem()) ? R.mipmap.ic_bell_device_low_power : R.mipmap.ic_bell_device);
        Glide.with(this).load(device.getIconImg()).apply(options2).into(mDeviceTypeImg);

        if (AppConstants.hidesBatteryViews(device.getOem())) {
            batteryViews.setVisibility(View.GONE);
        }

        // The slider is editable only for owners of a device whose status is not 0, or for isZ20
        // devices. A locked slider gets no listener, so pending and saved volume stay equal and
        // onPause sends nothing.
        if (device.isHasRingButton()) {

            mRingVolumeViewLayout.setVisibility(View.VISIBLE);
            savedRingVolume = device.getRingVolume();
            pendingRingVolume = savedRingVolume;

            ringVolume.setProgress(device.getRingVolume());

            if ((device.isOwner() && device.getStatus() != 0) || AppConstants.isZ20(device.getOem())) {
                setupRingVolumeListener();
                ringVolume.setTouchable(true);
            } else {
                ringVolume.setTouchable(false);
            }

        } else {
            mRingVolumeViewLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Only owners may rename; the receiver's rename branch shows the new name when
     * ACTION_DEVICE_RENAMED arrives.
     */
    @OnClick(R.id.rename_device)
    void changeDeviceName() {
        if (device.isOwner()) {
            Intent intent = new Intent(getActivity(), RenameDevice.class);
            intent.putExtra("DEVICE_EXTRA", device);
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), R.string.not_owner_rename_msg, Toast.LENGTH_LONG);
        }
    }

    @OnClick(R.id.remove_device)
    void clickDeviceInfoTab() {
        deleteDevice();
    }

    /**
     * Copies the same Cname value shown in mUUIDNum.
     */
    @OnClick(R.id.copy_sn)
    void copyDeviceSN() {
        String copyData = this.device.getCname();
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text/plain", copyData));
        ToastUtils.show(getActivity(), R.string.copy_to_clipboard_msg, Toast.LENGTH_LONG);
    }

    /**
     * The actions listed here must match the branches in DeviceEventReceiver.onReceive; an action
     * left out here is never delivered to it.
     */
    void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_SD_FORMAT_RESULT);
        filter.addAction(AppConstants.ACTION_DEVICE_EVENT);
        filter.addAction(AppConstants.ACTION_DEVICE_LIST_UPDATED);
        filter.addAction(AppConstants.ACTION_UPGRADE_COMPLETE);
        filter.addAction("ACTION_DEVICE_HAS_BEEN_DELETED");
        filter.addAction("ACTION_DEVICE_UPDATE_ERROR");
        filter.addAction(AppConstants.ACTION_DEVICE_RENAMED);
        filter.addAction(AppConstants.ACTION_RING_VOLUME_CHANGED);
        filter.addAction(AppConstants.ACTION_TIMEZONE_CHANGED);
        filter.addAction("DEVICE_PROPERTIES_FINISH");
        filter.addAction("ACTION_DEVICE_STATE_FAST_STREAMING");
        filter.addAction(AppConstants.ACTION_BATTERY_LEVEL);
        filter.addAction(AppConstants.ACTION_COMMAND_RESULT);

        // The receiver is not exported on every API level, so only this app's broadcasts reach
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // ContextCompat applies the not-exported flag on API levels where the platform
            // registerReceiver has no flags overload.
            ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * isZ20 devices get no volume command: the value is sent through standby, the local cache, the
     * server upload and the shared list. Other devices receive setRingVolume directly.
     */
    void saveRingVolume() {
        if (AppConstants.isZ20(device.getOem())) {
            AddCMDUtils.sendStandby(device.getSn());
            PlayJSONAndObject.saveRingVolume(getActivity(), device.getSn(), pendingRingVolume);
            DeviceApi.INSTANCE.getInstance().uploadRingVolume(getActivity(), device.getSn(), pendingRingVolume + "");
            AppConstants.deviceList.get(AppConstants.deviceList.indexOf(device)).setRingVolume(pendingRingVolume);
            return;
        }


        AddCMDUtils.setRingVolume(device.getSn(), pendingRingVolume);
    }

    /**
     * Mode 6 blocks formatting for everyone; non-owners get a toast and owners get the
     * confirmation dialog.
     */
    @OnClick(R.id.format_sd_card_views)
    void formatSDCard() {

        if (device.getMode() != 6) {
            if (device.isOwner()) {
                showFormatDialog();
            } else {
                ToastUtils.show(getActivity(), R.string.not_owner_format_sd_msg, Toast.LENGTH_LONG);
            }
        } else {
            ToastUtils.show(getActivity(), R.string.operation_failed_for_power_msg, Toast.LENGTH_LONG);
        }

    }


    /**
     * Same checks as formatSDCard, reached from the free-space row.
     */
    @OnClick(R.id.sd_card_remain_views)
    void formatSDCard2() {

        if (device.getMode() != 6) {
            if (device.isOwner()) {
                showFormatDialog();
            } else {
                ToastUtils.show(getActivity(), R.string.not_owner_format_sd_msg, Toast.LENGTH_LONG);
            }
        } else {
            ToastUtils.show(getActivity(), R.string.operation_failed_for_power_msg, Toast.LENGTH_LONG);
        }

    }

    /**
     * A single instance, so removeCallbacks in the battery branch can cancel every pending post of
     * it.
     */
    BatteryRefreshTask batteryRefreshTask = new BatteryRefreshTask();

    /**
     * The five-second fallback is posted on every tap. Only status 2 sends a wakeup and arms the
     * flags, and the spinner then replaces the button; the expected order is wakeup,
     * fast-streaming broadcast, ping, battery broadcast, standby.
     */
    @OnClick(R.id.get_battery)
    void getBattery() {

        handler.postDelayed(batteryRefreshTask, 5000);

        if (device.getStatus() == 2) {


            AddCMDUtils.sendWakeup(device.getSn());

            batteryRequested = true;
            batteryReceived = false;
            fastStreamRequested = false;

            if (mGetBattery.getVisibility() == View.VISIBLE) {
                mGetBattery.setVisibility(View.GONE);
            }

            if (mLoadingForBattery.getVisibility() == View.GONE) {
                mLoadingForBattery.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.frag_device_info, null);
        // Views must be bound before loadDeviceFromIntent, which writes to them immediately.
        ButterKnife.bind(this, root);

        loadDeviceFromIntent();
        registerReceivers();
        // The upgrade state is requested only in upgrade mode, since the button is shown only in
        // that mode.
        if (AppConstants.upgradeMode == AppConstants.UPGRADE_MODE_ENABLED) {
            registerStatusCallback();
        }
        return root;
    }

    DeviceInfoListener listener;

    public void setListener(DeviceInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the ping loop, any pending battery fallback and any delayed notification send
        // before the receiver is removed.
        handler.removeCallbacksAndMessages(null);

        Activity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * notificationMode holds the value last sent or loaded, and lastNotificationMode the value
     * before the latest toggle, used for rollback.
     */
    int notificationMode = 0;
    int lastNotificationMode = 0;

    /**
     * Restores the previous mode and redraws the switch. suppressSwitchEvent makes the listener
     * swallow the change caused by setChecked, so the rollback is not sent to the server.
     */
    void onNotificationFailed() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ProgressDialog.dismissDialog();
                suppressSwitchEvent = true;

                notificationMode = lastNotificationMode;
                if (notificationMode == 1 || notificationMode == 3 || notificationMode == 255) {
                    mSwitchRing.setChecked(true);
                } else {
                    mSwitchRing.setChecked(false);
                }

                ToastUtils.show(getActivity(), R.string.operation_failed, Toast.LENGTH_LONG);
            }
        });

    }

    boolean suppressSwitchEvent = false;

    /**
     * Maps the toggle onto the notification value. Turning on gives 0→1, 1→1, 2→3, and 3 or 255→3;
     * turning off gives 0→0, 1→0, 2→2, and 3 or 255→2. For example, 255 switched off sends 2. The
     * result is sent after a one-second delay.
     */
    private void onRingSwitchChanged(CompoundButton buttonView, boolean isChecked) {

        if (suppressSwitchEvent) {
            suppressSwitchEvent = false;
            return;
        }

        // Saved before the mapping so that onNotificationFailed can put it back.
        lastNotificationMode = notificationMode;

        if (isChecked) {

            if (notificationMode == 0) {

                notificationMode = 1;


            } else if (notificationMode == 1) {

            } else if (notificationMode == 2) {

                notificationMode = 3;


            } else if (notificationMode == 0xff || notificationMode == 3) {

                notificationMode = 3;


            }

        } else {

            if (notificationMode == 0) {

            } else if (notificationMode == 1) {

                notificationMode = 0;


            } else if (notificationMode == 2) {

                notificationMode = 2;


            } else if (notificationMode == 0xff || notificationMode == 3) {

                notificationMode = 2;


            }
        }

        setRingVolumeDelayed(notificationMode);
    }

    /**
     * On success, other screens are told the new value through ACTION_SET_NOTIFICATION with the
     * serial number; any non-zero code rolls the switch back.
     */
    private void onNotificationSet(int code) {

        ProgressDialog.dismissDialog();
        if (code == 0) {
            Intent intent = new Intent("ACTION_SET_NOTIFICATION");
            intent.putExtra("sn", device.getSn());
            intent.putExtra("notification", notificationMode);
            getActivity().sendBroadcast(intent);
            ToastUtils.show(getActivity(), R.string.saved_successfully, Toast.LENGTH_LONG);
        } else {
            onNotificationFailed();
        }
    }

    /**
     * The reply may arrive off the main thread; it is dropped once the fragment has no activity.
     */
    private void onNotificationCallback(int code, Object response) {
        if (getActivity() != null) getActivity().runOnUiThread(() -> onNotificationSet(code));
    }

    private void sendNotificationSetting(int notification) {
        DeviceApi.INSTANCE.getInstance().setNotification(getActivity(), device.getSn(), notification, (i, o) -> onNotificationCallback(i, o));
    }

    /**
     * Shows the loading dialog at once and sends the captured value one second later through the
     * handler, so onDestroy can still cancel it.
     */
    private void setRingVolumeDelayed(int notification) {
        ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        handler.postDelayed(() -> sendNotificationSetting(notification), 1000);
    }

    private void dismissLowBatteryDialog(View view) {
        lowBatteryDialog.dismiss();
    }

    /**
     * Shown at most once per fragment and never stacked. The window is 280 by 320 dp and centred
     * (gravity 17 is Gravity.CENTER). It is called only for levels below 20: 15 gets the
     * low_power_good text and 20% icon, and 8 gets the low_power text and 10% icon.
     */
    private void showLowBatteryDialog(int level) {

        if (dialogShown)
            return;

        if (lowBatteryDialog != null && lowBatteryDialog.isShowing())
            return;

        lowBatteryDialog = new Dialog(getActivity(), R.style.MyDialog);
        lowBatteryDialog.setCancelable(false);

        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_low_power, null);
        lowBatteryDialog.setContentView(dialogView);
        Window dialogWindow = lowBatteryDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = DensityUtils.dp2px(getActivity(), 280.0f);
        int height = DensityUtils.dp2px(getActivity(), 320.0f);
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(17);

        dialogView.findViewById(R.id.ic_close).setOnClickListener((view) -> dismissLowBatteryDialog(view));
        ((TextView) dialogView.findViewById(R.id.low_battery_warning_text)).setText(level > 10 ? R.string.low_power_good : R.string.low_power);
        ((ImageView) dialogView.findViewById(R.id.low_battery_img)).setImageResource(level > 10 ? R.mipmap.ic_battery_20_2 : R.mipmap.ic_battery_10);

        lowBatteryDialog.show();
        dialogShown = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any slider change not yet sent is pushed when the screen is left.
        if (getActivity() != null && savedRingVolume != pendingRingVolume) {
            saveRingVolume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {

            // Starts an asynchronous reload; the rows below use the cache as it stood before that
            // reload completes.
            loadDeviceProperties(device);

            DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(getActivity(), device.getSn());

            if (deviceInfo != null) {
                mWiFiNameValue.setText(deviceInfo.getSsid());
                // Reads like the signal text followed by " (RSSI -55)".
                mWiFiStatusValue.setText(CommentUtils.getWifiSignalText(deviceInfo.getRssi(), getActivity()) + " (RSSI " + deviceInfo.getRssi() + ")");
                rssi = deviceInfo.getRssi();
                updateWifiIcon();

                // An unknown cached level falls back to the level stored on the device.
                if (deviceInfo.getBatteryLevel() == AppConstants.BATTERY_LEVEL_UNKNOWN) {
                    updateBatteryLevel(device.getBatteryLevel());
                } else {
                    updateBatteryLevel(deviceInfo.getBatteryLevel());
                }
            } else {
                updateBatteryLevel(device.getBatteryLevel());
            }
        }

    }

    private void updateRingVolume(int volume) {
        ringVolume.setProgress(volume);
    }

    private void refreshStatus() {
        refreshStorageInfo();
    }

    /**
     * Ends any battery refresh by restoring the button (unless the oem hides it) and hiding the
     * spinner, then draws icon and text. The oem rules after updateBatteryText override the
     * visibility it set.
     */
    private void updateBatteryLevel(int battery) {

        if (!AppConstants.hidesBatteryRefresh(device.getOem())) {
            if (mGetBattery.getVisibility() == View.GONE) {
                mGetBattery.setVisibility(View.VISIBLE);
            }
        }

        if (mLoadingForBattery.getVisibility() == View.VISIBLE) {
            mLoadingForBattery.setVisibility(View.GONE);
        }

        mLoadingForBattery.setVisibility(View.GONE);
        mBatteryLevel.setVisibility(View.VISIBLE);

        mBatteryLevelImg.setImageResource(CommentUtils.getDeviceProBatteryIcon(battery, device));

        updateBatteryText(battery);

        // Offline devices on showsOfflineBattery oems show a plain circle icon and no number.
        if (device.getStatus() == 0 && AppConstants.showsOfflineBattery(device.getOem())) {
            mBatteryLevel.setVisibility(View.GONE);
            mBatteryLevelImg.setImageResource(R.mipmap.ic_circle_26);
        } else if (AppConstants.hidesBatteryLevel(device.getOem())) {
            mBatteryLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Battery layout: if bits 8 to 15 are zero, the low byte is the percentage, so 0x0050 reads as
     * 80%. Any other layout goes through CommentUtils.getBatteryValue. Either way the result is
     * clamped to 0..100.
     */
    private void updateBatteryText(int battery) {
        // Examples: 0x0012 shows "18%" and the low-battery dialog, and 0x00C8 (200) is capped at
        // "100%".
        if (battery == AppConstants.BATTERY_LEVEL_UNKNOWN) {
            mBatteryLevel.setText("-");
        } else if (((battery >> 8) & 0xFF) == 0) {

            int powerLevel = battery & 0xFF;
            if (powerLevel < 0) {
                powerLevel = 0;
            }
            powerLevel = powerLevel > 100 ? 100 : powerLevel;
            mBatteryLevel.setText(powerLevel + "%");

            if (powerLevel < 20) {
                showLowBatteryDialog(powerLevel);
            }
            // In the plain-percentage layout, oems flagged by hidesRawBatteryLevel keep the icon
            // but hide the number.
            if (AppConstants.hidesRawBatteryLevel(device.getOem())) {
                mBatteryLevel.setVisibility(View.GONE);
            } else {
                mBatteryLevel.setVisibility(View.VISIBLE);
            }
        } else {
            int powerLevel = CommentUtils.getBatteryValue(battery);
            if (powerLevel < 0) {
                powerLevel = 0;
            }
            powerLevel = powerLevel > 100 ? 100 : powerLevel;
            mBatteryLevel.setText(powerLevel + "%");
            mBatteryLevel.setVisibility(View.VISIBLE);

            // A value below 100 is hidden on hidesPartialBatteryLevel oems; a full 100 on those
            // oems falls through to the hidesEncodedBatteryLevel check.
            if (powerLevel < 100 && AppConstants.hidesPartialBatteryLevel(device.getOem()))
                mBatteryLevel.setVisibility(View.GONE);
            else if (AppConstants.hidesEncodedBatteryLevel(device.getOem())) {
                mBatteryLevel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the reboot label, unlike refreshStorageInfo, which labels a normal-mode button with
     * upgrade_btn and the version.
     */
    private void updateUpgradeButton() {
        if (!TextUtils.isEmpty(firmwareVersion) && AppConstants.upgradeMode == AppConstants.UPGRADE_MODE_ENABLED && !AppConstants.isZ20(device.getOem())) {
            mUpgradeBtn.setVisibility(View.VISIBLE);
            mUpgradeBtn.setText(R.string.reboot_btn);
        } else {
            mUpgradeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * More than seven days left shows the expiry title, with the value cut to the text before the
     * first space of getExpDate. Seven days or fewer show no title and the day count, so 5 days
     * formats day_left_mod with 5. Zero or fewer hides both views.
     */
    private void updateCloudStorageService() {
        if (device.getLeftDays() > 0) {
            String value = String.format(getString(R.string.day_left_mod), device.getLeftDays());
            String title;
            if (device.getLeftDays() > 7) {
                title = getString(R.string.expire_date) + ":";
                String expDate = device.getExpDate();
                if (expDate != null && expDate.length() > 1) {
                    // show only the date part of the expiry timestamp
                    String[] parts = expDate.split(" ");
                    if (parts != null && parts.length > 1) {
                        value = parts[0];
                    }
                }
            } else {
                title = "";
            }
            mCloudStorageServiceTitle.setText(title);
            mCloudStorageServiceValue.setText(value);
            mCloudStorageServiceValue.setVisibility(View.VISIBLE);
            mCloudStorageServiceTitle.setVisibility(View.VISIBLE);
        } else {
            mCloudStorageServiceValue.setVisibility(View.GONE);
            mCloudStorageServiceTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes are treated as megabytes and shown in GB above 1024. For example, total 30436 and free
     * 800 show "/29.723GB" and "800MB". The version, MAC and upgrade-button rows are redrawn in
     * every case.
     */
    void refreshStorageInfo() {


        String totalSize = "0GB";
        String remainSize = "0GB";

        DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(getActivity(), deviceSn);

        if (deviceInfo != null) {

            if (device.isSDCardSupport()) {
                int total = deviceInfo.getTFVolume();
                int remain = deviceInfo.getTFFreeSpace();


                // Both values at zero mean no card is present.
                if (total > 0 || remain > 0) {
                    // Free space larger than the total is treated as a card fault: owners are
                    // offered a format and the labels are left unchanged.
                    if (remain > total) {
                        if (device.isOwner()) {
                            showSdCardDialog();
                        }
                    } else {
                        try {
                            totalSize = sizeFormat.format(total / 1024f) + "GB";

                            if (remain >= 1024) {
                                remainSize = sizeFormat.format(remain / 1024f) + "GB";
                            } else {
                                remainSize = remain + "MB";
                            }

                        } catch (Exception e) {

                        }

                        mSDCardTotal.setText("/" + totalSize);
                        mSDCardRemain.setText(remainSize);
                    }

                } else {
                    mSDCardTotal.setText(R.string.not_installed);
                    mSDCardRemain.setText("");
                }
            }


            mMCUVersion.setText(device.getCurrentMCUVer());
            mFirmwareVersion.setText(device.getCurrentFirmwareVer());
            mMacAddressValue.setText(device.getMac());
        } else {
            mFirmwareVersion.setText(device.getCurrentFirmwareVer());
            mMCUVersion.setText(device.getCurrentMCUVer());
            mMacAddressValue.setText(device.getMac());
        }


        // A non-empty pending firmware version makes the button visible; mode 6 turns it into the
        // reboot form, and other modes show the upgrade label followed by the version.
        if (!TextUtils.isEmpty(firmwareVersion) && AppConstants.upgradeMode == AppConstants.UPGRADE_MODE_ENABLED && !AppConstants.isZ20(device.getOem())) {
            mUpgradeBtn.setVisibility(View.VISIBLE);

            if (device.getMode() == 6) {
                upgradeRequired = true;
                updateUpgradeButton();
            } else {
                mUpgradeBtn.setText(getResources().getString(R.string.upgrade_btn) + " " + this.firmwareVersion);
            }

        }
    }

    /**
     * The alertDialog field keeps a second copy from opening. Yes sends the format command and
     * starts the ping loop 1.5 s later; the receiver's SD-format branch ends it.
     */
    void showSdCardDialog() {
        if (this.alertDialog != null && this.alertDialog.isShowing())
            return;

        this.alertDialog = new AlertDialog.Builder(getActivity()).create();
        this.alertDialog.setMessage(getResources().getString(R.string.sd_card_full));
        this.alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                ProgressDialog.showWithMessage(getActivity(), R.string.loading);
                AddCMDUtils.sendTfFormat(device.getSn());
                handler.sendEmptyMessageDelayed(constantOne, 1500);
            }
        });
        this.alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_no), (i, j) -> dismissSdCardDialog(i, j));
        this.alertDialog.setCanceledOnTouchOutside(false);
        this.alertDialog.show();
    }

    private void dismissSdCardDialog(DialogInterface dialog, int whichButton) {
        alertDialog.dismiss();
    }

    /**
     * The list sits inside the scroll view, so nested scrolling is off and the touch listener
     * consumes every touch, leaving scrolling to the outer view. Auto-measure lets the list take
     * its full height. The plan data is then fetched.
     */
    private void initCloudStorageList() {
        adapter = new DeviceListAdapter(queueItems);
        recycleView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        DeviceApi.INSTANCE.getInstance().getCloudService(getActivity(), device.getSn(), (code, response) -> onCloudServiceCallback(code, response));
    }

    /**
     * left_days, cycle_days, service_days and info are required; any of them missing throws and
     * leaves the views unchanged. The tier comes from service_days: 365 gives level 3, 180 gives
     * level 2, and anything else, such as 90, gives level 1.
     */
    private void onCloudServiceInfo(int code, Object response) {
        if (code == 0) {
            try {
                JSONObject resultObject = (JSONObject) response;
                int cloudStorageLeftDays, cloudStorageTotalDays, daycycletype;
                String IAPProductId, text;
                int is_free = 0;
                text = resultObject.getString("info");

                if (resultObject.has("is_free"))
                    is_free = resultObject.getInt("is_free");


                cloudStorageLeftDays = resultObject.getInt("left_days");
                daycycletype = resultObject.getInt("cycle_days");
                cloudStorageTotalDays = resultObject.getInt("service_days");
                if (resultObject.has("os_pay_id")) {
                    IAPProductId = resultObject.getString("os_pay_id");
                }

                cloudStorageDaysTxt.setText(String.valueOf(cloudStorageLeftDays));

                cloudStorageTotalLeftDaysTxt.setText(String.format(getString(R.string.day_left_mod), cloudStorageLeftDays));

                cloudStorageTotalDaysTxt.setText(String.valueOf(cloudStorageTotalDays));
                cloudStorageDaysCycleTxt.setText(String.valueOf(daycycletype));

                int c = 1;

                if (cloudStorageTotalDays == 365) {
                    c = 3;
                    cloudStorageDaysTxt.setTextColor(getResources().getColor(R.color.cloud_3_text_color));
                    cloudStorageDaysCycleTxt.setTextColor(getResources().getColor(R.color.cloud_3_text_color));
                    cloudStorageDayTxt.setTextColor(getResources().getColor(R.color.cloud_3_text_color));
                    cloudStorageDaysCycleImg.setBackground(getResources().getDrawable(R.mipmap.ic_cloud_storage_3));
                } else if (cloudStorageTotalDays == 180) {
                    c = 2;
                    cloudStorageDaysTxt.setTextColor(getResources().getColor(R.color.cloud_2_text_color));
                    cloudStorageDaysCycleTxt.setTextColor(getResources().getColor(R.color.cloud_2_text_color));
                    cloudStorageDayTxt.setTextColor(getResources().getColor(R.color.cloud_2_text_color));
                    cloudStorageDaysCycleImg.setBackground(getResources().getDrawable(R.mipmap.ic_cloud_storage_2));
                } else {
                    c = 1;
                    cloudStorageDaysTxt.setTextColor(getResources().getColor(R.color.cloud_1_text_color));
                    cloudStorageDaysCycleTxt.setTextColor(getResources().getColor(R.color.cloud_1_text_color));
                    cloudStorageDayTxt.setTextColor(getResources().getColor(R.color.cloud_1_text_color));
                    cloudStorageDaysCycleImg.setBackground(getResources().getDrawable(R.mipmap.ic_cloud_storage_1));
                }

                cirView.setDays(String.valueOf(cloudStorageLeftDays), cloudStorageTotalDays).setLevel(c);

                // A hidden day count or a free plan swaps the storage block for the history block;
                // both paths fill the same texts.
                if (device.getServiceDaysHide() == 1 || is_free == 1) {
                    icloudStorageLayout.setVisibility(View.GONE);
                    icloudFreeLayout.setVisibility(View.GONE);
                    icloudHistoryLayout.setVisibility(View.VISIBLE);
                    icloudFreeTxt.setText(String.valueOf(daycycletype));
                    icloudHistoryTxt.setText(String.valueOf(daycycletype));
                    icloudFreeTitleTxt.setText(text);
                } else {
                    icloudStorageLayout.setVisibility(View.VISIBLE);
                    icloudFreeLayout.setVisibility(View.GONE);
                    icloudHistoryLayout.setVisibility(View.GONE);
                    icloudFreeTxt.setText(String.valueOf(daycycletype));
                    icloudHistoryTxt.setText(String.valueOf(daycycletype));
                    icloudFreeTitleTxt.setText(text);
                }

                // Cleared before refilling, so repeated loads do not duplicate rows; entries keep
                // the server's order.
                queueItems.clear();

                if (resultObject.has("queue")) {
                    JSONArray queueArray = resultObject.getJSONArray("queue");
                    if (queueArray != null && queueArray.length() > 0) {
                        for (int i = 0; i < queueArray.length(); i++) {
                            CloudServiceItem cloudServiceItem = new CloudServiceItem();
                            JSONObject obj = (JSONObject) queueArray.get(i);
                            if (obj.has("info")) {
                                cloudServiceItem.setInfo(obj.getString("info"));
                            }

                            if (obj.has("cycle_days")) {
                                cloudServiceItem.setCycleDays(obj.getInt("cycle_days"));
                            }
                            if (obj.has("service_days")) {
                                cloudServiceItem.setServiceDays(obj.getInt("service_days"));
                            }


                            if (obj.has("os_pay_id")) {
                                cloudServiceItem.setPayId(obj.getString("os_pay_id"));
                            }

                            queueItems.add(cloudServiceItem);
                        }
                    }
                }
                if (queueItems.size() > 0)
                    adapter.notifyDataSetChanged();

                // A hidden day count also hides the plan list.
                if (device.getServiceDaysHide() == 1) {
                    recycleView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private void onCloudServiceCallback(int code, Object response) {
        if (getActivity() != null) {

            getActivity().runOnUiThread(() -> onCloudServiceInfo(code, response));
        }
    }

    /**
     * Used by non-owners. Yes deletes through the API with a loading dialog, and no only closes
     * the dialog.
     */
    void showDeleteDialog() {
        final AlertDialog a = new AlertDialog.Builder(getActivity()).create();
        a.setTitle(getResources().getString(R.string.to_delete_device_message));
        a.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_yes), (i, j) -> confirmDeleteDevice(i, j));
        a.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_no), (i, j) -> cancelDeleteDialog(a, i, j));

        a.show();
    }

    /**
     * Yes goes to confirmFormatSDCard, which still checks the device status.
     */
    void showFormatDialog() {
        final AlertDialog a = new AlertDialog.Builder(getActivity()).create();
        a.setTitle(getResources().getString(R.string.to_format_sd_message));
        a.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_yes), (i, j) -> confirmFormatSDCard(i, j));
        a.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_no), (i, j) -> cancelFormatDialog(a, i, j));

        a.show();
    }

    private static void cancelUpgradeDialog(AlertDialog alertDialog, DialogInterface dialog, int whichButton) {
        alertDialog.dismiss();
    }

    private static void cancelFormatDialog(AlertDialog alertDialog, DialogInterface dialog, int whichButton) {
        alertDialog.dismiss();
    }


    /**
     * Status 0 blocks the upgrade with the second power message; any other status opens
     * OTAUpgrade.
     */
    private void confirmUpgrade(DialogInterface dialog, int whichButton) {

        if (device.getStatus() != 0) {
            openOtaUpgrade();
        } else {
            ToastUtils.show(getActivity(), R.string.operation_failed_for_power_msg2, Toast.LENGTH_LONG);
        }
    }

    private void confirmDeleteDevice(DialogInterface dialog, int whichButton) {
        ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        DeviceApi.INSTANCE.getInstance().deleteDevice(getActivity(), this.device, (code, response) -> onDeviceDeleted(code, response));
    }

    private static void cancelDeleteDialog(AlertDialog alertDialog, DialogInterface dialog, int whichButton) {
        alertDialog.dismiss();
    }

    /**
     * Moves to the UI thread; success toasts and finishes the host, and failure toasts only.
     */
    private void onDeviceDeleted(int code, Object response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismissDialog();
                if (code == 0) {
                    ToastUtils.show(getActivity(), R.string.device_delete_successfully_msg, Toast.LENGTH_LONG);
                    getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(), R.string.delete_device_failed_message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Formatting is sent only at status 2, using deviceSn, and the ping loop starts 1.5 s later.
     */
    private void confirmFormatSDCard(DialogInterface dialog, int whichButton) {

        if (this.device.getStatus() == 2) {
            ProgressDialog.showWithMessage(getActivity(), R.string.loading);
            AddCMDUtils.sendTfFormat(deviceSn);
            handler.sendEmptyMessageDelayed(constantOne, 1500);
        } else {
            ToastUtils.show(getActivity(), R.string.operation_failed_for_power_msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Shared by showSdCardDialog and dismissSdCardDialog.
     */
    AlertDialog alertDialog;

    /**
     * Status 0 shows Wi-Fi off. Otherwise rssi must be above -60 for the stronger icon: -55 gets
     * wifi_sing_2, while -60 gets wifi_sing_1.
     */
    void updateWifiIcon() {

        if (device.getStatus() == 0) {
            mWifiSingleStatus.setImageResource(R.mipmap.wifi_off);
        } else {
            mWifiSingleStatus.setImageResource(rssi > -60 ? R.mipmap.wifi_sing_2 : R.mipmap.wifi_sing_1);
        }

    }

    /**
     * Mode 6 always shows the offline banner. Status 1 also shows offline, status 2 shows sleep,
     * and -1 or 3 show the spinner with the text made invisible, which keeps its space. All other
     * values show loading, or sleep for isZ20 devices. isZ20 devices are then overridden: status 1
     * shows offline with the spinner and any other status hides the block.
     */
    private void updateStatusViews() {


        if (device.getMode() == 6) {
            mStatusTV.setBackgroundResource(R.drawable.offline_tips);
            mStatusTV.setVisibility(View.VISIBLE);
            mStatusViews.setVisibility(View.VISIBLE);
        } else {

            switch (device.getStatus()) {
                case 1:
                    mStatusTV.setBackgroundResource(R.drawable.offline_tips);
                    mStatusTV.setVisibility(View.VISIBLE);
                    mStatusViews.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mStatusTV.setBackgroundResource(R.drawable.sleep_tips);
                    mStatusTV.setVisibility(View.VISIBLE);
                    mStatusViews.setVisibility(View.VISIBLE);
                    break;
                // Java matches case labels regardless of their order, so -1 and 3 reach their own
                // case below even though default is written first.
                default:
                    if (AppConstants.isZ20(device.getOem())) {
                        mStatusTV.setBackgroundResource(R.drawable.sleep_tips);
                    } else {
                        mStatusTV.setBackgroundResource(R.drawable.loading_tips);
                    }
                    mStatusTV.setVisibility(View.VISIBLE);
                    mStatusViews.setVisibility(View.VISIBLE);
                    break;
                case -1:
                case 3:
                    if (mStatusProgressbar.getVisibility() != View.VISIBLE) {
                        mStatusProgressbar.setVisibility(View.VISIBLE);
                    }

                    if (mStatusTV.getVisibility() != View.INVISIBLE) {
                        mStatusViews.setVisibility(View.VISIBLE);
                        mStatusTV.setVisibility(View.INVISIBLE);
                    }


                    break;


            }
        }


        if (AppConstants.isZ20(device.getOem())) {
            if (device.getStatus() == 1) {
                mStatusTV.setBackgroundResource(R.drawable.offline_tips);
                mStatusProgressbar.setVisibility(View.VISIBLE);
                mStatusViews.setVisibility(View.VISIBLE);
            } else {
                mStatusViews.setVisibility(View.GONE);
                mStatusProgressbar.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Every change, including ones the user did not make, updates pendingRingVolume. At status 1
     * the end of a drag shows a toast, but the value is still kept and sent in onPause.
     */
    private void setupRingVolumeListener() {
        ringVolume.setOnProgressChangedListener(new VoiceBubbleSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(VoiceBubbleSeekBar mySeekBar, int progress, float progressFloat, boolean fromUser) {
                pendingRingVolume = progress;
            }

            @Override
            public void onStopTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat) {
                if (device.getStatus() == 1) {
                    ToastUtils.show(getActivity(), R.string.operation_failed_for_power_msg, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onStartTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

    }


    /**
     * Only owners open the fill-light screen, which receives the serial number as UUID_EXTRA.
     */
    @OnClick(R.id.seMotionView)
    void openFillLight() {

        if (device.isOwner()) {
            Intent intent = new Intent(getActivity(), SettingFillLight.class);
            intent.putExtra("UUID_EXTRA", deviceSn);
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), R.string.not_owner_format_sd_msg, Toast.LENGTH_LONG);
        }


    }

    /**
     * Mode 6 forces upgradeRequired. A required upgrade opens OTAUpgrade at once; otherwise a
     * dialog asks first, and confirmUpgrade checks the status.
     */
    void showUpgradeDialog() {

        if (device.getMode() == 6) {
            upgradeRequired = true;
        }
        if (upgradeRequired) {
            openOtaUpgrade();
        } else {
            final AlertDialog a = new AlertDialog.Builder(getActivity()).create();
            a.setTitle(getResources().getString(R.string.upgrade_btn));

            a.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_yes), (i, j) -> confirmUpgrade(i, j));
            a.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_no), (i, j) -> cancelUpgradeDialog(a, i, j));

            a.show();
        }

    }

    @OnClick(R.id.se_network_view)
    void seNetwork() {
        changeNetwork();
    }

    /**
     * Only owners may change the time zone; the receiver's timezone branch shows the new value
     * when ACTION_TIMEZONE_CHANGED arrives.
     */
    @OnClick(R.id.timezone_views)
    void seTimeZone() {
        if (device.isOwner()) {
            Intent intent = new Intent(getActivity(), SettingDeviceTimeZone.class);
            intent.putExtra("DEVICE_EXTRA", device);
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), R.string.not_owner_rename_msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Opens for every user, with no owner check; the receiver's ring-volume branch shows any
     * change that is broadcast back.
     */
    @OnClick(R.id.ring_volume_views)
    void setRingVol() {
        Intent intent = new Intent(getActivity(), SettingDeviceVolume.class);
        intent.putExtra("DEVICE_EXTRA", device);
        startActivity(intent);
    }

    @OnClick(R.id.top_ad_go)
    void toUpgradeCloudStorage() {
        Intent intent = new Intent(getActivity(), UpgradeSDCardToCloudStorage.class);
        intent.putExtra("DEVICE_EXTRA", device);
        startActivity(intent);
    }

    @OnClick(R.id.mUpgradeBtn)
    void upgradeBtn() {
        showUpgradeDialog();
    }

    @OnClick(R.id.cloud_storage_service_layout)
    void cloudStorageUsedView() {
    }

    @OnClick(R.id.cloud_storage_label)
    void goCloudStorageService() {
    }

    @BindView(R.id.backlight_mode_rl)
    RelativeLayout backlightModeRL;

    /**
     * ButterKnife binds these fields in onCreateView like the others; loadDeviceProperties checks
     * this switch when wdr_enable is 1.
     */
    @BindView(R.id.backlight_mode_swicth)
    Switch backlightModeSwitch;

}
