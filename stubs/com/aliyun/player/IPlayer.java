// Stand-in for the Aliyun player's interface: only its loading listener, which the app hands to the video list.
package com.aliyun.player;

public interface IPlayer {
    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();
    }
}
