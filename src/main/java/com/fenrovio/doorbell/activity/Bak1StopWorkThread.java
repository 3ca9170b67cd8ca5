/*
 * Background thread that waits on a LiveViewForTwoDetectionBak1's worker flags, stops its frame
 * parser and closes its heartbeat socket. It then posts a Bak1StopWorkTask that carries this
 * thread's flag to the activity's handler for the UI follow-up.
 */
package com.fenrovio.doorbell.activity;

import d4.Logger;

class Bak1StopWorkThread extends Thread {

	final LiveViewForTwoDetectionBak1 activity;
	
	final int flag;

	
	Bak1StopWorkThread(LiveViewForTwoDetectionBak1 activity,int flag)
	  {
		this.activity = activity;
		this.flag = flag;
	  }
	
	@Override
	public void run() {

		// Spin while every worker flag is still set
		while ((activity.audioEncoding) && (activity.audioSendRunning) &&
	            (activity.videoRunning) && (activity.videoDecoding) && 
	            (activity.audioRunning) && (activity.audioDecoding) && 
	            (activity.udpHeartbeatRunning) && (activity.heartbeatRunning) && 
	            (activity.statsRunning) && (activity.rdSessionRunning))
	      {
	      }
	      // The loop above ends as soon as any single flag is false, and it does not sleep between
	      // checks.
	      Logger.d("VVV", "stopWork: flag=1");
	      
	      Logger.d("VVV", "stopWork: flag=2");
	      if (activity.frameParser != null) {
	    	  activity.frameParser.stop();
	      }
	      Logger.d("VVV", "stopWork: flag=4");
	      if (activity.heartbeatSocket != null) {
	    	  activity.heartbeatSocket.close();
	      }
	      Logger.d("VVV", "stopWork: flag=5");
	      // Posting moves the dialog and view changes onto the handler's thread, after the parser
	      // and socket are already shut down here.
	      activity.handler.post(new Bak1StopWorkTask(this));
		
	}


}
