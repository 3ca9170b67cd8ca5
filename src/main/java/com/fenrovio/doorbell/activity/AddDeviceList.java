/*
 * Lists the device models that can be added and starts the matching setup flow. Each model tile
 * opens AddDeviceOpenWiFi with the device type from the launching intent and a guide type number.
 * The sharing entry scans a QR code, takes a share key out of its JSON and sends it to DeviceApi,
 * then shows the outcome in a ResultDialogTask dialog. The request's callback is moved onto the UI
 * thread before any result is handled.
 */
package com.fenrovio.doorbell.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.ToastUtils;

import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrovio.onlinehelp.net.DeviceApi;

public class AddDeviceList extends BaseActivity {
	@BindView(R.id.btn_left)
	ImageButton btnLeft;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.btn_right)
	Button btnRight;
	@BindView(R.id.batteryCam1Name)
	TextView batteryCam1Name;
	@BindView(R.id.batteryCam2Name)
	TextView batteryCam2Name;
	@BindView(R.id.batteryCam3Name)
	TextView batteryCam3Name;

	/**
	 * Replaced in onCreate by the launching intent's extra, which is null if absent, then passed
	 * along by every tile.
	 */
	String deviceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setContentView(R.layout.add_device_list);
		ButterKnife.bind(this);
		title.setText(R.string.title_activity_devices_add);
		btnRight.setVisibility(View.GONE);
		batteryCam1Name.setText(getResources().getString(R.string.battery_cam_title) + " 1");
		batteryCam2Name.setText(getResources().getString(R.string.battery_cam_title) + " 2");
		batteryCam3Name.setText("EXT-" + getResources().getString(R.string.battery_cam_title));
		Intent intentData = getIntent();
		deviceType = intentData.getStringExtra(AppConstants.EXTRA_DEVICE_TYPE);


	}


	@OnClick(R.id.batteryCam1)
	void openOpenWiFiFromBatteryCam1() {
		Intent intent = new Intent(this, AddDeviceOpenWiFi.class);
		intent.putExtra(AppConstants.EXTRA_DEVICE_TYPE, deviceType);
		// AddDeviceLEDBlinking reads this extra under the same key: it tests 1 and 2 directly, and
		// 3 falls to its default branch.
		intent.putExtra(AppConstants.EXTRA_GUIDE_TYPE, 1);
		startActivity(intent);
	}


	@OnClick(R.id.batteryCam2)
	void openOpenWiFiFromBatteryCam2() {
		Intent intent = new Intent(this, AddDeviceOpenWiFi.class);
		intent.putExtra(AppConstants.EXTRA_DEVICE_TYPE, deviceType);
		intent.putExtra(AppConstants.EXTRA_GUIDE_TYPE, 2);
		startActivity(intent);
	}


	@OnClick(R.id.batteryCam3)
	void openOpenWiFiFromBatteryCam3() {
		Intent intent = new Intent(this, AddDeviceOpenWiFi.class);
		intent.putExtra(AppConstants.EXTRA_DEVICE_TYPE, deviceType);
		intent.putExtra(AppConstants.EXTRA_GUIDE_TYPE, 3);
		startActivity(intent);
	}


	@OnClick(R.id.v7_view)
	void openOpenWiFiFromV7() {
		Intent intent = new Intent(this, AddDeviceOpenWiFi.class);
		intent.putExtra(AppConstants.EXTRA_DEVICE_TYPE, deviceType);
		intent.putExtra(AppConstants.EXTRA_GUIDE_TYPE, AppConstants.GUIDE_TYPE_V7);
		startActivity(intent);
	}


	@OnClick(R.id.devices_add_by_sharing)
	void devicesAddShareByScan() {
		// While the camera permission is still denied the scanner does not open; the user gets a
		// tip and the permission request, and must tap again after granting it.
		boolean isGrant = PermissionUtil.Companion.isPermissionDenied(this, Manifest.permission.CAMERA);
		if (isGrant) {
			ToastUtils.showToast(this, R.string.devices_add_sharing_camera_permission_tip, Toast.LENGTH_LONG);
			PermissionUtil.Companion.requestPermission(this, Manifest.permission.CAMERA);
		} else {
			Intent intent = new Intent(this, ScanQRCode.class);
			startActivityForResult(intent, 0xc0de);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner request is handled. The text comes from ScanQRCode's own extra if
		// present, otherwise from the ZXing intent result, and a failed parse yields an empty
		// string. A null data intent does nothing and shows no toast.
		if (requestCode == 0xc0de) {
			String result = "";
			if (data != null) {
				if (data.hasExtra(ScanQRCode.EXTRA_RESULT)) {
					result = data.getStringExtra(ScanQRCode.EXTRA_RESULT);
				} else {
					try {
						IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
						if (scanResult != null)
							result = scanResult.getContents();
						else
							result = "";
					} catch (Exception ignored) {
						result = "";
					}
				}

				if (TextUtils.isEmpty(result)) {
					ToastUtils.showToast(this, R.string.scan_result_fail, Toast.LENGTH_LONG);
				} else {
					LogUtil.debug(">>>:TAG_BASEACTIVITY:", "扫描成功,str=" + result);
					try {
						// The payload must be a JSON object with a qrkey of 1 to 64 characters,
						// for example {"qrkey":"abc"}. Text that is not JSON is only logged, and a
						// JSON object without qrkey is ignored silently.
						JSONObject qrObject = new JSONObject(result);
						if (qrObject.has("qrkey")) {
							final String skey = qrObject.getString("qrkey");
							if (TextUtils.isEmpty(skey) || skey.length() > 64) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showToast(AddDeviceList.this, R.string.devices_share_incorrect_add_code, Toast.LENGTH_LONG);
									}
								});
							} else {
								requestAddShare(skey);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void requestAddShare(String deviceKey) {
		DeviceApi.INSTANCE.getInstance().addSharedDevice(this, deviceKey, this::postAddResult);
	}

	/**
	 * The DeviceApi callback may arrive off the main thread, so the handling is posted to the UI
	 * thread.
	 */
	private void postAddResult(int resultCode, Object object) {
		runOnUiThread(() -> handleAddResult(resultCode, object));
	}

	/**
	 * The outer resultCode is the request status, and only 0 parses the body, whose own resultCode
	 * then picks the message. Example: outer 0 with body resultCode 10031 gives the expired-QR
	 * message. Body 10006 sends the relogin broadcast but still shows the network error text, as
	 * does any unlisted code or a nonzero outer status. A dialog is shown in every case.
	 */
	private void handleAddResult(int resultCode, Object object) {
		int returnError = R.string.error_network;
		if (resultCode == 0) {
			try {
				JSONObject result = (JSONObject) object;
				resultCode = result.getInt("resultCode");
				if (resultCode == 0) {
					returnError = R.string.devices_share_add_success;
					sendBroadcast(new Intent("TO_UPDATE_DEVICES_LIST"));
				} else if (resultCode == 10006) {
					sendBroadcast(new Intent().setAction("TO_RELOGIN_ACTION"));
				} else if (resultCode == 10031) {
					returnError = R.string.devices_share_expired_qr;
				} else if (resultCode == 10082) {
					returnError = R.string.devices_share_incorrect_add_code;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		showResultDialog(returnError);
	}

	/**
	 * Passes the string resource id, not a server code; DialogDismissListener compares it to
	 * decide whether to close this screen.
	 */
	private void showResultDialog(int returnError) {
		runOnUiThread(new ResultDialogTask(this, returnError));
	}


	@OnClick(R.id.btn_left)
	void rightBtn() {
		finish();
	}
}
