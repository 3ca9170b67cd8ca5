/*
 * Handles the asynchronous download of a HistoricalMsg's second cover image. On success it writes
 * coverPrefix and then the downloaded bytes to the path from getCover2PicPath. Then, on the UI
 * thread, it marks the message Downloaded, dismisses a showing ProgressDialog and refreshes
 * msgAdapter. Failures are only logged.
 */
package com.fenrovio.doorbell.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.widget.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class Historical2ChannelVideosForPlayOnline$17$1 implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
   final Historical2ChannelVideosForPlayOnline$17 this$1;

   Historical2ChannelVideosForPlayOnline$17$1(Historical2ChannelVideosForPlayOnline$17 thread) {
      this.this$1 = thread;
   }

   /**
    * onSuccess posts this to the UI thread because it touches the dialog and the adapter's views.
    * Notifying the adapter makes the list rebind rows with the Downloaded state.
    */
   private void showDownloadedCover(HistoricalMsg msg) {
      msg.setCoverDownloadState(CoverDownloadState.Downloaded);
      if (ProgressDialog.isShowing()) {
         ProgressDialog.dismiss();
      }

      this.this$1.this$0.msgAdapter.notifyDataSetChanged();
   }

   @Override
   public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
      if (clientException != null) {
         clientException.printStackTrace();
      }

      if (serviceException != null) {
         LogUtil.error("ErrorCode", serviceException.getErrorCode());
         LogUtil.error("RequestId", serviceException.getRequestId());
         LogUtil.error("HostId", serviceException.getHostId());
         LogUtil.error("RawMessage", serviceException.getRawMessage());
      }

   }

   @Override
   public void onSuccess(GetObjectRequest request, GetObjectResult result) {
      try {
         InputStream inputStream = result.getObjectContent();
         byte[] buffer = new byte[2048];
         File file = new File(this.this$1.val$msg.getCover2PicPath());
         // Any earlier file at this path is deleted first, so the new file holds only this
         // download.
         if (file.exists()) {
            file.delete();
         }

         file.createNewFile();
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         // the cover file starts with the prefix bytes, followed by the downloaded data
         fileOutputStream.write(this.this$1.this$0.coverPrefix);

         int data;
         // Only the count that read reports is written. A 3000-byte object is copied as 2048
         // bytes, then 952.
         while((data = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, data);
         }

         fileOutputStream.flush();
         fileOutputStream.close();
         // The object stream is closed here after the copy. An IOException thrown earlier skips
         // this close and the UI update.
         inputStream.close();
         HistoricalMsg msg = this.this$1.val$msg;
         this.this$1.this$0.runOnUiThread(() -> this.showDownloadedCover(msg));
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
