package com.prireto.jfjj.util

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JZMediaManager
import cn.jzvd.JZVideoPlayerStandard
import com.lzy.okgo.OkGo

/**
 * The app's video player (JiaoZi standard player). Screens pause it with stopVideo() when they
 * leave the foreground and resume it with startMyVideo() when they come back; only a video that
 * stopVideo() paused is resumed. setOnStatePlayingListener hears each start of playback.
 */
class MyJzvdStd : JZVideoPlayerStandard {
    private var onStatePlaying: (() -> Unit)? = null
    private var pausedByStop = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Web videos follow the app's one server setting (jfjj.server), like every other request. */
    override fun setUp(url: String?, screen: Int, vararg objects: Any?) {
        val served = if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
            OkGo.target(url)?.toString() ?: url else url
        super.setUp(served, screen, *objects)
    }

    fun setOnStatePlayingListener(listener: () -> Unit) {
        onStatePlaying = listener
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        onStatePlaying?.invoke()
    }

    /** Pauses a playing video. */
    fun stopVideo() {
        if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause()
            onStatePause()
            pausedByStop = true
        }
    }

    /** Resumes the video stopVideo() paused. */
    fun startMyVideo() {
        if (pausedByStop && currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.start()
            onStatePlaying()
        }
        pausedByStop = false
    }
}
