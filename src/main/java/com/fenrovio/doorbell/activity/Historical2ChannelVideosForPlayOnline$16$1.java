/*
 * Handles the asynchronous download of a HistoricalMsg's first cover image. On success it writes
 * coverPrefix and then the downloaded bytes to the path from getCoverPicPath. Then, on the UI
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

class Historical2ChannelVideosForPlayOnline$16$1 implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
   final Historical2ChannelVideosForPlayOnline$16 this$1;

   Historical2ChannelVideosForPlayOnline$16$1(Historical2ChannelVideosForPlayOnline$16 thread) {
      this.this$1 = thread;
   }

   /**
    * onSuccess posts this to the UI thread because it touches the dialog and the adapter's views.
    * Notifying the adapter lets the list rebind rows with the new Downloaded state.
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
      // try-with-resources closes the object stream whether the copy succeeds or throws an
      // IOException.
      try (InputStream inputStream = result.getObjectContent()) {
         byte[] buffer = new byte[2048];
         File file = new File(this.this$1.val$msg.getCoverPicPath());
         // An older file at this path is removed, so the new file holds only this download.
         if (file.exists()) {
            file.delete();
         }

         file.createNewFile();
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         // the cover file starts with the prefix bytes, followed by the downloaded data
         fileOutputStream.write(this.this$1.this$0.coverPrefix);

         int data;
         // read returns how many bytes it filled, and only that many are written. A 5000-byte
         // object is therefore copied as 2048, 2048, then 904 bytes.
         while((data = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, data);
         }

         fileOutputStream.flush();
         fileOutputStream.close();
         HistoricalMsg msg = this.this$1.val$msg;
         // The state change and refresh come only after the file is fully written and closed, so
         // the list never rebinds to a partial cover.
         this.this$1.this$0.runOnUiThread(() -> this.showDownloadedCover(msg));
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
