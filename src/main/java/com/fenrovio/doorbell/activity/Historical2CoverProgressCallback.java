/*
 * Progress listener that the thread attaches to every cover request; onProgress has an empty body,
 * so progress changes nothing on screen.
 */
package com.fenrovio.doorbell.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;

/**
 * Progress listener attached to the cover request. Progress values are ignored.
 */
class Historical2CoverProgressCallback implements OSSProgressCallback<GetObjectRequest> {
   final Historical2CoverDownloadThread thread;

   Historical2CoverProgressCallback(Historical2CoverDownloadThread thread) {
      this.thread = thread;
   }

   @Override
   public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
   }
}
