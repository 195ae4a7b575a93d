/*
 * Screen for creating or editing a growth record: a title, body text and up to nine images for a
 * child. The identifiers come from the launching intent, and a non-empty big_id loads the existing
 * record through the presenter into the fields and image grid. On save, images not yet on a remote
 * host are uploaded with OSSOperUtils, and a comma-joined list of every image URL goes to the
 * presenter. The presenter reports back through setData or error, which close the progress dialog.
 */
package com.prireto.jfjj.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AlbumAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.GorwBigDetailsBean
import com.prireto.jfjj.mvp.contract.AddGorwBigContract
import com.prireto.jfjj.mvp.presenter.AddGorwBigPresenter
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.util.ossoperator.OSSOperUtils
import com.prireto.jfjj.util.ossoperator.OssCallBack
import com.prireto.jfjj.view.MyGridView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_add_gorw_big.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.prireto.jfjj.util.GlideEngine

class AddGorwBigActivity : BaseActivity(), AddGorwBigContract.View {

    var adapter: AlbumAdapter? = null
    /**
     * Holds both newly picked images and remote ones from setGorwBig; a compressPath starting with
     * "http" marks an image that needs no upload.
     */
    internal var images: MutableList<LocalMedia>? = null
    private val mPresenter: AddGorwBigPresenter by lazy { AddGorwBigPresenter(this) }

    /**
     * Calling mPresenter here forces the lazy presenter to be built, so the view is attached
     * during construction.
     */
    init {
        mPresenter.attachView(this)
    }

    var child_id: String = ""
    /**
     * Passed to getData on save and, when not empty, used to load the existing record.
     */
    var big_id: String = ""

    override fun initView() {
        child_id = intent.getStringExtra("child_id").toString()
        big_id = intent.getStringExtra("big_id").toString()
        iv_left.onClick {
            finish()
        }
        tv_title.text = "新增成长大事记"
        tv_right.text = "保存"
        tv_right.visibility = View.VISIBLE
        tv_right.onClick {
            val osslist = ArrayList<String>()
            val fileList = ArrayList<String>()
            val buffer = StringBuffer()
            val user_id = PreferenceUtils.getString("user_id")
            // Depends on initData having already set images to a list.
            for (i in 0 until images!!.size) {
                // The time is read on every pass and the index is appended, so upload names stay
                // distinct within one save.
                val time = System.currentTimeMillis().toString()
                // Adds a comma before every entry except the first, whether that entry is uploaded
                // or reused.
                if (buffer.isNotEmpty()) buffer.append(",")
                // Example: with local, remote, local images, osslist and fileList get two entries,
                // and buffer holds three URLs in grid order, with the remote one copied unchanged.
                if (!images!![i].compressPath.startsWith("http")) {
                    osslist.add("photo/$user_id/$time$i.jpg")
                    fileList.add(images!![i].compressPath)
                    buffer.append("http://media-bucket.example/photo/$user_id/$time$i.jpg")
                } else {
                    buffer.append(images!![i].compressPath)
                }
            }
            dialog?.show()
            // When every image is already remote, or there are none, the record is submitted at
            // once without an upload.
            if (osslist.isNotEmpty()) {
                OSSOperUtils.newInstance(this@AddGorwBigActivity).putObjectMethod2(
                    osslist,
                    fileList,
                    object : OssCallBack {
                        override fun onSuccess() {
                            // The EditText reads and the presenter call are moved onto the UI
                            // thread before they run.
                            runOnUiThread {
                                val mcontext =
                                    findViewById<EditText>(R.id.et_context).text.toString()
                                val msub = findViewById<EditText>(R.id.et_sub).text.toString()
                                mPresenter.getData(
                                    child_id,
                                    mcontext,
                                    msub,
                                    buffer.toString(),
                                    big_id
                                )
                            }
                        }

                        override fun onFailure() {
                            // On upload failure nothing is submitted, and the dialog is dismissed
                            // so the user can try again.
                            runOnUiThread {
                                dialog?.dismiss()
                                Toast.makeText(
                                    this@AddGorwBigActivity,
                                    "保存失败",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                        }
                    })
            }else{
                val mcontext = findViewById<EditText>(R.id.et_context).text.toString()
                val msub = findViewById<EditText>(R.id.et_sub).text.toString()
                mPresenter.getData(
                    child_id,
                    mcontext,
                    msub,
                    buffer.toString(),
                    big_id
                )
            }
        }

        // Only in edit mode; the answer arrives in setGorwBig.
        if (big_id.isNotEmpty()) {
            mPresenter.getGorwBig(big_id)
        }
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        images = ArrayList()
        adapter = AlbumAdapter(this, images)
        mGridView.adapter = adapter

        // A tap at a position equal to the image count opens the picker; any lower position opens
        // a preview of the images.
        findViewById<MyGridView>(R.id.mGridView)
            .setOnItemClickListener { parent, view, position, id ->
                if (position == getDataSize()) {
                    PictureSelector.create(this@AddGorwBigActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(9 - images!!.size)
                        .compress(true)
                        .forResult(257)
                } else {
                    // Each image's compressPath serves as both the full and the thumbnail URL, and
                    // the preview starts at the tapped image.
                    val infoList = ArrayList<ImageInfo>()
                    for (i in images!!.indices) {
                        val info = ImageInfo()
                        info.originUrl = images!![i].compressPath
                        info.thumbnailUrl = images!![i].compressPath
                        infoList.add(info)
                    }
                    ImagePreview.getInstance()
                        .setContext(this@AddGorwBigActivity)
                        .setIndex(position)
                        .setImageInfoList(infoList)
                        .start()
                }

            }
        // The adapter's own item click asks for confirmation, then removes that image from the
        // shared list and refreshes the grid.
        adapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                AlertDialog.Builder(this@AddGorwBigActivity)
                    .setTitle("提醒")
                    .setMessage("您确认删除吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        images?.removeAt(position)
                        adapter?.notifyDataSetChanged()
                    }
                    .setNegativeButton("取消", null)
                    .show()
            }
        })
    }

    override fun start() {
    }

    /**
     * Called after a successful save. It posts Event(259) on the default EventBus so subscribers
     * can react, then closes the screen.
     */
    override fun setData(info: String) {
        dialog?.dismiss()
        Toast.makeText(
            this, info, Toast.LENGTH_SHORT
        ).show()
        EventBus.getDefault().post(Event(259))
        finish()
    }

    /**
     * Only the dialog closes on error, so the typed text and chosen images stay for another
     * attempt.
     */
    override fun error() {
        dialog?.dismiss()
    }

    /**
     * Wraps each stored image URL in a LocalMedia with compressPath set to that URL. The save loop
     * then sees it as remote and reuses it without uploading. The images are appended to any
     * already in the list rather than replacing them.
     */
    override fun setGorwBig(info: GorwBigDetailsBean) {
        findViewById<EditText>(R.id.et_context).setText(info.record_title)
        findViewById<EditText>(R.id.et_sub).setText(info.content)
        val images = info.event_img
        val imagesList = ArrayList<LocalMedia>()
        for (image in images) {
            val localMedia = LocalMedia()
            localMedia.compressPath = image.img_src
            imagesList.add(localMedia)
        }
        this.images?.addAll(imagesList)
        adapter?.bindList(this.images)
    }

    /**
     * 获取当前已选择图片数量
     */
    private fun getDataSize(): Int {
        // Returns zero when images has not been set up yet.
        return images?.size ?: 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker is ignored, and only request code 257 adds its results to the grid.
        if (resultCode == RESULT_OK) {
            val imageList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                //选择图片后的回调
                257 -> {
                    images?.addAll(imageList)
                    adapter?.bindList(images)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_gorw_big
    }

    /**
     * Detaches the view attached in init, so presenter callbacks stop reaching a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
