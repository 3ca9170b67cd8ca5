/*
 * Prepares the per-user log file and opens EUtils.logStream for LogWriteRunnable to write to. The
 * log directory is set to the activity's files directory, the directory and the file are created
 * if missing, and a stream is opened over the file. Any failure is swallowed.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.sth.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;

class LogFileSetupRunnable implements Runnable {

    /**
     * Must be assigned before run; a null activity throws inside the try and leaves logStream
     * unchanged.
     */
    Activity activity;

    @Override
    public void run() {
        try {
            EUtils.setLogDirectory(activity.getFilesDir().getPath() + "/");
            LogUtil.log("JJJJJ", "log 路径：" + EUtils.logPath);
            File targetFile = new File(EUtils.logPath);
            if (!targetFile.exists()) {
                targetFile.mkdirs(); // 递归创建目录
            }
            String logFileName = DoorbellApplication.loginUsername + "_cloud_log.txt";
            File fs = new File(EUtils.logPath, logFileName);
            if (!fs.exists()) {
                fs.createNewFile();
            }
            FileInputStream fis = new FileInputStream(fs);
            Scanner scanner = new Scanner(fis);
            StringBuffer sb = new StringBuffer();
            while (scanner.hasNext()) {
                sb.append(scanner.next());
                sb.append("\n");
            }
            scanner.close();
            // The stream is opened without append mode, so the file is truncated each time setup
            // runs.
            EUtils.logStream = new FileOutputStream(fs);
        } catch (Exception e) {
        }
    }
}
