/*
 * Places a drawable resource on one chosen side of a TextView, or clears all of the view's
 * compound drawables.
 */
package com.prireto.jfjj.util

import android.content.Context
import android.widget.TextView

object DrawableUtils {
    fun setTextImage(context: Context, image: Int, textView: TextView, position: Int) {
        // The drawable is loaded even when position is 4, where it goes unused.
        val drawable = context.resources.getDrawable(image)
        // setCompoundDrawables draws with the bounds the drawable already has, unlike the
        // WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)//必须设置图片大小，否则不显示
        //0,1,2,3 代表左上右下
        when (position) {
            0 -> textView.setCompoundDrawables(drawable, null, null, null)

            1 -> textView.setCompoundDrawables(null, drawable, null, null)

            2 -> textView.setCompoundDrawables(null, null, drawable, null)

            3 -> textView.setCompoundDrawables(null, null, null, drawable)

            // Position 4 clears all four sides. Any value outside 0 to 4 matches no branch and
            // leaves the view unchanged.
            4 -> textView.setCompoundDrawables(null, null, null, null)
        }
    }
}
