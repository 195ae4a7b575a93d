/*
 * Turns either an edited video project or a set of picked images, plus a title and description,
 * into a published or draft post. The launch intent picks the mode. With videoOrMusic 0 and a
 * project path, the screen shows a playable thumbnail; with any other value, it loads and
 * compresses the images passed in. Publishing images uploads them to object storage, then asks the
 * presenter to create the post with their joined URLs. Publishing a video hands the project to
 * MainActivity, while setSTSToken composes and uploads a video and then creates the post with the
 * returned video id. The presenter answers through create_recommend or Error, and a music choice
 * arrives as an event.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo
import com.aliyun.apsara.alivclittlevideo.activity.AlivcLittlePreviewActivity
import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig
import com.aliyun.qupai.editor.AliyunIComposeCallBack
import com.aliyun.qupai.editor.AliyunIVodCompose
import com.aliyun.qupai.editor.impl.AliyunComposeFactory
import com.aliyun.svideo.base.Constants
import com.aliyun.svideo.base.utils.FastClickUtil
import com.aliyun.svideo.common.utils.image.ImageLoaderImpl
import com.aliyun.svideo.common.utils.image.ImageLoaderOptions
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AlbumAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.PulbishSTSBean
import com.prireto.jfjj.mvp.contract.PublishContract
import com.prireto.jfjj.mvp.presenter.PublishPresenter
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.eventBus.EventBean
import com.prireto.jfjj.util.ossoperator.OSSOperUtils
import com.prireto.jfjj.util.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_publish.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.sdk27.coroutines.onClick

import top.zibin.luban.Luban
import com.prireto.jfjj.util.GlideEngine

class PublishActivity : BaseActivity(), PublishContract.View {
    /**
     * Presenter success callback for both publish paths. It shows the server's message, closes the
     * upload dialog and restarts MainActivity in a fresh task, so this screen and everything under
     * it leave the back stack.
     */
    override fun create_recommend(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        dialog?.dismiss()
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Presenter failure callback: it only hides the dialog, so the typed title, description and
     * images stay in place for another try.
     */
    override fun Error() {
        dialog?.dismiss()
    }

    override fun start() {
    }

    override fun setData(info: String) {

    }

    /**
     * Filled from the request-258 result; stays empty when no topic was picked and is then sent
     * empty.
     */
    var topic_id = ""
    var topic_title = ""
    /**
     * Description and title carried in by the launching intent in video mode; publish reads the
     * edit texts, not these fields.
     */
    var sub = ""
    private var title = ""
    /**
     * Id from the launching intent, sent with every create call and forwarded to MainActivity;
     * empty when the extra is absent.
     */
    private var id_2 = ""
    /**
     * A no-argument getTitle returning String would conflict with Activity.getTitle, which returns
     * CharSequence, hence the different name.
     */
    fun getTitle_2(): String {
        return title
    }

    /**
     * Overloads Activity.setTitle: a call with a String argument resolves to this version and
     * changes only the stored field, not the window title.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private var mIvLeft: ImageView? = null

    override fun initView() {
        // Fixes the compose output path once for this screen, before setSTSToken can read it.
        initPath()
        tv_title.visibility = View.INVISIBLE
        iv_left.onClick {
            back()
        }
        iv_right.setImageResource(R.mipmap.zs)
        iv_right.onClick {
            val view = View.inflate(this@PublishActivity, R.layout.dialog_publish, null)
            val dialog = AlertDialog.Builder(this@PublishActivity).setView(view).create()
            val mTvOk = view.findViewById<TextView>(R.id.tv_ok)
            mTvOk.onClick {
                dialog?.dismiss()
            }
            dialog.show()
        }
        ll_peiyin.onClick {
            //选择音乐
            if (FastClickUtil.isFastClick()) {
                return@onClick
            }
            startActivity<MusicActivity>()
        }
        // Publish sends is_draft "0" and the save button below sends "1"; both then run the same
        // publish flow.
        tv_publish.onClick {
            is_draft = "0"
            publish()
        }
        tv_sg.onClick {
            is_draft = "1"
            publish()
        }

        tv_tipic.onClick {
            // Request code 258 is matched in onActivityResult to read the chosen topic id and
            // title.
            startActivityForResult<TpoicActivity>(258)
        }

        val context = this
        progressDialog = ProgressDialog(context)
        // A maximum of 100 lets onUploadProgress store a percentage directly as the progress
        // value.
        progressDialog!!.max = 100
        progressDialog!!.setTitle("上传中")
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.setMessage("正在上传，请稍后！")
        progressDialog!!.incrementProgressBy(0)
        // A null project path means there is no video project; publish and onBackPressed both test
        // this null.
        mConfigPath = intent.getStringExtra(KEY_PARAM_CONFIG)
        val videoOrMusic = intent.getIntExtra("videoOrMusic", 0)
        // Mode 0 is video, but the project path must also be present; without it neither the grid
        // nor the video area is filled.
        if (videoOrMusic == 0) {
            if (mConfigPath != null) {
                mThumbnailPath = intent.getStringExtra(KEY_PARAM_THUMBNAIL)
                videoRatio = intent.getFloatExtra(KEY_PARAM_VIDEO_RATIO, 0.0f)
                // Requires the video param extra whenever the project path is present; if it is
                // missing, the cast throws.
                mVideoPram = intent.getSerializableExtra(KEY_PARAM_VIDEO_PARAM) as AliyunVideoParam
                sub = intent.getStringExtra("sub") ?: ""
                title = intent.getStringExtra("title") ?: ""
                id_2 = intent.getStringExtra("id") ?: ""
                if (sub.isNotEmpty()) {
                    et_sub.setText(sub)
                }
                if (title.isNotEmpty()) {
                    et_title.setText(title)
                }
                // Skips the memory and disk caches, so a changed file at the same thumbnail path
                // is loaded again.
                val loadImage = ImageLoaderImpl().loadImage(this, mThumbnailPath!!, ImageLoaderOptions.Builder()
                    .skipMemoryCache()
                    .skipDiskCacheCache()
                    .build()
                )
                loadImage.into(iv_video!!)
                mGridView.visibility = View.GONE
                rl_video.visibility = View.VISIBLE
                ll_peiyin.visibility = View.GONE
                iv_plav.onClick {
                    val intent = Intent(this@PublishActivity, AlivcLittlePreviewActivity::class.java)
                    intent.putExtra(KEY_PARAM_CONFIG, mConfigPath)
                    intent.putExtra(KEY_PARAM_VIDEO_PARAM, mVideoPram)
                    intent.putExtra(KEY_PARAM_VIDEO_RATIO, videoRatio)
                    startActivity(intent)
                }
            }
        } else {
            mGridView.visibility = View.VISIBLE
            rl_video.visibility = View.GONE
            ll_peiyin.visibility = View.VISIBLE
            // Reads the images the picker placed in this screen's launch intent.
            val selectList = PictureSelector.obtainMultipleResult(intent)
            val lists = arrayListOf<String>()
            for (media in selectList) {
                lists.add(media.getPath())
            }
            // Compression runs on a worker thread because Luban's get() compresses synchronously.
            // Only compressPath is set on each result, and both preview and upload read that
            // field.
            Thread {
                val list = Luban.with(this).load(lists).get()
                val imageList = arrayListOf<LocalMedia>()
                list.forEach {
                    val localMedia = LocalMedia()
                    localMedia.compressPath = it.path
                    imageList.add(localMedia)
                }
                runOnUiThread {
                    // images and adapter are created in initData; if they are still null here, the
                    // ?. calls drop the compressed results without notice.
                    images?.addAll(imageList)
                    adapter?.bindList(images)
                }
            }.start()
        }

    }

    /**
     * Backing list shared with AlbumAdapter. Grid positions index into it, and the gallery result,
     * the compression thread and delete all change it.
     */
    internal var images: MutableList<LocalMedia>? = null
    var adapter: AlbumAdapter? = null
    private var mEtVideoDescribe: EditText? = null
    /**
     * Creates the list and adapter. A tap on the position equal to the image count opens the
     * gallery, and any other tap opens the preview.
     */
    override fun initData() {
        images = ArrayList<LocalMedia>()
        adapter = AlbumAdapter(this, images)
        mGridView.setAdapter(adapter)
        mGridView.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == getDataSize()) {
                // Caps the total at nine: with 4 images already held, at most 5 more can be
                // picked. Request code 257 is matched in onActivityResult.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(9 - images!!.size)
                    .compress(true)
                    .forResult(257)
            } else {
                //预览图片
                val imageInfoList = java.util.ArrayList<ImageInfo>()
                // The preview uses each compressed path as both the full and the thumbnail URL,
                // and opens at the tapped index.
                for (i in images!!.indices) {
                    val imageInfo = ImageInfo()
                    imageInfo.originUrl = images!![i].getCompressPath()
                    imageInfo.thumbnailUrl = images!![i].getCompressPath()
                    imageInfoList.add(imageInfo)
                }
                ImagePreview.getInstance()
                    .setContext(this)
                    .setIndex(position)
                    .setImageInfoList(imageInfoList)
                    .start()
            }
        })
        // The adapter's own item callback asks for confirmation, then removes that position from
        // images and refreshes the whole grid.
        adapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
               AlertDialog.Builder(this@PublishActivity).setTitle("提醒").setMessage("您确认删除吗？")
                      .setPositiveButton("确定",DialogInterface.OnClickListener { dialog, which ->
                          images?.removeAt(position)
                          adapter?.notifyDataSetChanged()
                      }).setNegativeButton("取消",null).show()
            }

        })

    }

    /**
     * Null-safe count. publish and onBackPressed treat 0 as no images, and the grid uses it as the
     * position that opens the gallery.
     */
    private fun getDataSize(): Int {
        return if (images == null) 0 else images!!.size
    }

    private var videoRatio: Float = 0F

    private var mConfigPath: String? = null
    private var mThumbnailPath: String? = null

    val KEY_PARAM_CONFIG = "project_json_path"
    val KEY_PARAM_THUMBNAIL = "svideo_thumbnail"
    val KEY_PARAM_VIDEO_RATIO = "key_param_video_ratio"
    private val KEY_PARAM_VIDEO_PARAM = "videoParam"
    val KEY_PARAM_VIDEO_OR_MUSIC = "videoOrMusic"
    private var mVideoPram: AliyunVideoParam? = null
    var progressDialog: ProgressDialog? = null


    /**
     * Only successful results are read, so a cancelled topic or gallery pick leaves state
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                 258 -> {
                     topic_id = data!!.getStringExtra("id").toString()
                     topic_title = data?.getStringExtra("title").toString()
                     tv_tipic.text = topic_title
                 }
                257 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Appends rather than replaces, which matches the remaining-slot cap set when
                    // the gallery was opened.
                    images?.addAll(selectList)
                    adapter?.bindList(images)
                }

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventBean) {
        // Only key 263 is handled, on the main thread. music_id is sent only by the image path;
        // the video upload sends an empty music id.
        if (messageEvent.key == 263) {
            music_id = messageEvent.id
            music_name = messageEvent.name
            tv_music.text = music_name
        }
    }


    private var mComposeFileName = ""

    // 编辑之后的视频的生成路径
    private var mComposeOutputPath = ""

    private fun initPath() {
        // With time T in milliseconds, the file is named T_output_compose_video.mp4, placed under
        // the app directory plus the compose subdirectory.
        mComposeFileName = "${System.currentTimeMillis()}_output_compose_video.mp4"
        mComposeOutputPath = Constants.SDCardConstants.getDir(this) + LittleVideoParamConfig.DIR_COMPOSE + mComposeFileName
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        mPresenter.detachView()
    }

    private val mPresenter: PublishPresenter by lazy {
        PublishPresenter(this)
    }

    /**
     * Initializers run in declaration order, so this block must stay below the lazy mPresenter;
     * placed above it, the delegate would still be null here.
     */
    init {
        mPresenter.attachView(this)
    }

    var music_id = ""
    var music_name = ""

    override fun layoutId(): Int {
        return R.layout.activity_publish
    }

    override fun onBackPressed() {
        // Leaves without asking only when there is nothing to lose: no images and no video
        // project.
        if (getDataSize() == 0 && mConfigPath == null) {
            finish()
        } else {
            back()
        }
    }

    // 生成的访问方法为 is_draft() 和 set_draft(String)
    var is_draft = ""

    fun getId(): String {
        return id_2
    }

    fun setId(id_2: String) {
        this.id_2 = id_2
    }

    /**
     * Discard confirmation. OK restarts MainActivity in a new task, dropping this screen; No only
     * closes the dialog.
     */
    fun back() {
        val view = View.inflate(this, R.layout.dialog_publish_2, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        val mTvOk = view.findViewById<TextView>(R.id.tv_ok)
        val mTvNo = view.findViewById<TextView>(R.id.tv_no)
        mTvOk.onClick {
            dialog?.dismiss()
            val intent = Intent(this@PublishActivity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        mTvNo.onClick {
            dialog?.dismiss()

        }
        dialog.show()
    }

    /**
     * Checks the title and then the description, then takes one of three paths. Images are
     * uploaded and posted. With no images but a video project, the project goes to MainActivity.
     * With neither, it returns after the checks without doing anything.
     */
    fun publish() {
        var title = et_title.text.toString()
        var sub = et_sub.text.toString()
        if (title.isEmpty()) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show()
            return
        } else if (sub.isEmpty()) {
            Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        val mDirs: ArrayList<String> = ArrayList()
        val mImageUrl: ArrayList<String> = ArrayList()
        val user_id = PreferenceUtils.getString("user_id")
        val sb = StringBuffer()
        if (getDataSize() == 0) {
            if (mConfigPath != null) {
                mThumbnailPath = intent.getStringExtra(KEY_PARAM_THUMBNAIL)
                videoRatio = intent.getFloatExtra(KEY_PARAM_VIDEO_RATIO, 0.0f)
                mVideoPram = intent.getSerializableExtra(KEY_PARAM_VIDEO_PARAM) as AliyunVideoParam
                // MainActivity receives the project path, thumbnail, texts, id and draft flag, and
                // this screen finishes; no upload happens here.
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra(KEY_PARAM_THUMBNAIL, mThumbnailPath)
                intent.putExtra(KEY_PARAM_CONFIG, mConfigPath)
                intent.putExtra("describe", sub)
                intent.putExtra("biaoti", title)
                intent.putExtra("id", id_2.toString())
                intent.putExtra("is_draft", is_draft)
                startActivity(intent)
                finish()
            }
        } else {
            // Each image gets the key photo/<user_id>/<T><i>.jpg from the current time T and index
            // i, so index 2 at time T gives T2.jpg. sb collects the matching URLs, separated by
            // commas with none in front of the first.
            for (i in images!!.indices) {
                val uniqueKey = System.currentTimeMillis()
                    .toString()
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                mDirs.add("photo/$user_id/$uniqueKey" + i + ".jpg")
                mImageUrl.add(images!![i].compressPath)
                sb.append("http://media-bucket.example/photo/$user_id/" + uniqueKey + i + ".jpg")
            }
            dialog?.show()
            val ossOperUtils = OSSOperUtils.newInstance(this)
            // mDirs and mImageUrl are index-aligned: the i-th compressed local file is stored
            // under the i-th key.
            ossOperUtils.putObjectMethod2(mDirs, mImageUrl, object : OssCallBack {
                override fun onSuccess() {
                    runOnUiThread {
                        // The edit texts are read again when the upload ends, so any change typed
                        // during the upload is what gets posted.
                        mPresenter.create_recommend(
                            music_id,
                            et_title.text.toString(),
                            et_sub.text.toString(),
                            sb.toString(),
                            is_draft,
                            "", id_2, topic_id
                        )

                    }
                }

                override fun onFailure() {
                    runOnUiThread {
                        dialog?.dismiss()
                        Toast.makeText(this@PublishActivity, "保存失败", Toast.LENGTH_SHORT).show()
                    }
                }

            })
        }
    }

    /**
     * Receives upload credentials, checks the text, composes the edited project into
     * mComposeOutputPath and uploads it with the thumbnail. It then creates the post with the
     * returned video id, an empty music id and an empty image list.
     */
    override fun setSTSToken(bean: PulbishSTSBean) {

        val phoneClient = VODSVideoUploadClientImpl(applicationContext)
        phoneClient.init()
        //创建httpconfig类，定义httpclient的公共属性
        val httpConfig = VodHttpClientConfig.Builder()
            .setMaxRetryCount(2) //重试次数
            .setConnectionTimeout(15 * 1000) //连接超时时间
            .setSocketTimeout(15 * 1000) //socket超时时间
            .build()
        val svideoInfo = SvideoInfo()
        val title = et_title.text.toString()
        val sub = et_sub.text.toString()
        if (title.isEmpty()) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show()
            return
        } else if (sub.isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Title and description become the upload metadata, with category id 1.
        svideoInfo.setTitle(title)
        svideoInfo.setDesc(sub)
        svideoInfo.setCateId(1)
        // A new compose engine is made on each call; each completion or error callback releases it
        // on the main thread.
        val mAliyunVodCompose: AliyunIVodCompose = AliyunComposeFactory.createAliyunVodCompose()
        mAliyunVodCompose.init(this)
        // Shown before compose starts. It is dismissed when the upload succeeds or a step fails.
        progressDialog!!.show()
        mAliyunVodCompose.compose(
            mConfigPath,
            mComposeOutputPath,
            object : AliyunIComposeCallBack {
                override fun onComposeError(errorCode: Int) {
                    Log.d("upload", "合成失败")
                    runOnUiThread {
                        mAliyunVodCompose.release()
                        progressDialog?.dismiss()
                        Toast.makeText(this@PublishActivity, "合成失败", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onComposeProgress(progress: Int) {
                }

                // The composed file is complete at this point, so the upload can start. The engine
                // is released on the main thread while the upload session is built on the
                // callback's thread.
                override fun onComposeCompleted() {
                    Log.d("upload", "合成成功")
                    runOnUiThread { mAliyunVodCompose.release() }
                    // Credentials come from the bean; the retry count and timeouts come from
                    // httpConfig above.
                    val info = VodSessionCreateInfo.Builder()
                        .setImagePath(mThumbnailPath)
                        .setVideoPath(mComposeOutputPath)
                        .setAccessKeyId(bean.accessKeyId)
                        .setAccessKeySecret(bean.accessKeySecret)
                        .setSecurityToken(bean.securityToken)
                        .setExpriedTime("1000") //        sts过期时间
                        .setRequestID("1024") //        requestid
                        .setIsTranscode(true) // 是否转码
                        .setSvideoInfo(svideoInfo)
                        .setVodHttpClientConfig(httpConfig)
                        .build()
                    phoneClient.uploadWithVideoAndImg(
                        info,
                        object : VODSVideoUploadCallback {
                            override fun onUploadSucceed(videoId: String, imageUrl: String) {
                                //一个视频上传成功
                                runOnUiThread {
                                    phoneClient.release()
                                    progressDialog?.dismiss()
                                    mPresenter.create_recommend(
                                        "",
                                        et_title.text.toString(),
                                        et_sub.text.toString(),
                                        "",
                                        is_draft,
                                        videoId, id_2, topic_id
                                    )
                                }
                                Log.d("upload", "onUploadSucceedvideoId:$videoId" + "imageUrl" + imageUrl)
                            }

                            override fun onUploadFailed(code: String, message: String) {
                                Log.d("upload", "onUploadFailedcode" + code + "message" + message)
                                runOnUiThread {
                                    phoneClient.release()
                                    progressDialog?.dismiss()
                                    Toast.makeText(this@PublishActivity, "上传失败", Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onUploadProgress(
                                uploadedSize: Long,
                                totalSize: Long
                            ) {
                                Log.d("upload", "onUploadProgress" + 100 * uploadedSize / totalSize)
                                runOnUiThread {
                                    // Multiplying before dividing keeps integer precision: 30 of
                                    // 120 bytes gives 30 * 100 / 120 = 25, while 30 / 120 * 100
                                    // would give 0.
                                    progressDialog?.progress = (uploadedSize * 100 / totalSize).toInt()
                                }

                            }

                            override fun onSTSTokenExpried() {
                                Log.d("upload", "onSTSTokenExpried")
                                runOnUiThread { phoneClient.release() }
                            }

                            override fun onUploadRetry(
                                code: String,
                                message: String
                            ) {
                                // Retries are only logged; httpConfig allows at most 2 of them.
                                Log.d("upload", "onUploadRetrycode" + code + "message" + message)
                            }

                            override fun onUploadRetryResume() {
                                Log.d("upload", "onUploadRetryResume")
                            }
                        })
                }
            })

    }

}
