/*
 * Fetches one message's cover from OSS storage on a background thread. run builds a client from
 * the STS credentials in AppConstants and the message's own endpoint, then issues an asynchronous
 * get of objectKey from the message's bucket. CoverDownloadCallback reads activity and msg back
 * from this object. run returns as soon as the request is queued, so the thread ends before the
 * download does.
 */
package com.fenrovio.doorbell.activity;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.fenrovio.doorbell.bean.HistoricalMsg;

import util.AppConstants;

class CoverDownloadThread extends Thread {
    /**
     * Provides the application context for the client and receives the result through the
     * callback.
     */
    final HistoricalVideosForPlayOnlineJs2 activity;
    final HistoricalMsg msg;
    final String objectKey;

    CoverDownloadThread(HistoricalVideosForPlayOnlineJs2 activity1, HistoricalMsg msg1, String objectKey1) {
        activity = activity1;
        msg = msg1;
        objectKey = objectKey1;
    }

    public void run() {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AppConstants.accessKeyId,
                AppConstants.accessKeySecret, AppConstants.securityToken);
        // 传入Endpoint、STS token服务获得的SecurityToken和初始化好的credentialProvider，初始化一个OSSClient
        OSS mOSSClient = new OSSClient(activity.getApplicationContext(), msg.getEndpoint(), credentialProvider);
        // 构造一个下载请求
        GetObjectRequest request = new GetObjectRequest(msg.getBucket(), objectKey);
        // 异步下载
        mOSSClient.asyncGetObject(request, new CoverDownloadCallback(this));
    }
}
