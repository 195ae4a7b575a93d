// Stand-in for the Aliyun short-video modules' double-tap guard.
package com.aliyun.svideo.base.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick;

    /** True when this click comes within 500 ms of the previous one, i.e. it should be ignored. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
