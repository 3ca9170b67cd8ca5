/*
 * Writes a newline and then content to EUtils.logStream; it does nothing until setup has opened
 * the stream, and write errors are ignored.
 */
package com.fenrovio.doorbell.widget;

class LogWriteRunnable implements Runnable {

    String content;

    @Override
    public void run() {
        try {
            if (EUtils.logStream != null) {
                EUtils.logStream.write("\n".getBytes());
                EUtils.logStream.write(content.getBytes());
            }
        } catch (Exception e) {
        }
    }
}
