/*
 * Fetches an SD-card cover from OSS storage on a background thread, using the endpoint and bucket
 * of the activity's first device rather than of the message. It attaches a progress listener and a
 * result callback to the request and returns once the asynchronous get is queued. A null endpoint
 * ends run before any request is made, so neither callback fires.
 */
package com.fenrovio.doorbell.activity;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.fenrovio.doorbell.bean.HistoricalMsgForSDCard;

import util.AppConstants;

class SdCardCoverDownloadThread extends Thread {
    /**
     * Supplies the device list, the application context and the views the callback updates.
     */
    final HistoricalVideosSupportSDCardPro activity;
    final String objectKey;
    final HistoricalMsgForSDCard msg;

    SdCardCoverDownloadThread(HistoricalVideosSupportSDCardPro activity1, String objectKey1, HistoricalMsgForSDCard currentMsg) {
        activity = activity1;
        objectKey = objectKey1;
        msg = currentMsg;
    }

    public void run() {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AppConstants.accessKeyId,
                AppConstants.accessKeySecret, AppConstants.securityToken);
        // 传入Endpoint、STS token服务获得的SecurityToken和初始化好的credentialProvider，初始化一个OSSClient
        String mServer = activity.devices.get(0).getEndpoint();
        // With no endpoint no client is built; the message's state is left untouched.
        if (mServer == null)
            return;
        mServer = mServer.replaceAll("http://", "");
        OSS mOSSClient = new OSSClient(activity.getApplicationContext(), mServer, credentialProvider);
        // 构造一个下载请求
        GetObjectRequest request = new GetObjectRequest(activity.devices.get(0).getBucket(), objectKey);
        request.setProgressListener(new SdCardProgressCallback(this));
        // 异步下载
        mOSSClient.asyncGetObject(request, new SdCardCoverDownloadCallback(this));
    }

}
