package com.prireto.jfjj.util

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/** Shows the current page at full size and its neighbours shrunk and faded. */
class ScaleTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val offset = abs(position).coerceAtMost(1f)
        val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - offset)
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = MIN_ALPHA + (1 - MIN_ALPHA) * (1 - offset)
    }

    private companion object {
        const val MIN_SCALE = 0.85f
        const val MIN_ALPHA = 0.6f
    }
}
