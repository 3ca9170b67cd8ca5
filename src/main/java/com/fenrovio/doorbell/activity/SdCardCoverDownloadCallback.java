/*
 * Handles the result of the SD-card cover download. It saves the object as a local file prefixed
 * with the activity's header bytes, then shows it if that message is still selected. onSuccess
 * writes the file on the SDK thread and posts onCoverDownloaded to the UI thread. Unlike the
 * online-history variant, the decoded bitmap here is only placed in the image view and is not
 * stored on the activity. onFailure only logs and leaves the message's state unchanged.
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
import com.fenrovio.doorbell.bean.HistoricalMsgForSDCard;

import util.AppUtils;
import util.Logger;

import dialog.DialogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class SdCardCoverDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    /**
     * Gives access to the message whose cover path is written and to the activity's views, header
     * bytes and adapter.
     */
    final SdCardCoverDownloadThread downloadThread;

    SdCardCoverDownloadCallback(SdCardCoverDownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    /**
     * Runs on the UI thread. The state is marked Downloaded for every finished download, whether
     * or not the preview is updated.
     */
    private void onCoverDownloaded(HistoricalMsgForSDCard msg1) {
        msg1.setCoverDownloadState(CoverDownloadState.Downloaded);
        // The preview changes only when it is visible and this message equals the activity's
        // currentMsg.
        if (downloadThread.activity.mImageViewPlayImg.getVisibility() == View.VISIBLE)
            if (msg1.equals(downloadThread.activity.currentMsg)) {
                byte[] sp = AppUtils.readBytes(msg1.getCoverPicPath());
                // A null read skips decoding, but the dialog is still dismissed below.
                if (sp != null) {
                    // The cover file starts with the header bytes, skip them when decoding
                    Bitmap bitmap = BitmapFactory.decodeByteArray(sp,
                            downloadThread.activity.headerBytes.length,
                            sp.length - downloadThread.activity.headerBytes.length);
                    // An undecodable file leaves the previous image in the view.
                    if (bitmap != null) {
                        downloadThread.activity.mImageViewPlayImg.setImageBitmap(bitmap);
                    }
                }
                if (DialogUtils2.isShowing()){
                    DialogUtils2.dismiss();
                }
            }
        // Runs every time, so the list shows the new download state.
        downloadThread.activity.adapter.notifyDataSetChanged();
    }

    /**
     * Only logs; no state change and no UI update follow a failed request.
     */
    @Override
    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // Request exception
        if (clientExcepion != null) {
            // Local exception such as a network exception.
            clientExcepion.printStackTrace();
        }
        if (serviceException != null) {
            // Service exception.
            Logger.log("ErrorCode", serviceException.getErrorCode());
            Logger.log("RequestId", serviceException.getRequestId());
            Logger.log("HostId", serviceException.getHostId());
            Logger.log("RawMessage", serviceException.getRawMessage());
        }
    }

    /**
     * Called on an SDK worker thread; the view updates are handed to the UI thread at the end.
     */
    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        InputStream inputStream = result.getObjectContent();
        byte buffer[] = new byte[2 * 1024];
        int len;
        try {
            File path = new File(downloadThread.msg.getCoverPicPath());
            // Any old file is replaced so leftover bytes from a previous cover cannot trail the
            // new data.
            if (path.exists())
                //noinspection ResultOfMethodCallIgnored
                path.delete();
            //noinspection ResultOfMethodCallIgnored
            path.createNewFile();

            FileOutputStream output = new FileOutputStream(path);
            // The header must come first, because the decoder skips exactly headerBytes.length
            // bytes.
            output.write(downloadThread.activity.headerBytes);
            while ((len = inputStream.read(buffer)) != -1) {
                // Only len bytes are written, so a short final read copies just the bytes actually
                // read.
                output.write(buffer, 0, len);
            }
            output.flush();
            output.close();
            HistoricalMsgForSDCard currentMsg = downloadThread.msg;
            downloadThread.activity.runOnUiThread(() -> onCoverDownloaded(currentMsg));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
