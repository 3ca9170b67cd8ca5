package com.fenrovio.doorbell.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
   final Historical2CoverDownloadThread this$1;

   Historical2CoverDownloadCallback(Historical2CoverDownloadThread thread) {
      this.this$1 = thread;
   }

   private void showDownloadedCover(HistoricalMsg msg) {
      msg.setCoverDownloadState(CoverDownloadState.Downloaded);
      // The image is drawn only when the play image view is visible (0) and this message is
      // current. Other messages just get the state change and the list refresh.
      if (this.this$1.this$0.mImageViewPlayImg.getVisibility() == 0 && msg.equals(this.this$1.this$0.currentMsg)) {
         byte[] bytes = CommentUtils.readFileBytes(msg.getCoverPicPath());
         if (bytes != null) {
            // skip the header bytes written in front of the image data
            byte[] coverHeader = this.this$1.this$0.coverHeader;
            // For example, a 16-byte header in a 1000-byte file decodes 984 bytes starting at
            // offset 16.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, coverHeader.length, bytes.length - coverHeader.length);
            // A null bitmap means the data could not be decoded, and the previous image stays.
            if (bitmap != null) {
               this.this$1.this$0.mImageViewPlayImg.setImageBitmap(bitmap);
            }
         }

         // The dialog is dismissed only in the visible, current case.
         if (ProgressDialog.isDialogShowing()) {
            ProgressDialog.dismissDialog();
         }
      }

      this.this$1.this$0.msgAdapter.notifyDataSetChanged();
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
      try {
         InputStream inputStream = result.getObjectContent();
         byte[] buffer = new byte[2048];
         File file = new File(this.this$1.val$msg.getCoverPicPath());
         if (file.exists()) {
            file.delete();
         }

         file.createNewFile();
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         // Writing and decoding must use the same coverHeader, or the decode offset will be wrong.
         fileOutputStream.write(this.this$1.this$0.coverHeader);

         int data;
         // Copies in chunks of up to 2048 bytes until read returns -1.
         while((data = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, data);
         }

         fileOutputStream.flush();
         fileOutputStream.close();
         HistoricalMsg msg = this.this$1.val$msg;
         // Image, dialog and adapter changes are posted to the UI thread.
         this.this$1.this$0.runOnUiThread(() -> this.showDownloadedCover(msg));
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
