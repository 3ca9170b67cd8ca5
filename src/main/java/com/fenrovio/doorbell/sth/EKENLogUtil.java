/*
 * Writes the app's local text log: one file per logged-in user per day under the app's files
 * directory, appended line by line with the user agent string in front. formatLogEntry builds
 * pipe-separated entries, and getLogFile picks or creates the day's file that writeLog appends to.
 */
package com.fenrovio.doorbell.sth;

import android.content.Context;
import android.text.TextUtils;

import com.fenrovio.doorbell.DoorbellApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EKENLogUtil {

    /**
     * fileDateFormat names the daily file, logTimeFormat stamps each entry, and LogUploadThread
     * uses millisTimeFormat to name uploads.
     */
    public static SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.US);
    public static SimpleDateFormat millisTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    /**
     * 格式化记录日志
     *
     * @param traceid 跟踪ID
     * @param type    操作类型
     * @param content 记录的信息内容
     * @return
     */
    public static String formatLogEntry(String type, int traceid, String content) {
        // Entries whose type contains app_update_property are dropped by returning an empty
        // string, which writeLog also skips; otherwise type open, traceid 7 and content ok give
        // time|open|7|ok.
        if (type.contains("app_update_property")) {
            return "";
        }
        return logTimeFormat.format(new Date()) + "|" + type + "|" + traceid + "|" + content;
    }

    /**
     * 获得当前日志文件 ，不存在便新建
     *
     * @return
     */
    public static File getLogFile(Context context) {

        // Username u gives u_ followed by the yyyyMMdd date and .log, so each user starts a new
        // file each day.
        String logpath = context.getFilesDir().getPath()
                + DoorBellConfig.ekenLogDir
                + DoorbellApplication.loginUsername + "_" + fileDateFormat.format(new Date()) + ".log";

        File logfile = new File(logpath);
        if (!logfile.exists()) {
            try {
                logfile.createNewFile();
            } catch (IOException e) {
                // Returning null here makes writeLog drop the entry instead of throwing.
                return null;
            }
        }
        return logfile;
    }

    /**
     * 写入本地日志
     */
    public static void writeLog(Context context, String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            File logfile = getLogFile(context);
            if (logfile == null) {
                return;
            }
            String logStr = DoorbellApplication.userAgentString + "|" + content;
            // Opened in append mode so earlier entries of the day are kept.
            FileOutputStream outputStream = new FileOutputStream(logfile, true);
            outputStream.write((logStr + "\n").getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
