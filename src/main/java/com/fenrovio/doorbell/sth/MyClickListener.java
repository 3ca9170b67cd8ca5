/*
 * Turns touches on a view into single, double or triple click callbacks by counting presses within
 * a fixed window after the first press.
 */
package com.fenrovio.doorbell.sth;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class MyClickListener implements View.OnTouchListener {
    private int clickCount = 0; // 记录点击次数
    private Handler handler;

    private MyClickCallBack callback;
    private static int clickIntervalMs = 300;        // 判断是否是连续点击的最大时间间隔，单位：毫秒

    public interface MyClickCallBack {
        void onSingleClick();

        void onTripleClick();

        void onDoubleClick();
    }

    public MyClickListener(MyClickCallBack callback) {
        this.callback = callback;
        // The no-argument Handler binds to the looper of the thread that builds the listener, so
        // callbacks run on that thread.
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {        // 按下
            // 记录点击次数
            clickCount++;

            // 延时指定时间
            handler.postDelayed(new Runnable() {
                // Whichever delayed runnable fires first, 300 ms after the first press, reads the
                // count and cancels the rest; presses at 0 and 200 ms fire onDoubleClick at 300
                // ms, and four or more presses fire nothing.
                @Override
                public void run() {
                    // 判断延时时间到达时，点击次数的情况
                    if (clickCount == 1) {
                        callback.onSingleClick();
                    } else if (clickCount == 2) {
                        callback.onDoubleClick();
                    } else if (clickCount == 3) {
                        callback.onTripleClick();
                    }

                    // 一切恢复到最初始的状态，为下一次的事件处理做准备
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, clickIntervalMs);
        }

        // Returning false leaves the event unconsumed so the view's own touch handling still runs.
        return false;
    }
}
