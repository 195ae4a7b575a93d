/*
 * Banner page holder that shows each string item as an image in a single center-cropped ImageView.
 */
package com.prireto.jfjj.util

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bigkoo.convenientbanner.holder.Holder

class ImageViewHolder : Holder<String> {
    private var imageView: ImageView? = null
    override fun createView(context: Context): View {
        imageView = ImageView(context)
        imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView!!
    }

    /**
     * Depends on createView having run first, because imageView stays null until then.
     */
    override fun UpdateUI(context: Context, position: Int, data: String?) {
        XImage.loadImage(imageView, data, 1)
    }

}
