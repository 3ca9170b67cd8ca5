/*
 * Resets the download progress by calling updateDownloadProgress with 0.
 */
package com.fenrovio.doorbell.activity;

class Historical2ChannelVideosForPlayOnline$20 implements Runnable {
   Historical2ChannelVideosForPlayOnline this$0;

   @Override
   public void run() {
      this.this$0.updateDownloadProgress(0);
   }
}
