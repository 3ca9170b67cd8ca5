/*
 * Downloads one cover image from OSS storage, saves it to a local file and shows it if the user is
 * still looking at that message. The SDK calls onSuccess off the UI thread; it writes the
 * activity's header bytes and then the object body to the message's cover path, and then posts
 * onCoverDownloaded to the UI thread. onCoverDownloaded marks the message as downloaded and
 * decodes the file only when the preview image is visible and the message is the activity's
 * currentMsg. onFailure only logs, so the message's download state is left as it was.
 */
package com.fenrovio.doorbell.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;

import util.AppUtils;
import util.Logger;

import dialog.DialogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class CoverDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    /**
     * Supplies the message being fetched and the activity whose views, header bytes and adapter
     * are updated.
     */
    final CoverDownloadThread downloadThread;

    CoverDownloadCallback(CoverDownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    /**
     * Runs on the UI thread. The state is set before the visibility check so the list redraw shows
     * the new state for any message, not only the current one.
     */
    private void onCoverDownloaded(HistoricalMsg msg1) {
        msg1.setCoverDownloadState(CoverDownloadState.Downloaded);
        // Both conditions must hold to touch the preview: a hidden preview or a different selected
        // message leaves only the state change and the adapter refresh.
        if (downloadThread.activity.mImageViewPlayImg.getVisibility() == View.VISIBLE)
            if (msg1.equals(downloadThread.activity.currentMsg)) {
                // A null result skips decoding, but the dialog below is still dismissed because
                // that check sits outside this branch.
                byte[] sp = AppUtils.readBytes(msg1.getCoverPicPath());
                // Decoding starts after the header that onSuccess wrote. For example, with a
                // 16-byte header and a 1040-byte file it decodes 1024 bytes from offset 16.
                if (sp != null) {
                    // The cover file starts with the header bytes, skip them when decoding
                    downloadThread.activity.coverBitmap = BitmapFactory.decodeByteArray(sp,
                            downloadThread.activity.headerBytes.length,
                            sp.length - downloadThread.activity.headerBytes.length);
                    // If the bytes are not a decodable image, coverBitmap is set to null and the
                    // view keeps its previous image.
                    if (downloadThread.activity.coverBitmap != null) {
                        downloadThread.activity.mImageViewPlayImg.setImageBitmap(downloadThread.activity.coverBitmap);
                    }
                }
                if (DialogUtils2.isShowing()){
                    DialogUtils2.dismiss();
                }
            }
        // Always runs, so the list reflects the Downloaded state even when the preview was not
        // updated.
        downloadThread.activity.adapter.notifyDataSetChanged();
    }

    /**
     * Either exception may be null, so each is checked and logged on its own. Nothing is posted to
     * the UI thread.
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
     * Runs on an SDK worker thread, so file I/O happens here and view work is posted to the UI
     * thread.
     */
    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        InputStream inputStream = result.getObjectContent();
        byte buffer[] = new byte[2 * 1024];
        int len;
        try {
            File path = new File(downloadThread.msg.getCoverPicPath());
            // The old file is removed first so stale bytes from an earlier, longer cover cannot
            // remain. The delete and create results are ignored.
            if (path.exists())
                //noinspection ResultOfMethodCallIgnored
                path.delete();
            //noinspection ResultOfMethodCallIgnored
            path.createNewFile();

            FileOutputStream output = new FileOutputStream(path);
            // The header goes before the body; onCoverDownloaded relies on this and skips exactly
            // headerBytes.length bytes.
            output.write(downloadThread.activity.headerBytes);
            // read returns -1 at end of stream. Only len bytes are written, so the last short
            // chunk is not padded with old buffer contents.
            while ((len = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            output.close();
            HistoricalMsg hm = downloadThread.msg;
            // The views may only be changed on the UI thread, hence runOnUiThread.
            downloadThread.activity.runOnUiThread(() -> onCoverDownloaded(hm));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
