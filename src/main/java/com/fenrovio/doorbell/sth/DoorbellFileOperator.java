/*
 * Builds file names and paths for doorbell videos and snapshots, copies finished videos into the
 * shared gallery, and turns content or file Uris back into filesystem paths. The path builders
 * join a device serial with a message time, falling back to the current millis, and place the
 * result under the app cache or the DCIM storage directory from DoorBellConfig. Gallery writes go
 * through MediaStore under DCIM/Seeing on API 29 and above, and through a direct file write plus a
 * media-scan broadcast below that. The directories the path builders point into are created by
 * createAppDirectories, on a background thread.
 */
package com.fenrovio.doorbell.sth;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fenrovio.doorbell.bean.HistoricalMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * 文件工具类：复制文件、Uri转路径、创建目录、保存图片、复制文件到媒体库
 * 以及自定义路径：视频缓存路径、相册视频路径
 */
public class DoorbellFileOperator {

    /**
     * 复制文件到媒体库
     *
     * @param context
     * @param sourcFile
     * @param targetFile
     */
    public static void copyToGallery(Context context, File sourcFile, File targetFile) {

        // On API 29 and above the video is inserted through MediaStore; below that it is written
        // straight to targetFile.
        if (Build.VERSION.SDK_INT >= 29) {
            copyVideoViaMediaStore(context, sourcFile);
        } else {
            copyFileViaChannel(context, sourcFile, targetFile);
        }

        // Runs after either branch: whenever targetFile is still missing, including after a
        // MediaStore insert that stored the video elsewhere, the channel copy writes it, so below
        // API 29 this acts as a retry of a failed first copy.
        if (!targetFile.exists()) {
            copyFileViaChannel(context, sourcFile, targetFile);
        }
    }

    /**
     * Inserts a video row under DCIM/Seeing named after the source file, then streams the source
     * bytes into the Uri that MediaStore returns. Every exception is swallowed, so callers get no
     * signal of failure and copyToGallery relies on its targetFile existence check instead.
     */
    private static void copyVideoViaMediaStore(Context context, File sourcFile) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();

            long dateTaken = System.currentTimeMillis();
            if (dateTaken == 0) {
                dateTaken = System.currentTimeMillis();
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, sourcFile.getName());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, sourcFile.getName());
            values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis());
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATA, sourcFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.SIZE, sourcFile.length());
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4v-es");
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Seeing");

            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            os = (FileOutputStream) contentResolver.openOutputStream(uri);
            long total = 0;
            is = new FileInputStream(sourcFile);
            // Copies in 4 KB chunks until end of stream or until the bytes read reach the count
            // available() gave at open; a 10000-byte file takes reads of 4096, 4096 and 1808, and
            // the next read returns -1.
            byte[] b = new byte[1024 * 4];
            int len;
            long l = is.available();
            while ((len = is.read(b)) != -1 && total < l) {
                total += len;
                os.write(b, 0, len);
                os.flush();
            }
            is.close();
        } catch (Exception e) {
        } finally {
            // Closing is repeated here so both streams are released on the error path as well;
            // close failures are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Copies sourcFile byte for byte into targetFile with a channel transfer, truncating any
     * existing target, then asks the media scanner to index the new file so it shows in the
     * gallery.
     */
    private static void copyFileViaChannel(Context context, File sourcFile, File targetFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(sourcFile).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();
            // Transfers the whole source size, starting at position 0 of the target.
            outChannel.transferFrom(inChannel, 0, inChannel.size());

            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(targetFile);
            intentBc.setData(uri);
            context.sendBroadcast(intentBc);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each channel is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFileIfExists(String path) {
        // The delete result is ignored, so a file that cannot be removed stays in place with no
        // notice.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取手机上视频缓存存储的路径
     *
     * @param context
     * @param msg
     * @return
     */
    public static String getCacheFilePath(Context context, HistoricalMsg msg) {
        // The message time, when present, replaces the current millis; spaces and colons become
        // dashes, so serial X1 with time "12 34:56" gives X1_12-34-56.cache in the video cache
        // directory.
        String strCurDateTime = System.currentTimeMillis() + "";
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.getTime())) {
                strCurDateTime = msg.getTime();
            }
        }
        String videoname = msg.getDeviceSn() + "_" + strCurDateTime.replace(" ", "-").replace(":", "-");
        String cachepath = CommentUtils.getCachePath(context) + DoorBellConfig.videoCacheDir + videoname + ".cache";
        return cachepath;
    }

    /**
     * Reads the _data column of the first matched row and returns it, or null when the cursor is
     * null or empty or the query throws; the cursor is closed in every case.
     */
    private static String queryDataColumn(Context context, Uri contentUri, String selection,
                                          String[] selectionArgs) {
        String path = null;

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(index);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 获取相册目录下视频存储的路径
     *
     * @param msg
     * @return
     */
    public static String getStorageMp4Path(HistoricalMsg msg) {
        // Same naming as the cache path builders, but the file goes into the DCIM storage
        // directory with an .mp4 extension.
        String strCurDateTime = System.currentTimeMillis() + "";
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.getTime())) {
                strCurDateTime = msg.getTime();
            }
        }
        String picname = msg.getDeviceSn() + "_" + strCurDateTime.replace(" ", "-").replace(":", "-");
        return DoorBellConfig.storageDcimDir + picname + ".mp4";
    }

    /**
     * 为指定设备生成 mp4 路径
     */
    public static String buildMp4PathForDevice(String deviceSn, String timeStr) {
        // Takes the serial and time directly instead of from a message; an empty time falls back
        // to the current millis, which holds no spaces or colons to replace.
        String strCurTime = System.currentTimeMillis() + "";
        String safeTs = (TextUtils.isEmpty(timeStr) ? strCurTime : timeStr).replace(" ", "-").replace(":", "-");
        String picname = deviceSn + "_" + safeTs;
        return DoorBellConfig.storageDcimDir + picname + ".mp4";
    }

    /**
     * Adds a 2 right before the extension, so X1 with "12 34:56" becomes X1_12-34-562.mp4, a
     * second file beside the one getStorageMp4Path names.
     */
    public static String getStorageMp4AltPath(HistoricalMsg msg) {
        String strCurDateTime = System.currentTimeMillis() + "";
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.getTime())) {
                strCurDateTime = msg.getTime();
            }
        }
        String picname = msg.getDeviceSn() + "_" + strCurDateTime.replace(" ", "-").replace(":", "-");
        return DoorBellConfig.storageDcimDir + picname + "2.mp4";
    }

    /**
     * Content Uris are resolved through DocumentsContract on API 19 and above or by a plain _data
     * query below it; file Uris return their path; any other scheme returns null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (Build.VERSION.SDK_INT >= 19) {
                path = getDocumentPath(context, uri);
            } else {
                path = getDataPathLegacy(context, uri);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * 获取手机上视频缓存存储的路径
     *
     * @param context
     * @param msg
     * @return
     */
    public static String getCacheMp4Path(Context context, HistoricalMsg msg) {
        // Same base name as getCacheFilePath but with .mp4, so the .cache and .mp4 files for one
        // message sit side by side in the video cache directory.
        String strCurDateTime = System.currentTimeMillis() + "";
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.getTime())) {
                strCurDateTime = msg.getTime();
            }
        }
        String videoname = msg.getDeviceSn() + "_" + strCurDateTime.replace(" ", "-").replace(":", "-");
        String cachepath = CommentUtils.getCachePath(context) + DoorBellConfig.videoCacheDir + videoname + ".mp4";
        return cachepath;
    }

    /**
     * Cache-directory counterpart of getStorageMp4AltPath, appending 2 before .mp4.
     */
    public static String getCacheMp4AltPath(Context context, HistoricalMsg msg) {
        String strCurDateTime = System.currentTimeMillis() + "";
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.getTime())) {
                strCurDateTime = msg.getTime();
            }
        }
        String videoname = msg.getDeviceSn() + "_" + strCurDateTime.replace(" ", "-").replace(":", "-");
        String cachepath = CommentUtils.getCachePath(context) + DoorBellConfig.videoCacheDir + videoname + "2.mp4";
        return cachepath;
    }

    @SuppressLint("NewApi")
    private static String getDocumentPath(Context context, Uri uri) {
        String path = null;

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids have the form type:rowId, so video:42 selects the video table
                // and queries _id = 42.
                final String type = docId.split(":")[0];
                final Uri contentUri;
                final String selection = MediaStore.Images.Media._ID + "=?";
                final String[] selectionArgs = new String[]{docId.split(":")[1]};

                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = null;
                }

                path = queryDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // Download ids are parsed as a numeric row id. A non-numeric id yields a null path.
                try {
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));

                    path = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            } else if (isExternalStorageDocument(uri)) {
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    // Only the primary volume is mapped: primary:DCIM/a.mp4 becomes the external
                    // storage root plus /DCIM/a.mp4; other volumes leave the path null.
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        }
        // MediaStore
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document, such as a direct MediaStore Uri, is looked up
            // by its own _data column.
            path = queryDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    private static String getDataPathLegacy(Context context, Uri uri) {
        // Below API 19 content Uris are resolved only by querying their _data column.
        return queryDataColumn(context, uri, null, null);
    }

    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri;
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.N) {
            String authority = "com.fenrovio.doorbell.fileprovider";
            fileUri = FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * 初始化应用所需要创建的目录
     *
     * @param context
     */
    public static void createAppDirectories(final Context context) {
        // Directory creation runs on a new thread and this method returns at once, so the
        // directories may not exist yet when the caller continues.
        new Thread() {
            @Override
            public void run() {
                File dir_liveview = new File(CommentUtils.getCachePath(context) + DoorBellConfig.liveViewCoverDir);
                if (!dir_liveview.exists()) {
                    dir_liveview.mkdirs();
                }

                File dir_video_cache = new File(CommentUtils.getCachePath(context) + DoorBellConfig.videoCacheDir);
                if (!dir_video_cache.exists()) {
                    dir_video_cache.mkdirs();
                }

                File dir_pcm_cache = new File(CommentUtils.getCachePath(context) + DoorBellConfig.pcmCacheDir);
                if (!dir_pcm_cache.exists()) {
                    dir_pcm_cache.mkdirs();
                }

                File dir_picture_file = new File(DoorBellConfig.storageDcimDir);
                if (!dir_picture_file.exists()) {
                    // mkdir creates only the last path segment, unlike the mkdirs calls above, so
                    // the DCIM storage directory is made only when its parent already exists.
                    dir_picture_file.mkdir();
                }
            }
        }.start();
    }

    /**
     * These three authority checks decide which branch of getDocumentPath parses the document id.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 判断文件是否存在且有内容
     *
     * @param path 文件路径
     * @return true:存在且有内容
     */
    public static boolean fileHasContent(String path) {
        File file = new File(path);
        // A zero-length file counts as having no content, the same as a missing one.
        return file.exists() && file.length() > 0;
    }

    /**
     * 存bitmap到相册
     *
     * @param bitmap
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String path) throws Exception {

        // A null bitmap is a silent no-op.
        if (bitmap == null) {
            return;
        }

        // On API 29 and above the path argument is not used: the image is inserted under
        // DCIM/Seeing with a display name of the current millis plus .jpg.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver contentResolver = context.getContentResolver();

            long dateTaken = System.currentTimeMillis();
            if (dateTaken == 0) {
                dateTaken = System.currentTimeMillis();
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, dateTaken + ".jpg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, dateTaken + ".jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.SIZE, bitmap.getByteCount());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Seeing");

            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            FileOutputStream os = (FileOutputStream) contentResolver.openOutputStream(uri);
            // Written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            if (os != null) {
                os.close();
            }

        } else {
            // Below API 29 the image goes to path directly and a scan broadcast makes it visible
            // in the gallery; an IOException here reaches the caller through throws Exception.
            File file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }

            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intentBc.setData(uri);
            context.sendBroadcast(intentBc);
        }
    }
}
