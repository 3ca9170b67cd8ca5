/*
 * Receives the result of one cover download queued by Historical2CoverDownloadThread. onSuccess
 * writes coverHeader and then the downloaded bytes to the message's cover path, then posts
 * showDownloadedCover to the UI thread. showDownloadedCover marks the message downloaded, draws
 * the cover only when that message is the one on screen, and refreshes the list. The online
 * activity supplies coverHeader, the current message, the image view and the adapter.
 */
package com.fenrovio.doorbell.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.widget.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Completion callback that saves the cover with coverHeader in front and shows it if its message
 * is still current.
 */
class Historical2CoverDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
   /**
    * Gives access to this download's message and to the activity it belongs to.
    */
   final Historical2CoverDownloadThread thread;

   Historical2CoverDownloadCallback(Historical2CoverDownloadThread thread) {
      this.thread = thread;
   }

   private void showDownloadedCover(HistoricalMsg msg) {
      // Set on the UI thread before the adapter refresh below reads it.
      msg.setCoverDownloadState(CoverDownloadState.Downloaded);
      // The image is drawn only when the play image view is visible and this message is
      // current. Other messages just get the state change and the list refresh.
      if (this.thread.online.mImageViewPlayImg.getVisibility() == View.VISIBLE && msg.equals(this.thread.online.currentMsg)) {
         // A null read skips decoding, but the dialog below is still dismissed.
         byte[] bytes = CommentUtils.readFileBytes(msg.getCoverPicPath());
         if (bytes != null) {
            // skip the header bytes written in front of the image data
            byte[] coverHeader = this.thread.online.coverHeader;
            // For example, a 16-byte header in a 1000-byte file decodes 984 bytes starting at
            // offset 16.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, coverHeader.length, bytes.length - coverHeader.length);
            // A null bitmap means the data could not be decoded, and the previous image stays.
            if (bitmap != null) {
               this.thread.online.mImageViewPlayImg.setImageBitmap(bitmap);
            }
         }

         // The dialog is dismissed only in the visible, current case.
         if (ProgressDialog.isDialogShowing()) {
            ProgressDialog.dismissDialog();
         }
      }

      // Runs for every message, current or not, so list rows pick up the Downloaded state.
      this.thread.online.msgAdapter.notifyDataSetChanged();
   }

   /**
    * Failures are only logged. The cover state stays as it was.
    */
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
      // An IOException anywhere in the write leaves the state unchanged and the cover unshown; it
      // is only printed.
      try {
         InputStream inputStream = result.getObjectContent();
         byte[] buffer = new byte[2048];
         File file = new File(this.thread.msg.getCoverPicPath());
         if (file.exists()) {
            file.delete();
         }

         file.createNewFile();
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         // Writing and decoding must use the same coverHeader, or the decode offset will be wrong.
         fileOutputStream.write(this.thread.online.coverHeader);

         int data;
         // Copies in chunks of up to 2048 bytes until read returns -1.
         while((data = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, data);
         }

         // Flushed and closed before the UI post, so the read in showDownloadedCover finds the
         // complete file.
         fileOutputStream.flush();
         fileOutputStream.close();
         HistoricalMsg msg = this.thread.msg;
         // Image, dialog and adapter changes are posted to the UI thread.
         this.thread.online.runOnUiThread(() -> this.showDownloadedCover(msg));
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
