/*
 * Downloads one history message's second cover image from object storage in the background and
 * shows it in the second placeholder view while that is still useful. The caller fills objectKey,
 * msg, ossClient and activity before start(). run() only queues an asynchronous get, and the real
 * work happens in its callback. The cached file holds activity.imagePrefix followed by the image
 * bytes, and the display step skips that prefix before decoding. Once the file is closed, the
 * message is marked Downloaded on the UI thread, whether or not the image is shown.
 */
package com.fenrovio.doorbell.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//用于下载图片的线程类
class Cover2PicDownloader extends Thread{
    /**
     * Key of the image inside the bucket that msg.getBucket() names.
     */
    String objectKey;
    HistoricalMsg msg;
    OSSClient ossClient;
    /**
     * Supplies imagePrefix, the view binding, currentMsg and the UI thread used by the callback.
     */
    HistoryVideoPreviewG50Activity activity;
    @Override
    public void run(){
        //从OSS下载图片
        ossClient.asyncGetObject(new GetObjectRequest(msg.getBucket(), objectKey),
                new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // 请求成功
                        InputStream inputStream = result.getObjectContent();
                        byte[] buffer = new byte[2048];
                        int len;
                        FileOutputStream fileOutputStream = null;
                        try {
                            // An earlier file at this path is removed first, so only the new
                            // download is stored there.
                            File file = new File(msg.getCover2PicPath());
                            if(file.exists()){
                                file.delete();
                            }
                            file.createNewFile();
                            fileOutputStream = new FileOutputStream(file);
                            // The prefix goes first, so every reader must skip imagePrefix.length
                            // bytes before decoding, as the UI step below does.
                            fileOutputStream.write(activity.imagePrefix);
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            activity.runOnUiThread(()->{
                                //如果当前正在显示默认封面图片,再读取刚下载的封面
                                msg.setCoverDownloadState(CoverDownloadState.Downloaded);
                                // Replaces the image only while the placeholder is still visible
                                // and the same message is still current; otherwise the file just
                                // stays on disk for later use.
                                if(activity.binding.playDefault2Image.getVisibility() == View.VISIBLE
                                        && msg.equals(activity.currentMsg)){
                                    byte[] fileBuffer = CommentUtils.readFileBytes(msg.getCover2PicPath());
                                    if(fileBuffer != null) {
                                        // Example: an 8-byte prefix and a 4008-byte file give 4000
                                        // bytes, decoded from offset 8.
                                        int coverLen = fileBuffer.length - activity.imagePrefix.length;
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(fileBuffer, activity.imagePrefix.length, coverLen);
                                        // A null bitmap means the bytes did not decode, so the
                                        // placeholder is left unchanged.
                                        if(bitmap != null){
                                            activity.binding.playDefault2Image.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // After an I/O error the message is not marked Downloaded.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常，如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            // Server-side errors are only logged; no retry is made.
                            if (serviceException != null) {
                                // 服务异常
                                LogUtil.i("ErrorCode", serviceException.getErrorCode());
                                LogUtil.i("RequestId", serviceException.getRequestId());
                                LogUtil.i("HostId", serviceException.getHostId());
                                LogUtil.i("RawMessage", serviceException.getRawMessage());
                            }
                        }
                    }
                });
    }
}
