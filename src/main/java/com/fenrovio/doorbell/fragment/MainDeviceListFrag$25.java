/*
 * Callback for a credential request tied to a historical message. On code 0 it reads the content
 * object and fills in four credential fields. It caches them in preferences under a key built from
 * the message and copies them into DoorBellConfig's static account fields. Then, on the UI thread,
 * it starts either the cloud-log upload or the notify-file upload. Those static fields are shared
 * application state, so later uploads use the credentials stored most recently.
 */
package com.fenrovio.doorbell.fragment;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.onlinehelp.net.RequestCallBack;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

class MainDeviceListFrag$25 implements RequestCallBack {
    HistoricalMsg historicalMsg;
    MainDeviceListFrag fragment;

    MainDeviceListFrag$25(HistoricalMsg historicalMsg, MainDeviceListFrag fragment) {
      this.historicalMsg = historicalMsg;
      this.fragment = fragment;
    }

    @Override
    public void onResult(int code, @Nullable Object result) {
      if (code == 0) {
        try {
          // The result is cast to JSONObject, and a missing content key makes getJSONObject throw,
          // so either case falls into the empty catch below.
          JSONObject jSONObject = ((JSONObject) result).getJSONObject("content");
          if (jSONObject != null) {
            String accessKeyId;
            String accessKeySecret;
            String securityToken = "";
            // Each field defaults to an empty string when absent, so the cached object always
            // carries all four keys.
            if (jSONObject.has("AccessKeyId")) {
              accessKeyId = jSONObject.getString("AccessKeyId");
            } else {
              accessKeyId = "";
            } 
            if (jSONObject.has("AccessKeySecret")) {
              accessKeySecret = jSONObject.getString("AccessKeySecret");
            } else {
              accessKeySecret = "";
            } 
            String expiration = jSONObject.has("Expiration") ? jSONObject.getString("Expiration") : "";
            if (jSONObject.has("SecurityToken"))
              securityToken = jSONObject.getString("SecurityToken"); 
            // Expiration is converted from its ISO-style text pattern to seconds, so the cache
            // holds a number rather than the raw string.
            long l = EUtils.parseDateToSeconds(expiration, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            JSONObject credentials = new JSONObject();
            credentials.put("AccessKeyId", accessKeyId);
            credentials.put("AccessKeySecret", accessKeySecret);
            credentials.put("Expiration", l);
            credentials.put("SecurityToken", securityToken);
            // The key joins serial, endpoint and OSS id with no separator: serial AB1, endpoint x
            // and id 7 give AB1x7.
            PreferencesUtils.putString2(this.fragment.getActivity(),
                this.historicalMsg.getDeviceSn() + this.historicalMsg.getEndpoint() + this.historicalMsg.getOssFromId(),
                credentials.toString());
            DoorBellConfig.accountName = accessKeyId;
            DoorBellConfig.accountPassword = accessKeySecret;
            DoorBellConfig.appToken = securityToken;
            // Time sync takes precedence over the upgrade check; when neither flag is set, nothing
            // is uploaded.
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    if (DoorbellApplication.isTimeSynced) {
                      MainDeviceListFrag$25.this.fragment.uploadCloudLogs();
                    } else if (DoorbellApplication.isUpgradeChecked) {
                      MainDeviceListFrag$25.this.fragment.uploadNotifyFiles();
                    } 
                  }
                });
          } 
        } catch (Exception exception) {}
      } 
    }
  }
