/*
 * Shows a four-column grid of local images where up to nine can be checked, and passes the checked
 * ones on to PublishActivity. The grid is only filled once storage write permission is granted,
 * using the first folder the media loader returns. On Android Q, a selection whose first item is
 * not a video is re-saved into the disk cache directory in background work before it is forwarded,
 * with the inherited dialog shown meanwhile. The other buttons open VideoRecordActivity or
 * EditVideoActivity, pass on the "id" extra and finish this screen. initData must assign
 * mediaLoader before readLocalMedia runs, because readLocalMedia dereferences it with !!.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig
import com.aliyun.svideo.common.utils.BitmapUtils
import com.aliyun.svideo.editor.bean.AlivcEditInputParam
import com.prireto.jfjj.App
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.PhotoAdapter
import com.prireto.jfjj.base.BaseActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.listener.OnQueryDataResultListener
import com.luck.picture.lib.model.LocalMediaLoader
import com.luck.picture.lib.rxbus2.RxUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.ScreenUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import java.io.File
import kotlinx.android.synthetic.main.activity_choose_release.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ChooseReleaseActivity : BaseActivity() {

    private val adapter by lazy {
        PhotoAdapter()
    }

    private var mediaLoader: LocalMediaLoader? = null
    /**
     * Sent unchanged as the "id" extra to VideoRecordActivity and EditVideoActivity.
     */
    var id: String = ""

    override fun start() {

    }

    override fun initView() {
        // A missing extra becomes an empty string.
        id = intent.getStringExtra("id") ?: ""
        // Gathers the checked items in grid order; if none are checked, only a toast is shown and
        // nothing is sent.
        tv_right.onClick {
            val temp = ArrayList<LocalMedia>()
            for (item in adapter.data) {
                if (item.isChecked) {
                    temp.add(item)
                }
            }
            if (temp.isNotEmpty()) {
                onResult(temp)
                return@onClick
            } else {
                Toast.makeText(this@ChooseReleaseActivity, "请选择图片", Toast.LENGTH_SHORT).show()
            }
        }

        tv_1.onClick {
        }

        tv_2.onClick {
            // The screen is finished after launching, so going back skips it.
            startActivity<VideoRecordActivity>("id" to id)
            finish()

        }

        tv_3.onClick {
            // At 25 frames per second, a gop of 125 places a keyframe every 125 / 25 = 5 seconds.
            val builder = AlivcEditInputParam.Builder()
                    .setRatio(3)
                    .setScaleMode(LittleVideoParamConfig.Editor.VIDEO_SCALE)
                    .setVideoQuality(LittleVideoParamConfig.Editor.VIDEO_QUALITY)
                    .setFrameRate(25)
                    .setGop(125)

            val inputParam = builder.build()

            val intent = Intent(this@ChooseReleaseActivity, EditVideoActivity::class.java)
            //保存录制界面的配置参数
            intent.putExtra("mFrame", inputParam.frameRate)
            intent.putExtra("mGop", inputParam.gop)
            intent.putExtra("mRatioMode", inputParam.ratio)
            intent.putExtra("mVideoQuality", inputParam.videoQuality)
            intent.putExtra("mResolutionMode", inputParam.resolutionMode)
            intent.putExtra("mVideoCodec", inputParam.videoCodec)
            intent.putExtra("mCrf", inputParam.crf)
            intent.putExtra("mScaleRate", inputParam.scaleRate)
            intent.putExtra("mScaleMode", inputParam.scaleMode)
            intent.putExtra("mHasTailAnimation", inputParam.isHasTailAnimation)
            intent.putExtra("canReplaceMusic", inputParam.isCanReplaceMusic)
            intent.putExtra("hasWaterMark", inputParam.isHasWaterMark)
            intent.putParcelableArrayListExtra("mediaInfos", inputParam.mediaInfos)
            intent.putExtra("id", id)

            // Every value comes from the built inputParam. No media is set on the builder, so
            // mediaInfos holds whatever the builder supplies by default.
            startActivity(intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause below, so the analytics SDK records when this page is
        // shown and left.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * return image result
     *
     * @param images
     */
    protected fun onResult(images: List<LocalMedia>) {
        val isAndroidQ: Boolean = SdkVersionUtils.isQ()
        // Only the first item's mime type decides the video case; for an empty list, an empty type
        // is checked instead.
        val eqVideo = PictureMimeType.isHasVideo(if (images.size > 0) images[0].mimeType else "")
        if (isAndroidQ) {
            val dialog = dialog
            dialog?.show()
        }
        // The list that doSth returns is the one handed to onNext.
        RxUtils.io(object : RxUtils.RxSimpleTask<List<LocalMedia>>() {
            override fun doSth(vararg objects: Any?): List<LocalMedia> {
                // Each item with a non-empty path is parsed as a Uri, decoded to a bitmap and
                // saved as a new file. Its path is then replaced, so PublishActivity receives
                // paths in the cache directory.
                if (isAndroidQ && !eqVideo) {
                    val androidQDir = PictureFileUtils.getDiskCacheDir(applicationContext)
                    val count = images.size
                    for (i in 0 until count) {
                        val media = images[i]
                        if (media == null || TextUtils.isEmpty(media.path)) {
                            continue
                        }
                        val path: String? = media.path
                        val imgSuffix: String? = PictureMimeType.getLastImgType(path)
                        // The file name is the current time in milliseconds plus the suffix that
                        // getLastImgType returns for the original path.
                        val androidQFile = (androidQDir
                                + File.separator
                                + System.currentTimeMillis() + imgSuffix)
                        val bitmap = BitmapUtils.getBitmapFromUri(applicationContext,
                                Uri.parse(media.path))
                        BitmapUtils.saveBitmap(bitmap, androidQFile)
                        // These objects are the adapter's own items, so the grid's entries now
                        // carry the new path as well.
                        media.path = androidQFile
                    }
                }
                return images
            }

            override fun onNext(o: List<LocalMedia>) {
                super.onNext(o)
                if (dialog != null) {
                    dialog?.dismiss()
                }
                // The list is packed into an intent by the picture library and sent with
                // videoOrMusic set to 1. Unlike the other exits, this one leaves the screen open.
                val intent = PictureSelector.putIntentResult(o)
                intent.setClass(App.context, PublishActivity::class.java)
                intent.putExtra("videoOrMusic", 1)
                startActivity(intent)
            }
        }
        )
    }


    fun compressImage(result: List<LocalMedia>) {

    }

    override fun layoutId() = R.layout.activity_choose_release

    override fun initData() {
        iv_left.onClick {
            finish()
        }

        // Turning off change animations keeps each notifyDataSetChanged after a check toggle from
        // cross-fading the cells.
        picture_recycler.setHasFixedSize(true)
        picture_recycler.addItemDecoration(GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 2f), false))
        picture_recycler.layoutManager = GridLayoutManager(this, 4)
        val itemAnimator = picture_recycler.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        picture_recycler.adapter = adapter
        // The loader is limited to images and leaves out GIFs.
        mediaLoader = LocalMediaLoader(this, PictureSelectionConfig.getCleanInstance().apply { chooseMode = PictureMimeType.ofImage(); isGif = false; videoMaxSecond = 15; videoMinSecond = 10 })

        //选中图片
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            //单击
            if (view.id == R.id.ll_check) {
                // Checked items are recounted on every tap. With nine already checked, tapping an
                // unchecked cell only shows the toast, while tapping a checked cell unchecks it
                // and leaves eight.
                var count = 0
                for (item in adapter.data) {
                    if (item.isChecked) {
                        count++
                    }
                }
                // an already checked item can always be unchecked, even at the limit
                if (count < 9 || adapter.data[position].isChecked) {
                    adapter.data[position].isChecked = !adapter.data[position].isChecked
                    // This redraws every cell, not just the tapped one.
                    adapter.notifyDataSetChanged()
                } else
                    Toast.makeText(this, "做多选择9张图", Toast.LENGTH_SHORT).show()
            }
        }

        //请求权限
        RxPermissions(this)
                .requestEach(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).subscribe { permission ->
                    if (permission.name != Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        // requestEach emits one result per permission. Only the storage write
                        // result is acted on; the other two results are ignored.
                        return@subscribe
                    }
                    if (permission.granted) {
                        readLocalMedia()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // A refusal closes the screen whether or not a rationale could still be
                        // shown.
                        finish()
                    } else {
                        finish()
                    }
                }
    }

    /**
     * 全部图片数据
     */
    protected fun readLocalMedia() {
        var images: List<LocalMedia>? = null
        // Only folders[0] is used; any other folders are ignored.
        mediaLoader!!.loadAllMedia(object : OnQueryDataResultListener<LocalMediaFolder>() { override fun onComplete(folders: List<LocalMediaFolder>) {
            if (folders.isNotEmpty()) {
                //默认选择当前相册第一个文件夹
                val folder = folders[0]
                folder.isChecked = true
                val imageSet: List<LocalMedia> = folder.data
                if (imageSet.size >= 0) {
                    images = imageSet
                }
            }

            // If no folders come back, an empty list is added, so the grid stays empty; addData
            // appends to any items already in the adapter.
            if (adapter != null) {
                if (images == null) {
                    images = ArrayList()
                }
                adapter!!.addData(images!!)
            }
        } })

    }
}
