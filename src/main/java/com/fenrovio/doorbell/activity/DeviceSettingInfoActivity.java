/*
 * Shows one device's details. onCreate fills the fields the Device already carries. Every onResume
 * asks the server for fresh properties and for a firmware offer, and both replies are posted to
 * the UI thread before any view is touched. showProperties stores the properties, overwrites the
 * versions and fills in Wi-Fi, battery and SD card. showUpgrade reveals the upgrade button. The
 * copy and remove taps act on the same Device.
 */
package com.fenrovio.doorbell.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceInfo;
import com.fenrovio.doorbell.databinding.MainSettingInfoBinding;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PlayJSONAndObject;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.onlinehelp.net.DeviceApi;

import org.json.JSONObject;

/**
 * The settings-info page of one device (DEVICE_EXTRA): its name and state, its serial (copied on a
 * tap), firmware and MCU versions, Wi-Fi, battery and SD card as its properties give them, the
 * firmware the server offers (DeviceVersionInfoActivity) and its removal (DeleteDeviceActivity).
 * The firmware page, the removal and the purchase page close it when they are done.
 */
public class DeviceSettingInfoActivity extends BaseActivity {
    /**
     * Set in onCreate by data binding; every view on the page is reached through it.
     */
    MainSettingInfoBinding binding;
    Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.main_setting_info);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        // The binding's field names don't follow the ids: each line names the view it sets.
        binding.iconImage.setOnClickListener(v -> finish()); // finish_layout
        binding.confirmText.setText(device.getName()); // top_device_name
        // Status 1 shows online; any other value, 0 included, shows offline.
        binding.deviceNameText.setText(device.getStatus() == 1 ? R.string.device_online : R.string.device_offline); // status
        binding.moreText.setText(device.getCname()); // pro_device_num_value
        binding.descText.setOnClickListener(v -> copySerial()); // pro_device_num_copy_tv
        binding.nicknameText.setText(device.getCurrentFirmwareVer()); // pro_firmware_ver_tips
        binding.tagText.setText(device.getCurrentMCUVer()); // pro_mcu_ver_value
        binding.saveText.setOnClickListener(v -> removeDevice()); // tv_editor
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so values changed elsewhere are picked up; the
        // result code is ignored and only the response is read.
        DeviceApi.INSTANCE.getInstance().getProperties(this, device.getSn(), (code, response) -> runOnUiThread(() -> showProperties(response)));
        DeviceApi.INSTANCE.getInstance().checkUpgrade(this, device, 0, (code, response) -> runOnUiThread(() -> showUpgrade(response)));
    }

    private void showProperties(Object response) {
        // Anything but a JSONObject holding a properties object, a null reply included, leaves the
        // screen as onCreate set it.
        JSONObject properties = response instanceof JSONObject ? ((JSONObject) response).optJSONObject("properties") : null;
        // isFinishing stops a late reply from filling a page the user has already closed.
        if (properties == null || isFinishing()) return;
        // The properties are saved first and read back as DeviceInfo, so the fields below come
        // from the stored copy rather than the raw JSON.
        PlayJSONAndObject.saveDeviceInfo(this, device.getSn(), properties);
        DeviceInfo info = PlayJSONAndObject.getDeviceInfo(this, device.getSn());
        // Versions are overwritten only when the key is present, so a partial reply keeps the
        // values taken from the Device.
        if (properties.has("firmware_ver")) binding.nicknameText.setText(properties.optString("firmware_ver"));
        if (properties.has("mcu_ver")) binding.tagText.setText(properties.optString("mcu_ver"));
        binding.weekText.setText(info.getSsid()); // net_info_wifi_name_value
        binding.repeatText.setText(CommentUtils.getWifiSignalText(info.getRssi(), this)); // net_info_wifi_status_value
        // An unknown stored level falls back to the Device's own level; for example, an unknown
        // stored level with a device level of 80 shows "80%".
        int battery = info.getBatteryLevel() == AppConstants.BATTERY_LEVEL_UNKNOWN ? device.getBatteryLevel() : info.getBatteryLevel();
        binding.retryText.setText(battery + "%"); // top_views_battery_value
        // Without SD support the three SD fields are left as the layout has them; sizes are shown
        // as stored, with only " MB" appended.
        if (device.isSDCardSupport()) {
            binding.durationText.setVisibility(View.VISIBLE); // device_info_sd_name_value
            binding.percentText.setVisibility(View.VISIBLE); // pro_sd_card_remain_value
            binding.sizeText.setVisibility(View.VISIBLE); // pro_sd_card_total_value
            binding.percentText.setText(info.getTFFreeSpace() + " MB");
            binding.sizeText.setText("/" + info.getTFVolume() + " MB");
        }
    }

    /** A newer firmware from the server shows the upgrade button, which opens the firmware page. */
    private void showUpgrade(Object response) {
        JSONObject offer = response instanceof JSONObject ? ((JSONObject) response).optJSONObject("content") : null;
        // The button appears only when the reply has content with a non-empty download_url.
        // Nothing here hides it again, so a later empty reply leaves an earlier offer showing.
        if (offer == null || offer.optString("download_url").isEmpty() || isFinishing()) return;
        binding.saveButton.setVisibility(View.VISIBLE); // upgrade_btn
        binding.saveButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, DeviceVersionInfoActivity.class);
            intent.putExtra("currentFirmwareVer", offer.optString("firmware_ver")); // the offered version, which the page shows
            intent.putExtra("downloadUrl", offer.optString("download_url"));
            startActivity(intent);
        });
    }

    private void copySerial() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets getCname, the value shown in the serial field, while the server
        // requests use getSn.
        clipboard.setPrimaryClip(ClipData.newPlainText("sn", device.getCname()));
        EUtils.showToastRes(this, R.string.copy_device_sn_success, Toast.LENGTH_SHORT);
    }

    private void removeDevice() {
        // Non-owners only get a message; the removal page is never opened for them.
        if (!device.isOwner()) {
            EUtils.showToastRes(this, R.string.not_owner_remove_device_msg, Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(this, DeleteDeviceActivity.class);
        intent.putExtra("DEVICE_EXTRA", device);
        startActivity(intent);
    }
}
