/*
 * Fetches one object per thread from the message's bucket and endpoint. run builds the client,
 * attaches the progress and completion callbacks, and queues the request. The thread then ends
 * while the download goes on.
 */
package com.fenrovio.doorbell.activity;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.sth.DoorBellConfig;

/**
 * Worker thread that downloads one cover, using a client built from the stored STS credentials and
 * the message's endpoint.
 */
class Historical2CoverDownloadThread extends Thread {
   /**
    * Both callbacks reach the activity, message and key through this thread.
    */
   final Historical2VideosForPlayOnline online;
   final HistoricalMsg msg;
   final String objectKey;

   Historical2CoverDownloadThread(Historical2VideosForPlayOnline online, HistoricalMsg msg, String objectKey) {
      this.online = online;
      this.msg = msg;
      this.objectKey = objectKey;
   }

   @Override
   public void run() {
      // A new credential provider and client are created on every run.
      OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(DoorBellConfig.accountName, DoorBellConfig.accountPassword, DoorBellConfig.appToken);
      OSSClient client = new OSSClient(this.online.getApplicationContext(), this.msg.getEndpoint(), credentialProvider);
      // The bucket comes from the message, while the key comes from the constructor and is not
      // derived from the message here.
      GetObjectRequest getObject = new GetObjectRequest(this.msg.getBucket(), this.objectKey);
      getObject.setProgressListener(new Historical2CoverProgressCallback(this));
      // Returns once queued. The Historical2CoverDownloadCallback writes the file later.
      client.asyncGetObject(getObject, new Historical2CoverDownloadCallback(this));
   }
}
