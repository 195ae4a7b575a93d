package com.prireto.jfjj.util

import android.content.Context

object MyUtils {
    /** dp to whole pixels for this screen, rounded to the nearest pixel. */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
