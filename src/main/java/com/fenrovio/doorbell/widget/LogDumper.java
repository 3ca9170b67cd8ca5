/*
 * Runs a shell command on its own thread and copies each non-empty output line that contains
 * filterText to a file stream. cmds must be set before the thread starts. The loop ends when the
 * running flag is cleared or the command's output ends. The finally block releases the process,
 * reader and file stream whether the loop ends normally or through an IOException.
 */
package com.fenrovio.doorbell.widget;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogDumper extends Thread {

    private String filterText;
    private FileOutputStream output;
    private Process process = null;
    private BufferedReader br = null;
    private boolean running = true;
    String cmds = null;

    @Override
    public void run() {
        try {
            process = Runtime.getRuntime().exec(cmds);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = null;
            // running is checked before each blocking readLine and again after it, so a cleared
            // flag takes effect at the next line rather than during the wait.
            while (this.running && (line = br.readLine()) != null) {
                if (!running) {
                    break;
                }
                if (line.length() == 0) {
                    continue;
                }
                // Lines are written only when an output stream exists, each with a newline
                // appended and encoded in the platform default charset.
                if (output != null && line.contains(this.filterText)) {
                    output.write((line + "\n").getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Destroying the process first ends the command even when the loop stopped early.
            if (process != null) {
                process.destroy();
                process = null;
            }
            if (br != null) {
                try {
                    br.close();
                    br = null;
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
