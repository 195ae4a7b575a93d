package com.prireto.jfjj.util

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

/** Loads each banner picture (its URL as given to setImages) with Glide. */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        XImage.loadImage(imageView, path?.toString(), 1)
    }
}
