/*
 * Builds every cell in code, as a square, center-cropped image with a 2dp margin, and loads each
 * URL into it. ImageHomeAdapter inherits all of this unchanged.
 */
package com.prireto.jfjj.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.XImage

/** A grid of pictures given by URL, each cell square; the host handles the item clicks. */
open class ImageAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(data) {

    /**
     * Overriding this replaces layout inflation, so each holder's itemView is the image view
     * itself, which convert relies on when it casts itemView.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val cell = SquareImageView(parent.context)
        cell.scaleType = ImageView.ScaleType.CENTER_CROP
        // dip2px turns 2dp into pixels for the screen's density.
        val gap = MyUtils.dip2px(parent.context, 2f)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(gap, gap, gap, gap)
        cell.layoutParams = params
        return createBaseViewHolder(cell)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        XImage.loadImage(helper.itemView as ImageView, item, 1)
    }

    /** As tall as it is wide. */
    private class SquareImageView(context: Context) : AppCompatImageView(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Measuring with the width spec for both sides makes the height follow the width: an
            // exact width of 120px gives a 120px-tall cell, whatever WRAP_CONTENT asked for.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }
}
