// Stand-in for the Aliyun little-video module's network watcher: holds the listener the app gives it.
package com.aliyun.apsara.alivclittlevideo.net;

import android.content.Context;

public class NetWatchdog {
    private NetConnectedListener netConnectedListener;

    public NetWatchdog(Context context) {
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        netConnectedListener = listener;
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }
}
