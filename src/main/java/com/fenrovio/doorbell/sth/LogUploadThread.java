/*
 * Background job that sends each log file in the log directory through OSSClientUtil and deletes
 * files under 10 bytes. The context field must be set before start, since run reads it first.
 */
package com.fenrovio.doorbell.sth;

import android.content.Context;
import android.text.TextUtils;

import com.fenrovio.doorbell.DoorbellApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

class LogUploadThread extends Thread {

    Context context;

    @Override
    public void run() {
        try {
            File file = new File(context.getFilesDir().getPath() + DoorBellConfig.ekenLogDir);
            if (!file.exists() || !file.isDirectory()) {
                return;
            }

            if (file.listFiles() == null || file.listFiles().length <= 0) {
                return;
            }
            File[] files = file.listFiles();
            ArrayList<File> que = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // Files shorter than 10 bytes are collected for deletion instead of uploaded;
                // uploaded files are not deleted here.
                if (f.length() < 10) {
                    que.add(f);
                    continue;
                }
                OSSClientUtil ossClientUtil = new OSSClientUtil(context, DoorbellFileOperator.getUriForFile(context, f));

                String username = "0";
                if (!TextUtils.isEmpty(DoorbellApplication.loginUsername)) {
                    username = DoorbellApplication.loginUsername;
                }
                // Upload names are the username, or 0 when none is logged in, plus the current
                // time of day to the millisecond.
                String logname = username + "-" + EKENLogUtil.millisTimeFormat.format(new Date());
                ossClientUtil.uploadErrorLogFileToOSS(f.getPath(), logname);
            }

            // Deletion runs only after the loop, so an exception during any upload skips all
            // pending deletes.
            for (int i = 0; i < que.size(); i++) {
                que.get(i).delete();
            }
        } catch (Exception e) {

        }
    }
}
