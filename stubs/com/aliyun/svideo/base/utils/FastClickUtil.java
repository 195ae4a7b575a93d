// Stand-in for the Aliyun short-video modules' double-tap guard.
package com.aliyun.svideo.base.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -1;

    /**
     * True when this click comes 1-499 ms after the previous one, i.e. it should be ignored. A click in the same
     * millisecond, or with the clock set back (a restarted app or test clock), counts as a new click.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClick;
        boolean fast = lastClick >= 0 && gap > 0 && gap < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
