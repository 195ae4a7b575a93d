package com.prireto.jfjj.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/** A GridView that is as tall as all its rows, for grids inside scrolling lists and pages. */
class MyGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expanded = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expanded)
    }
}
