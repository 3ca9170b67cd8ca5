/*
 * Progress listener for the SD-card cover download that only writes debug log lines of the bytes
 * received against the total size.
 */
package com.fenrovio.doorbell.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;

class SdCardProgressCallback implements OSSProgressCallback<GetObjectRequest> {
    final SdCardCoverDownloadThread downloadThread;

    SdCardProgressCallback(SdCardCoverDownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
        // For example, this logs "getobj_progress: 2048  total_size: 10240" after 2048 of 10240
        // bytes.
        OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
    }
}
