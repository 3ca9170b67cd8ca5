/*
 * A Thread that starts the download of a HistoricalMsg's first cover. run builds a
 * GetObjectRequest from the message's bucket and the given object key. It hands the request to the
 * OSSClient with a Historical2ChannelVideosForPlayOnline$16$1 callback, which writes the file and
 * updates the list.
 */
package com.fenrovio.doorbell.activity;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.fenrovio.doorbell.bean.HistoricalMsg;

class Historical2ChannelVideosForPlayOnline$16 extends Thread {
   final Historical2ChannelVideosForPlayOnline this$0;
   final OSSClient val$client;
   final HistoricalMsg val$msg;
   final String val$objectKey;

   Historical2ChannelVideosForPlayOnline$16(Historical2ChannelVideosForPlayOnline online, OSSClient client, HistoricalMsg msg, String objectKey) {
      this.this$0 = online;
      this.val$client = client;
      this.val$msg = msg;
      this.val$objectKey = objectKey;
   }

   @Override
   public void run() {
      OSSClient client = this.val$client;
      GetObjectRequest request = new GetObjectRequest(this.val$msg.getBucket(), this.val$objectKey);
      // asyncGetObject does not wait for the result, so run ends right after enqueueing and the
      // outcome arrives in the callback.
      client.asyncGetObject(request, new Historical2ChannelVideosForPlayOnline$16$1(this));
   }
}
