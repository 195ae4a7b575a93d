/*
 * Adapts the picker's ImageEngine to XImage. Each of the four loaders passes the URL and view to
 * XImage.loadImage with the same third argument 1 and ignores the context.
 */
package com.prireto.jfjj.util

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * The album picker's picture loader (PictureSelector 2.7 opens no gallery without one): every
 * thumbnail and preview goes through XImage.
 */
object GlideEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        XImage.loadImage(imageView, url, 1)
    }

    /**
     * The long-image view and the completion callback are ignored, and the callback is never
     * invoked.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        XImage.loadImage(imageView, url, 1)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        XImage.loadImage(imageView, url, 1)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        XImage.loadImage(imageView, url, 1)
    }
}
