/*
 * Shows a countdown of a Device's LED-on time as text, ticking once per second. setDevice loads
 * the remaining seconds, setContext supplies the Activity whose UI thread applies each tick, and
 * startCountdown runs a java.util.Timer that posts formatCountdown results to setText. Each tick
 * writes the remaining seconds back to the device. Reaching zero, or calling stopCountdown,
 * cancels the timer, clears the device's running state and time, and hides the view.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LedTextView extends AppCompatTextView {

    private long remainingSeconds=0;
    private Activity activity;
    private Device device=null;
    public Timer timer=null;
    TimerTask timerTask=null;
    public LedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Seconds above 0 are written to the device, which must be set, and formatted with each part
     * padded to two digits and hours shown only when nonzero: 3725 gives 01:02:05 and 125 gives
     * 02:05. Zero or less stops the countdown and returns 00:00.
     */
    public String formatCountdown(long seconds) {
        String countdown="";
        if(seconds<=0){
            stopCountdown();
            this.setVisibility(View.GONE);
            if(device!=null){
                device.setRun(false);
                device.setLedOpenTime(0);
            }
            return "00:00";
        }else {
            this.device.setLedOpenTime((int)seconds);
            long hours=seconds/3600;
            long minutes=(seconds%3600)/60;
            long secs=seconds%60;
            countdown+=hours>0?(hours<10?("0"+hours):hours)+":":"";
            countdown+=(minutes<10?("0"+minutes):minutes)+":";
            countdown+=(secs<10?("0"+secs):secs);
            LogUtil.b("LedTextView","timer还在跑："+countdown);
            return countdown;
        }
    }


    public void startCountdown() {
        if(device!=null){
            device.setRun(true);
        }
        if(timer==null){
            // Passing false makes the timer thread non-daemon.
            timer=new Timer(false);
        }
        if(timerTask==null){
            timerTask=new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Post-decrement shows the current value before lowering it, so the
                            // first tick displays the full time and the tick that formats 0 ends
                            // the countdown. setContext must have run, or activity is null here.
                            setText(formatCountdown(remainingSeconds--));
                        }
                    });
                }
            };
        }
        // First tick after 1 ms, then every 1000 ms. Scheduling a task that is already scheduled
        // throws IllegalStateException, so stopCountdown must run between two starts.
        timer.schedule(timerTask,1, 1000);

        LogUtil.b("LedTextView","timer开始指令");


    }

    public void stopCountdown() {
        if(device!=null){
            device.setRun(false);
            device.setLedOpenTime(0);
        }
        if(timer!=null){
            timer.cancel();
        }
        if(timerTask!=null){
            timerTask.cancel();
        }
        // Dropping both references makes the next startCountdown build a new Timer and task, since
        // cancelled ones cannot be scheduled again.
        timer=null;
        timerTask=null;
        remainingSeconds =0;
        this.setVisibility(GONE);
        LogUtil.b("LedTextView","timer停止指令");
    }

    public long getTimer(){
        return remainingSeconds;
    }

    public void setContext(Activity pActivity) {
        this.activity=pActivity;

    }



    public void setDevice(Device device) {
        this.device=device;
        // The device's stored LED time becomes the starting count.
        remainingSeconds =device.getLedOpenTime();
    }

    public void setTimer(Long time) {
        this.remainingSeconds=time;
    }
}
