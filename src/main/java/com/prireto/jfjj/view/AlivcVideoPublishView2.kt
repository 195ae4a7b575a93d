/*
 * The upload runs in two stages on one view: the video is composed first, and only when the
 * composer reports completion does the upload begin. Each SDK callback is re-posted to the
 * main-looper handler before it touches views or the listener, so progress and results reach the
 * UI on the main thread. The composer is released in both of its end callbacks. The upload client
 * is released in each of its three end callbacks, and this always happens before the listener is
 * told. The view never calls showSuccess or showFailed itself, so the bar stays visible until the
 * listener's owner calls one of them.
 */
package com.prireto.jfjj.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo
import com.aliyun.apsara.alivclittlevideo.view.video.OnUploadCompleteListener
import com.aliyun.qupai.editor.AliyunIComposeCallBack
import com.aliyun.qupai.editor.impl.AliyunComposeFactory
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.XImage

/**
 * The publishing bar over the main screen: startUpload composes the edited video into one file,
 * uploads it with its cover to the video service (the Aliyun composer and upload client), and shows
 * the progress with the cover; the OnUploadCompleteListener hears the end on the main thread. The
 * bar hides itself a while after showSuccess or showFailed. It takes no touches, so the screen
 * under it stays usable.
 */
class AlivcVideoPublishView2(context: Context) : FrameLayout(context) {
    /**
     * All SDK callbacks post their work here, and the delayed hide is scheduled and cancelled on
     * this same handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val cover = ImageView(context)
    private val text = TextView(context)
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var listener: OnUploadCompleteListener? = null
    /**
     * showSuccess and showFailed post this with a delay. startUpload removes it, so a hide still
     * pending from the previous publish cannot hide the new one.
     */
    private val hide = Runnable { visibility = View.GONE }

    init {
        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(Color.parseColor("#CC000000"))
        val pad = MyUtils.dip2px(context, 10f)
        bar.setPadding(pad, pad, pad, pad)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        bar.addView(cover, LinearLayout.LayoutParams(MyUtils.dip2px(context, 40f), MyUtils.dip2px(context, 40f)))
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.setPadding(pad, 0, 0, 0)
        text.setTextColor(Color.WHITE)
        text.textSize = 13f
        column.addView(text)
        progress.max = 100
        column.addView(progress, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        bar.addView(column, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        visibility = View.GONE
    }

    fun setOnUploadCompleteListener(listener: OnUploadCompleteListener) {
        this.listener = listener
    }

    fun startUpload(
        configPath: String, composeOutputPath: String, thumbnailPath: String, accessKeyId: String?,
        accessKeySecret: String?, securityToken: String?, title: String, describe: String
    ) {
        handler.removeCallbacks(hide)
        visibility = View.VISIBLE
        // Type 1 is the plain centre-cropped load. The cover shows the same thumbnail that is
        // later uploaded as the video's image.
        XImage.loadImage(cover, thumbnailPath, 1)
        show("视频合成中", 0)
        // A fresh composer is made for each publish. It is released on completion or on error and
        // is never reused.
        val compose = AliyunComposeFactory.createAliyunVodCompose()
        compose.init(context)
        compose.compose(configPath, composeOutputPath, object : AliyunIComposeCallBack {
            override fun onComposeError(errorCode: Int) {
                // The composer's callbacks are not assumed to arrive on the main thread, so each
                // one is re-posted to the main looper before it touches views or the listener.
                handler.post {
                    compose.release()
                    listener?.onFailure(errorCode.toString(), "视频合成失败")
                }
            }

            override fun onComposeProgress(percent: Int) {
                handler.post { show("视频合成中", percent) }
            }

            override fun onComposeCompleted() {
                handler.post {
                    compose.release()
                    // The upload starts only after composing has finished and the composer has
                    // been released. The composed output file becomes the video and the thumbnail
                    // becomes the image.
                    upload(composeOutputPath, thumbnailPath, accessKeyId, accessKeySecret, securityToken, title, describe)
                }
            }
        })
    }

    fun showSuccess() {
        show("发布成功", 100)
        handler.postDelayed(hide, HIDE_AFTER_MS)
    }

    fun showFailed(message: String) {
        // The bar keeps the progress it had reached when the failure happened, so a bar at 40
        // stays at 40 and only the text changes.
        show(message, progress.progress)
        handler.postDelayed(hide, HIDE_AFTER_MS)
    }

    private fun upload(
        videoPath: String, imagePath: String, accessKeyId: String?, accessKeySecret: String?,
        securityToken: String?, title: String, describe: String
    ) {
        show("视频上传中", 0)
        val info = SvideoInfo()
        info.setTitle(title)
        info.setDesc(describe)
        info.setCateId(1)
        val session = VodSessionCreateInfo.Builder()
            .setImagePath(imagePath)
            .setVideoPath(videoPath)
            .setAccessKeyId(accessKeyId)
            .setAccessKeySecret(accessKeySecret)
            .setSecurityToken(securityToken)
            .setIsTranscode(true)
            .setSvideoInfo(info)
            .setVodHttpClientConfig(VodHttpClientConfig.Builder().build())
            .build()
        // A fresh client is made for each upload and is given the application context rather than
        // the view's context. It is released in each of its end callbacks.
        val client = VODSVideoUploadClientImpl(context.applicationContext)
        client.init()
        client.uploadWithVideoAndImg(session, object : VODSVideoUploadCallback {
            override fun onUploadSucceed(videoId: String, imageUrl: String) {
                handler.post {
                    client.release()
                    listener?.onSuccess(videoId, imageUrl, describe)
                }
            }

            override fun onUploadFailed(code: String, message: String) {
                handler.post {
                    client.release()
                    listener?.onFailure(code, message)
                }
            }

            override fun onUploadProgress(uploadedSize: Long, totalSize: Long) {
                // The percent is computed in Long before dividing, so large files do not overflow
                // Int. For example, 30 MB sent of 120 MB gives 30 × 100 / 120 = 25. A zero total
                // is skipped so there is no division by zero.
                if (totalSize > 0) handler.post { show("视频上传中", (uploadedSize * 100 / totalSize).toInt()) }
            }

            // An expired token ends the upload as a failure. Trying again means calling
            // startUpload with fresh credentials, which composes the video again from the start.
            override fun onSTSTokenExpried() {
                handler.post {
                    client.release()
                    listener?.onFailure("STSTokenExpired", "上传凭证已过期")
                }
            }

            // Retries are left to the SDK, and the bar does not change while it retries.
            override fun onUploadRetry(code: String, message: String) {}

            override fun onUploadRetryResume() {}
        })
    }

    private fun show(message: String, percent: Int) {
        // The percent is appended only when it lies strictly between 0 and 100. At 0 or 100 the
        // bare message shows; at 42 the message is followed by "42%".
        text.text = if (percent in 1..99) "$message $percent%" else message
        progress.progress = percent
    }

    private companion object {
        /**
         * This is the delay before the bar hides after showSuccess or showFailed.
         */
        const val HIDE_AFTER_MS = 2000L
    }
}
