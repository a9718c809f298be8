/*
 * Measures elapsed uptime in milliseconds and logs it under a tag. begin moves on every reset,
 * while first stays at construction time for totalElapsed. uptimeMillis doesn't advance during
 * deep sleep, and a change to the wall clock doesn't move it.
 */
package com.galmero.common;

import android.os.SystemClock;

import org.jetbrains.annotations.NonNls;

public class StopWatch {
    long begin;
    long first;
    String tag = "";

    @NonNls
    private static final String TAG = "elapsed";

    public StopWatch(@NonNls String tag){
        this.tag = tag;
        begin = SystemClock.uptimeMillis();
        // first is set only here, so totalElapsed counts from construction across any number of
        // resets.
        first = begin;
    }

    public void reset(@NonNls String tag) {
        this.tag = tag;
        begin = SystemClock.uptimeMillis();
    }

    public void done() {
        long elapsed = elapsed();
        LogUtil.LOGI(TAG, tag + " 用时:" + elapsed);
    }

    public long elapsed() {
        return SystemClock.uptimeMillis() - begin;
    }

    /**
     * Logs the elapsed time under the old tag, then resets, so the next interval starts now under
     * the new tag.
     */
    public void doneAndReset(@NonNls String tag) {
        long elapsed = SystemClock.uptimeMillis() - begin;
        LogUtil.LOGI(TAG, this.tag + " 用时:" + elapsed);
        reset(tag);
    }

    public long totalElapsed() {
        return SystemClock.uptimeMillis() - first;
    }
}
