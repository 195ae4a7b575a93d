/*
 * Shows one article's detail screen: its HTML body, an optional video and audio track, a paged
 * comment list, and actions to like, favorite, share and comment. initView binds the list header's
 * views and asks the presenter for the article and the first page of comments. The presenter
 * answers through setData and get_recommend_comment_list, and it also answers each user action
 * through the matching override. Audio goes through a single MediaPlayer that play prepares
 * asynchronously; typeStat, isPause and type9 record its state, and a repeating Handler runnable
 * refreshes the elapsed/total label. The lifecycle overrides pause, resume and release video and
 * audio according to article_type.
 */
package com.prireto.jfjj.ui.activity

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.JZVideoPlayer

import com.example.zhouwei.library.CustomPopWindow
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AccDetailAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AccDetailsBean
import com.prireto.jfjj.bean.AccDetailsCommentBean
import com.prireto.jfjj.mvp.contract.AccDetailsContract
import com.prireto.jfjj.mvp.presenter.AccDetailsPresenter
import com.prireto.jfjj.util.MyJzvdStd
import com.prireto.jfjj.util.PaymentUtil
import com.prireto.jfjj.util.XImage
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.umeng.analytics.MobclickAgent

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_acc_details.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import org.jetbrains.anko.noButton
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.yesButton

class AccDetailsActivity : BaseActivity(), AccDetailsContract.View {
    override fun initData() {
    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_acc_details


    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "文章详情"
        // A missing "id" extra turns into the text "null" here, because toString on a null String?
        // gives "null". Every presenter call made by this screen is keyed by this value.
        recommend_id = intent.getStringExtra("id").toString()
        iv_left.onClick {
            finish()
        }
        // xDialog2 stays null until setData calls initContenView, so a tap before the article has
        // loaded does nothing.
        iv_right.onClick {
            xDialog2?.show()
        }
        iv_share.onClick {
            xDialog2?.show()
        }
        // An empty redirect_parent_id makes the comment sent from the popup a top-level comment. A
        // tap on a row's reply button sets it to that row's id instead.
        iv_hf.onClick {
            redirect_parent_id=""
            showPopupWindow()
        }
        tv_hf.onClick {
            redirect_parent_id=""
            showPopupWindow()
        }
        iv_is_favorite.onClick {
            mPresenter.is_favorite(recommend_id,tit)
        }

        // The header is built from its own layout, so the header views below are found inside this
        // inflated view and not in the activity layout.
        val inflate =  View.inflate(this, R.layout.list_head_acc_details, null)
        adapter.addHeaderView(inflate)
        // With this flag the header stays visible when the adapter shows its empty view, so the
        // article still shows when it has no comments.
        adapter.setHeaderAndEmpty(true)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        wb_content = inflate.find(R.id.wb_content)
        group = inflate.find(R.id.group)
        tv_title2 = inflate.find(R.id.tv_title2)
        iamge = inflate.find(R.id.iamge)
        tv_name = inflate.find(R.id.tv_name)
        tv_click_count = inflate.find(R.id.tv_click_count)
        tv_like_number = inflate.find(R.id.tv_like_number)
        time3 = inflate.find(R.id.time3)
        tv_time = inflate.find(R.id.tv_time)
        v_line = inflate.find(R.id.v_line)
        jz_video = inflate.find(R.id.jz_video)
        tv_like_number!!.onClick {
            mPresenter.is_like(recommend_id)
        }
        // Audio can only be toggled after the prepared listener in play has set isPause. Before
        // that point, the tap sets type9 to 1 and shows a wait dialog, and the listener then
        // dismisses the dialog and starts playback itself.
        v_line?.onClick {
            if (speech_sounds.isNotBlank()) {
                if (isPause) {
                    type9 = 0
                    if (typeStat == 0) {
                        typeStat = 1
                        startAudio()
                    } else {
                        stopAudio()
                        typeStat = 0
                    }
                } else {
                    type9 = 1
                    dialog?.setMessage("音频初始化...")
                    dialog?.show()
                }
            } else {
                val toast = Toast.makeText(this@AccDetailsActivity, "没有音频", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        mPresenter.getData(recommend_id)
        mPresenter.get_recommend_comment_list(recommend_id, p)
        // The row position is kept in index because is_comment_like arrives later and must update
        // that same row.
        adapter.setOnItemChildClickListener { _, view, i ->
            index = i
            when (view.id) {
                R.id.tv_zan -> {
                    mPresenter.is_comment_like(adapter.data[i].id)
                }
                R.id.tv_hufu -> {
                    redirect_parent_id = adapter.data[i].id
                    showPopupWindow()
                }
                R.id.tv_unfold ->{
                    startActivity<AccCommentDetailsActivity>("comment_id" to adapter.data[i].id,"recommend_id" to recommend_id)

                }
                R.id.tv_del -> {//删除
                    this.alert("删除评论","提醒"){
                        yesButton { mPresenter.delete_comment(adapter.data[i].id) }
                        noButton {  }
                    }.show()

                }
            }
        }

        refreshLayout.setEnableRefresh(false)//是否启用下拉刷新功能
        // A page holds 10 comments. For example, with p = 2 and 17 comments loaded, 17 < 20 means
        // the last page came back short, so loading stops. With 20 comments loaded, p becomes 3
        // and the next page is requested.
        refreshLayout.setOnLoadMoreListener {
            if (mCurrentCounter < (p * 10)) {
                refreshLayout.finishLoadMore()

            } else {
                p += 1
                mPresenter.get_recommend_comment_list(recommend_id, p)
            }
        }
    }

    internal var jz_video: MyJzvdStd? = null
    var isPause = false
    var group: ConstraintLayout? = null
    var iamge: ImageView? = null
    internal var tv_name: TextView? = null
    internal var tv_click_count: TextView? = null
    internal var tv_like_number: TextView? = null
    internal var tv_time: TextView? = null
    var time3: TextView? = null
    internal var wb_content: WebView? = null
    var v_line: View? = null
    internal var tv_title2: TextView? = null
    var ll_del: LinearLayout? = null
    private var contentView2: View? = null
    private var image = ""
    var mediaPlayer: MediaPlayer? = null
    /**
     * stopAudio pauses playback, shows the play icon and cancels the pending tick so the time
     * label stops changing. startAudio undoes each of these.
     */
    private fun stopAudio() {
        iamge?.setImageResource(R.mipmap.icon_video)
        mediaPlayer?.pause()
        TimerHandler.removeCallbacks(myTimerRun)
    }

    private fun startAudio() {
        iamge?.setImageResource(R.mipmap.icon_zt)
        mediaPlayer?.start()
        TimerHandler.postDelayed(myTimerRun, 1000)
    }

    /**
     * The init block below reads mPresenter, so the presenter is created and attached while the
     * activity is being constructed, before initView uses it.
     */
    private val mPresenter by lazy { AccDetailsPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * type9 is 1 when the user asked for playback before preparation finished. The prepared
     * listener reads it to decide whether to start on its own.
     */
    var type9 = 0
    var index = 0
    var bean = AccDetailsBean()
    var speech_sounds = ""
    //定义一个循环计时器
    var TimerHandler = Handler()
    /**
     * Every tick runs getStop, and getStop posts the next tick itself while playback has not
     * reached the end.
     */
    var myTimerRun = Runnable { getStop() }

    /**
     * Both duration and position are raised to at least 1000 ms, so the label never shows less
     * than 00:01. Once the position reaches the duration, the label shows 00:00/total, ticking
     * stops, and typeStat goes back to 0. If mediaPlayer is null, the !! throws, the catch
     * swallows it, and no further tick is posted.
     */
    private fun getStop() {
        val date = Date()
        try {
            var total = mediaPlayer!!.duration
            if (total < 1000) {
                total = 1000
            }
            date.time = total.toLong()
            var now = mediaPlayer!!.currentPosition
            if (now < 1000) {
                now = 1000
            }
            val date2 = Date()
            date2.time = now.toLong()
            if (total <= now) {
                time3?.text = "00:00/${getTime(date)}"
                TimerHandler.removeMessages(0)
                TimerHandler.removeCallbacks(myTimerRun)
                iamge?.setImageResource(R.mipmap.icon_video)
                typeStat = 0
            } else {
                time3?.text = "${getTime(date2)}/${getTime(date)}"
                TimerHandler.postDelayed(myTimerRun, 1000)
            }
        } catch (e: Exception) {
        }

    }

    private fun initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.setVolume(0.5f, 0.5f)
        mediaPlayer?.setLooping(false)
    }

    /**
     * Minutes are not wrapped at 60. For example, 125000 ms gives "02:05" and 3723000 ms gives
     * "62:03".
     */
    private fun getTime(date: Date): String {
        val ms = date.time
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60)
    }


    /**
     * The player is reset before a new data source is set, which lets the same MediaPlayer be
     * prepared again when setData runs more than once.
     */
    private fun play() {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer()
            }
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(speech_sounds)
            mediaPlayer?.prepareAsync()
            // When preparation completes, the listener shows the total time, starts playback only
            // if the user already asked for it (type9 == 1), and marks the audio as ready through
            // isPause.
            mediaPlayer?.setOnPreparedListener {
                val date = Date()
                var total = mediaPlayer!!.duration
                if (total < 1000) {
                    total = 1000
                }
                date.time = total.toLong()
                time3?.text = "00:00/${getTime(date)}"
                if (type9 == 1) {
                    dialog?.dismiss()
                    typeStat = 1
                    startAudio()
                }
                isPause = true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * typeStat is 1 while the audio is treated as playing. type_video records in onPause whether
     * audio was playing, and onRestart reads it. type_video11 limits the type "3" audio setup to
     * the first setData call.
     */
    var typeStat = 0
    var type_video = 0
    var type_video11 = 0

    /**
     * article_type decides which media is shown. "4" sets up both video and audio and always calls
     * play. "3" prepares audio only when a URL is present. "1" shows video only when its URL is
     * non-empty. Any other type gets no media.
     */
    override fun setData(info: AccDetailsBean) {
        bean = info
        tit = info.article_title
        val article_url = info.article_url
        val article_audio = info.article_audio
        article_type = info.article_type
        when (info.article_type) {
            "4" -> {//视频+音频+文本
                jz_video?.setUp(article_url, 0, "")
                XImage.loadImage(jz_video?.thumbImageView, info.article_img, 1)
                speech_sounds = article_audio
                jz_video?.visibility = View.VISIBLE
                group?.visibility = View.VISIBLE
                play()
            }
            "3" -> {//音频+文本
                if (type_video11 == 0) {
                    speech_sounds = article_audio
                    if (article_audio.isNullOrBlank()) {
                        group?.visibility = View.GONE
                    } else {
                        group?.visibility = View.VISIBLE
                        play()
                    }
                    type_video11 = 1
                }
            }
            "1" -> {//视频+文本
                if (article_url.isNotEmpty()) {
                    jz_video?.visibility = View.VISIBLE
                    jz_video?.setUp(article_url, 0, "")
                    XImage.loadImage(jz_video?.thumbImageView, info.article_img, 1)
                }
            }
        }

        // The share popup is built here, so the share buttons only work after the article data has
        // arrived.
        initContenView(info.share_url, tit)


        wb_content?.loadDataWithBaseURL(null, info.article_content, "text/html", "utf-8", null)
        tv_click_count?.text = info.view_num
        tv_like_number?.text = info.like_num
        tv_time?.text = info.add_time
        if (info.article_sourse.isNullOrEmpty()) {
            tv_name?.text = ""
        } else {
            tv_name?.text = "来源：" + info.article_sourse
        }

        // The server's favorite and like flags are copied into local fields, which the toggle
        // callbacks flip from then on.
        is_favorite = info.is_favorite
        tv_title2?.text = info.article_title
        if (info.is_favorite == 1) {
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_s)
        } else {
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_n)
        }
        is_like = info.is_like
        if (info.is_like == 1) {
            val drawable =
                resources.getDrawable(R.mipmap.xq_zan_b_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)
        } else {
            val drawable =
                resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)
        }

    }

    var is_favorite = 1
    /**
     * The presenter calls this after a favorite request. The local flag and icon are flipped
     * without reading the server's state again.
     */
    override fun is_favorite(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        if (is_favorite == 1) {
            is_favorite = 0
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_n)
        } else {
            is_favorite = 1
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
    }

    var is_like = 1
    /**
     * The count is changed by parsing the label's current text. That text must hold an integer,
     * otherwise toInt throws.
     */
    override fun is_like(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        if (is_like == 1) {
            is_like = 0
            val drawable =
                resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)
            val s = tv_like_number?.text.toString()
            val i = s.toInt() - 1
            tv_like_number?.text = i.toString()
        } else {
            is_like = 1
            val drawable =
                resources.getDrawable(R.mipmap.xq_zan_b_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)
            val s = tv_like_number?.text.toString()
            val i = s.toInt() + 1
            tv_like_number?.text = i.toString()
        }
    }


    private val adapter by lazy { AccDetailAdapter() }
    var recommend_id = ""
    var tit = ""
    /**
     * Page 1 replaces the list and sets the empty view when nothing came back. Any later page is
     * appended. mCurrentCounter then holds the total row count that the load-more check compares
     * against p * 10.
     */
    override fun get_recommend_comment_list(info: List<AccDetailsCommentBean>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        mCurrentCounter = adapter.data.size
    }

    /**
     * The row at index, recorded when the row was clicked, is flipped locally and its count is
     * changed by one. Like the article like, this needs like_number to parse as an integer.
     */
    override fun is_comment_like(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        if (adapter.data[index].is_like == 0) {
            adapter.data[index].is_like = 1
            adapter.data[index].like_number = (adapter.data[index].like_number.toInt() + 1).toString()
        } else {
            adapter.data[index].is_like = 0
            adapter.data[index].like_number = (adapter.data[index].like_number.toInt() - 1).toString()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * After a comment is posted, page 1 is reloaded so the new comment appears. Load-more then
     * continues from page 1.
     */
    override fun comment(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        p = 1
        mPresenter.get_recommend_comment_list(recommend_id, p)
    }

    /**
     * After a deletion, page 1 is reloaded for the same reason, since the removed row would
     * otherwise stay in the adapter.
     */
    override fun delete_comment(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()

        p = 1
        mPresenter.get_recommend_comment_list(recommend_id, p)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);
        jz_video?.startMyVideo()
    }

    /**
     * 评论弹窗
     */
    internal var mPop: CustomPopWindow? = null
    internal var mPopComment: CustomPopWindow? = null
    var redirect_parent_id = ""
    /**
     * Each call builds a new full-screen, dimmed popup. Its send button uses the
     * redirect_parent_id current at the moment of the tap, and it rejects input that is blank
     * after trimming.
     */
    fun showPopupWindow() {
        val instance = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //获取自定义布局文件的视图

        val contentView = LayoutInflater.from(this).inflate(R.layout.popup, null)
        val et_comment = contentView.find<EditText>(R.id.et_comment)
        val tv_send = contentView.find<TextView>(R.id.tv_send)
        val ll_dis = contentView.find<LinearLayout>(R.id.ll_dis)
        //弹出popupWindow的布局View
        mPopComment = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
        tv_send.onClick {
            val s2 = et_comment.text.toString().trim()
            if (s2.isEmpty()) {
                val toast = Toast.makeText(this@AccDetailsActivity, "请输入内容", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                mPresenter.comment(redirect_parent_id, recommend_id, s2)
                // The keyboard is hidden before the popup is dismissed, because the keyboard was
                // opened for the popup's input field.
                instance.hideSoftInputFromWindow(contentView.windowToken, 0)
                mPopComment?.dissmiss()
            }
        }
        ll_dis.onClick {
            instance.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment?.dissmiss()
        }
        // The comment field takes focus before the soft keyboard is toggled, so typed input goes
        // into the field.
        et_comment.setFocusable(true)
        et_comment.setFocusableInTouchMode(true)
        et_comment.requestFocus()
        et_comment.requestFocusFromTouch()
        instance.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS)

        //显示PopupWindow
        val rootView = findViewById<RelativeLayout>(R.id.rl_1)
        mPopComment?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    private var dialog4: ShareDialog? = null
    /**
     * The share dialog reports the chosen option as a string. "2" and "3" both call wxShareALl
     * with the same URL and title, differing only in the last boolean. Any other value just closes
     * the popup.
     */
    private fun initContenView(share_url: String, title: String) {
        dialog4 = ShareDialog(this, {
            xDialog2?.dismiss()
            if (it == "2") {
                PaymentUtil.wxShareALl(this@AccDetailsActivity, share_url, title, "", false)
            } else if (it == "3") {
                PaymentUtil.wxShareALl(this@AccDetailsActivity, share_url, title, "", true)
            }
        })
        xDialog2 = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {})
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog4)
    }

    private var xDialog2: BasePopupView? = null
    var article_type = "0"

    /**
     * For audio types, playback resumes only if onPause found it playing (type_video == 1). Video
     * types call startMyVideo instead.
     */
    override fun onRestart() {
        super.onRestart()
        if (article_type == "1") {
            jz_video?.startMyVideo()
        } else if (article_type == "3" || article_type == "4") {
            if (type_video == 1) {
                typeStat = 1
                startAudio()
            }
        }
    }

    /**
     * For types "3" and "4", whether audio was playing is saved in type_video before it is paused,
     * and typeStat is reset. For type "4", the video is stopped as well.
     */
    override fun onPause() {
        super.onPause()
        if (article_type == "1") {
            jz_video?.stopVideo()
        } else if (article_type == "3" || article_type == "4") {
            if (article_type == "4") {
                jz_video?.stopVideo()
            }
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    stopAudio()
                    type_video = 1
                    typeStat = 0
                } else {
                    type_video = 0
                }
            }
        }
        MobclickAgent.onPause(this);
    }

    /**
     * The player is set to null after release, so any later safe call on mediaPlayer does nothing.
     * The presenter is detached last.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (article_type == "1" || article_type == "4") {
            JZVideoPlayer.releaseAllVideos()
        }
        if (article_type == "3" || article_type == "4") {
            stopAudio()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mPresenter.detachView()
    }

}
