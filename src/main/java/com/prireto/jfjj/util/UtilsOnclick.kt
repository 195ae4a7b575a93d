package com.prireto.jfjj.util

/**
 * Guards buttons against double taps. isFastClick() answers true when the tap may go ahead, i.e.
 * at least MIN_DELAY_TIME ms after the last allowed tap, and false for a tap that came too soon.
 */
object UtilsOnclick {
    private const val MIN_DELAY_TIME = 1000L
    private var lastClickTime = 0L

    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = now
            return true
        }
        return false
    }
}
