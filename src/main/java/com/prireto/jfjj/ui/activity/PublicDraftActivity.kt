/*
 * Edits one saved post, identified by the "id" extra, and then publishes it or saves it as a
 * draft. When the "type" extra is "3" the screen shows a single video. Otherwise it shows an image
 * grid and a music label. initView fetches the post through the presenter, and setData fills the
 * views with the result. The topic arrives through activity result 258, new images through result
 * 257, and music through an EventBus event. publish uploads local images to OSS before calling
 * create_recommend. The presenter answers with create_recommend or Error, and each of these
 * dismisses the progress dialog.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.aliyun.svideo.base.utils.FastClickUtil
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AlbumAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.PublicDraftBean
import com.prireto.jfjj.mvp.contract.PublicDraftContract
import com.prireto.jfjj.mvp.presenter.PublicDraftPresenter
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.EventBean
import com.prireto.jfjj.util.ossoperator.OSSOperUtils
import com.prireto.jfjj.util.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_public_draft.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.prireto.jfjj.util.GlideEngine

class PublicDraftActivity : BaseActivity(), PublicDraftContract.View {
    private val mPresenter by lazy { PublicDraftPresenter(this) }
    internal var images: MutableList < LocalMedia > ?= null
    var adapter: AlbumAdapter ?= null


    override fun layoutId(): Int {
        return    R.layout.activity_public_draft
    }

    /**
     * attachView runs during construction, before any lifecycle callback, so the presenter already
     * has its view when initView calls getData.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)          //友盟统计开始
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun useEventBus(): Boolean {
        return true
    }

    override fun start() {

    }
    /**
     * Set to "0" by the publish button and "1" by the save button just before publish, which
     * passes it to create_recommend.
     */
    var is_draft= ""
    var type= ""
    var id= ""
    /**
     * An empty value means the post has no video; the delete dialog clears it and publish checks
     * its length.
     */
    var video_id= ""
    var topic_id = ""//话题id
    var topic_title = ""//话题标题
    var music_id= ""
    var music_name= ""

    override fun initView() {
        // toString on a missing extra yields the text "null", so type and id are never null but
        // may hold that text.
        type= intent.getStringExtra("type").toString()
        tv_title.visibility = View.INVISIBLE
        id= intent.getStringExtra("id").toString()
        iv_left.onClick {
            finish()
        }
        tv_publish.onClick {
            is_draft="0"
            publish()
        }
        tv_sg.onClick {
            is_draft="1"
            publish()
        }
        ll_peiyin.onClick {
            if (FastClickUtil.isFastClick()) return@onClick
            startActivity<MusicActivity>()
        }
        tv_tipic.onClick {
            // Request code 258 is handled in onActivityResult, which stores the chosen topic id
            // and title.
            startActivityForResult<TpoicActivity>(258)
        }
        iv_1.onClick {
            // Confirming clears video_id and swaps the thumbnail views for the record cell, so the
            // next publish carries no video.
            alert( message = "删除视频"  ,title= "提醒") {
                positiveButton(android.R.string.yes) {
                    video_id=""
                    iv_video.visibility= View.GONE
                    iv_plav.visibility= View.GONE
                    iv_1.visibility= View.GONE
                    item_grid_image.visibility= View.VISIBLE
                }
                negativeButton(android.R.string.no) {}
            }.show()
        }
        item_grid_image.onClick {
        // Hands the current title, body text and post id to the recorder so they are not lost.
        startActivity<VideoRecordActivity>(
                "title" to et_title.text.toString(),
                "sub" to et_sub.text.toString(),
                "id" to id
        )
        }
        if (type == "3"){
            mGridView.visibility= View.GONE
            rl_video.visibility= View.VISIBLE
            ll_peiyin.visibility= View.GONE
        }else {
            mGridView.visibility= View.VISIBLE
            rl_video.visibility= View.GONE
            ll_peiyin.visibility= View.VISIBLE
        }
        // The reply arrives in setData.
        mPresenter.getData(id)
    }

    override fun setData(info: PublicDraftBean) {
        topic_id = info.subject_id
        topic_title = info.subject_name
        tv_tipic.text = topic_title
        et_title.setText(info.title)
        et_sub.setText(info.content)
        if (type == "3"
                ){
            item_grid_image.visibility = View.GONE
            iv_video.visibility = View.VISIBLE
            // Only in video mode is video_id replaced from the server, and the play button gets
            // the URL and thumbnail of this post.
            XImage.loadImage(iv_video, info.video_thumb, 1)
            video_id = info.video_id
            iv_plav.onClick {
                startActivity<VidepPlayActivity>("url" to info.video_url, "img" to info.video_thumb)
            }
        }else {
            music_id = info.music_id
            music_name = info.music_title
            // Server images are kept as URLs in compressPath; publish recognises them by their
            // "http" prefix and does not upload them again.
            for (s in info.recommend_img_list) {
                val media = LocalMedia()
                media.compressPath = s
                images?.add(media)
            }
            adapter?.bindList(images)
            // An empty music title leaves the label's existing text in place.
            if (music_name.length > 0){
                tv_music.text = music_name
            }
        }
    }

    override fun initData() {
        // The adapter receives this same list instance, so later edits to images only need
        // bindList or notifyDataSetChanged to show.
        images = ArrayList()
        adapter = AlbumAdapter(this, images)
        mGridView.adapter = adapter
        mGridView.setOnItemClickListener { parent, view, position, id ->
            //如果position是最后一个位置即为添加图片
            if (position == getDataSize()) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(9 - images!!.size)// 最大图片选择数量
                        .compress(true)// 是否压缩
                        .forResult(257)//返回onActivityResult code
            } else {
                //点击item时要做的逻辑
                val imageInfo: MutableList < ImageInfo > ?= ArrayList()
                // Every image goes into the preview, and it opens at the tapped position.
                var i = 0
                while (i < images!!.size) {
                    val imageInfo1 = ImageInfo()
                    imageInfo1.originUrl = images!![i].compressPath
                    imageInfo1.thumbnailUrl = images!![i].compressPath
                    imageInfo!!.add(imageInfo1)
                    ++i
                }
                ImagePreview
                        .getInstance()
                        // 上下文，必须是activity
                        .setContext(this)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        .setImageInfoList(imageInfo)
                        // 开启预览
                        .start()
            }
        }
        // The adapter's own item callback deletes an image after confirmation; removeAt shifts
        // later positions down by one.
        adapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val builder = android.app.AlertDialog.Builder(this@PublicDraftActivity)
                builder.setTitle("提醒")
                        .setMessage("您确认删除吗？")
                        .setPositiveButton("确定") { dialog, _ ->
                            images?.removeAt(position)
                            adapter?.notifyDataSetChanged()
                        }
                        .setNegativeButton("取消", null).show()
            }

        })
    }
    private fun getDataSize(): Int {
        // Returns 0 before initData has created the list.
        return if (images == null) 0 else images!!.size
    }
    /**
     * Builds a comma-joined list of image URLs, uploads any local files, and then calls
     * create_recommend with is_draft as set by the calling button.
     */
    fun publish(){
        val up = ArrayList<String>()
        val soucer = ArrayList<String>()
        val user_id = PreferenceUtils.getString("user_id")
        val image = StringBuffer()
        // With no images, a request is sent only if a video is attached, with an empty music id
        // and image list; otherwise nothing happens and no dialog is shown.
        if (getDataSize() == 0){
            if (video_id.length > 0){
                mPresenter.create_recommend("", et_title.text.toString(), et_sub.text.toString(), image.toString()
                        , is_draft, video_id, id, topic_id)
            }

        }else{
            for ( i in  0 until images!!.size) {
                // The timestamp is read on each pass, and the index i is appended to it, to form
                // the object name.
                val fileName = System.currentTimeMillis().toString()
                if (image.isNotEmpty())
                    image.append(",")
                // Example: for [local a.jpg, remote http…/b.jpg], up holds
                // "photo/<user_id>/<time>0.jpg" and image holds that object's bucket URL, then a
                // comma, then the remote URL.
                if (!images!![i].compressPath.startsWith("http")) {
                    // up and soucer are filled in the same order, so each object key sits at the
                    // same index as its local source path.
                    up.add("photo/$user_id/$fileName$i.jpg")
                    soucer.add(images!![i].compressPath)
                    image.append( "http://media-bucket.example/photo/$user_id/$fileName$i.jpg")
                }else{
                    image.append(images!![i].compressPath)
                }
            }
            // The dialog is dismissed by create_recommend, by Error, or by the upload failure
            // callback.
            dialog?.show()
            // If every image is already remote, the URLs are sent straight away without an upload.
            if (up.size == 0){
                mPresenter.create_recommend(music_id, et_title.text.toString(), et_sub.text.toString(), image.toString()
                        , is_draft, "", id, topic_id)
            }else {
                OSSOperUtils.newInstance(this).putObjectMethod2(up, soucer, object : OssCallBack {
                    override fun onSuccess() {
                        //成功回调
                        runOnUiThread {
                            mPresenter.create_recommend(music_id, et_title.text.toString(), et_sub.text.toString(), image.toString()
                                    , is_draft, "", id, topic_id)
                        }
                    }

                    override fun onFailure() {

                        runOnUiThread {
                            dialog?.dismiss()
                            // On failure the dialog is closed and the post is not sent.
                            Toast.makeText(this@PublicDraftActivity, "保存失败", Toast.LENGTH_SHORT).show()
                        }
                        //失败回调
                    }

                })
            }
        }

    }
    /**
     * Called by the presenter after a successful publish or save; shows the server message and
     * closes the screen.
     */
    override fun create_recommend(info: String) {//发布成功
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        dialog?.dismiss()
        finish()
    }

    override fun Error() {
        dialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                257 -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Picked media are added after the existing images, never replacing them.
                    images?.addAll(selectList);
                    adapter?.bindList(images)
                }
                258 ->{ //添加话题
                    // Assumes the topic screen always returns an Intent.
                    topic_id = data!!.getStringExtra("id").toString()
                    topic_title = data!!.getStringExtra("title").toString()
                    tv_tipic.text = topic_title
                }
            }
        }
    }
    /**
     * Events are delivered on the main thread, so the label can be set here; only events with key
     * 263 are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventBean) {
        if (messageEvent.key == 263) {
            music_id = messageEvent.id
            music_name = messageEvent.name
            tv_music.text = music_name
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the view reference that was attached in init.
        mPresenter.detachView()
    }
}
