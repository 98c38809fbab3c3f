/*
 * Counts down once per second through TaskUtil.foreDelay, calling the listener with the remaining
 * count from the start value down to 0. For start(3) the listener gets 3, 2, 1, 0. cancel sets the
 * counter to -1, so the next scheduled tick reports nothing and schedules no further tick.
 */
package com.telradex.shangdoor.client.client.utils;

public class CountDownSeconds {
    private int current = -1;
    private CountDownListener listener;
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (current >= 0) {
                listener.onCount(current);
            }
            current--;
            if (current >= 0) {
                TaskUtil.foreDelay(run, 1000);
            }
        }
    };

    public void start(int second, CountDownListener listener) {
        this.listener = listener;
        current = second;
        // A start value of 0 or less, or a null listener, schedules no tick at all.
        if (current > 0 && listener != null) {
            TaskUtil.foreDelay(run, 0);
        }
    }

    public void cancel() {
        current = -1;
    }

    public interface CountDownListener {
        void onCount(int restCount);
    }
}
