/*
 * Calls an OnScheduleListener on a java.util.Timer thread after a delay and then at a fixed
 * period, until exit is called.
 */
package com.minovik.ivs.utils.netty;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatTimer {

    private Timer timer = new Timer();
    private TimerTask task;

    public void startTimer(long delay, long period) {
        task = new TimerTask() {
            @Override
            public void run() {
                // The listener is read on each tick, so it can be set or replaced after
                // startTimer.
                if (mListener != null) {
                    mListener.onSchedule();
                }
            }
        };

        timer.schedule(task, delay, period);
    }

    /**
     * A cancelled Timer cannot be reused, so after exit, startTimer on this object throws
     * IllegalStateException.
     */
    public void exit() {
        if (timer != null) {
            timer.cancel();
        }

        if (task != null) {
            task.cancel();
        }
    }

    private OnScheduleListener mListener;

    public void setOnScheduleListener(OnScheduleListener listener) {
        this.mListener = listener;
    }

    public interface OnScheduleListener {
        void onSchedule();
    }

}
