package com.prireto.jfjj.util

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.OkGo

/**
 * Loads pictures into ImageViews with Glide, and opens the album picker. Every picker hands its
 * result back to the activity's onActivityResult with PictureConfig.CHOOSE_REQUEST (188).
 * type is the callers' display type; every caller passes 1 (plain picture).
 */
object XImage {

    fun loadImage(imageView: ImageView?, url: String?, type: Int) {
        val iv = imageView ?: return
        if (!canLoad(iv)) return
        Glide.with(iv).load(served(url)).apply(RequestOptions.centerCropTransform()).into(iv)
    }

    /** The round form, for avatars. */
    fun headImage(imageView: ImageView?, url: String?, type: Int) {
        val iv = imageView ?: return
        if (!canLoad(iv)) return
        Glide.with(iv).load(served(url)).apply(RequestOptions.circleCropTransform()).into(iv)
    }

    /** Up to max pictures, compressed (results carry compressPath). */
    fun getImage(max: Int, activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(max)
            .compress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** One picture, compressed: a document such as a business licence. */
    fun getImage2(max: Int, activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(max)
            .compress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** One picture of an identity card: cropped to the card's landscape shape, then compressed. */
    fun getIDImage(max: Int, activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(max)
            .enableCrop(true)
            .withAspectRatio(16, 10)
            .compress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** One picture cropped square under a round mask, for an avatar (results carry isCut/cutPath). */
    fun getRoundImage(max: Int, activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(max)
            .enableCrop(true)
            .circleDimmedLayer(true)
            .withAspectRatio(1, 1)
            .compress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** Glide refuses loads for an activity that is already gone (a late server reply). */
    private fun canLoad(iv: ImageView): Boolean {
        val activity = iv.context as? Activity ?: return true
        return !activity.isDestroyed
    }

    /** Web pictures follow the app's one server setting (jfjj.server), as every request does; local paths stay. */
    private fun served(url: String?): String? {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return url
        return OkGo.target(url)?.toString() ?: url
    }
}
