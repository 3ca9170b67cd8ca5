/*
 * Copies this app's logcat output into a file under the app's files directory, on a background
 * thread. getInstance builds one shared helper that resolves and creates the log directory and
 * records the process id. start launches a LogDumper that runs logcat and appends each line
 * mentioning that id, and stopDumping asks it to end. A helper has at most one dumper between
 * start and stopDumping.
 */
package com.fenrovio.doorbell.utils;

import android.content.Context;

import com.fenrovio.doorbell.sth.DoorBellConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatHelper {

    private static LogcatHelper instance;
    /**
     * Replaced when the helper is built, so this default holds only until getInstance first runs.
     */
    private static String logDir = "/AppLog";
    private int pid;
    private LogDumper dumper = null;

    private LogcatHelper(Context context) {
        setupLogDir(context);
        pid = android.os.Process.myPid();
    }

    /**
     * The context is used only on the first call; later calls return the same helper whatever
     * context they pass.
     */
    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public void setupLogDir(Context context) {
        logDir = context.getFilesDir().getPath() + DoorBellConfig.logCacheDir;
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Starts copying this process's logcat lines into log-xxx.log in the log directory, the file
     * the me tab uploads; does nothing while a copy is running.
     */
    public void start() {
        if (dumper == null) {
            dumper = new LogDumper(String.valueOf(pid), logDir);
            dumper.start();
        }
    }

    public void stopDumping() {
        // Clearing the reference lets start launch a new dumper at once, while the old thread
        // keeps blocking in readLine until logcat prints another line or closes.
        if (dumper != null) {
            dumper.stopRunning();
            dumper = null;
        }
    }

    private class LogDumper extends Thread {

        private Process process;
        private BufferedReader reader;
        private FileOutputStream output;
        private boolean running;
        private String filter;
        String command;

        /**
         * Opens (appending) the output file before the thread starts; without it no line is kept.
         */
        LogDumper(String pid, String dir) {
            // Matching is by substring, so pid 123 also keeps lines that contain 1234 anywhere.
            this.filter = pid;
            try {
                output = new FileOutputStream(new File(dir, "log-xxx.log"), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            command = "logcat -v time";
            running = true;
        }

        public void stopRunning() {
            running = false;
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line = "";
                while (running) {
                    line = reader.readLine();
                    // running is checked again after the blocking read, so a line that arrives
                    // after stopRunning is not written.
                    if (line == null || !running) {
                        break;
                    }
                    if (line.length() == 0) continue;
                    // If the file failed to open, output is null and lines are still read but
                    // dropped.
                    if (output != null&& line.contains(filter) ) {
                        output.write((line + "\n").getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on normal exit and on read errors, ending the logcat process and releasing
                // the reader and the file.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }
    }
}
