/*
 * Shows one article: a header with title, source, an optional audio clip, an optional video, the
 * HTML body and like and favorite controls, and a paged comment list below it. Each request goes
 * through the presenter, and its result comes back through one of the setData callbacks, which
 * update the views. The header views are inflated in getHead and kept in nullable fields, so
 * setData reaches them through safe calls. Audio uses a MediaPlayer with a Handler that ticks once
 * a second, and video uses JZVideoPlayer. isvideo records which of the two was last active, so the
 * lifecycle methods pause and resume only that one.
 */
package com.prireto.jfjj.ui.activity

import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ArticleDetailBean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.mvp.contract.FamilyArticleDetail2Contract
import com.prireto.jfjj.mvp.presenter.FamilyArticleDetail2Presenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PaymentUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_family_article_detail3.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FamilyArticleDetail3Activity : BaseActivity(), FamilyArticleDetail2Contract.View {

    /**
     * Fills the header from the article detail. setData3 calls getNet again after a like or
     * favorite, so this runs more than once. type_video11 and type_video12 make audio preparation
     * and the video setUp happen only on the first call, so a like does not restart the media.
     */
    override fun setData(info: ArticleDetailBean) {
        bt?.text = info.section_name
        title2 = info.section_name
        share_url = info.share_url

        // An empty or null source clears the text. Otherwise the source is shown after the "来源:"
        // prefix.
        if (info.section_source.isNullOrEmpty()) {
            come?.text = ""
        } else {
            come?.text = "来源:" + info.section_source
        }

        if (info.section_audio.isNullOrBlank()) {
            yp?.visibility = View.GONE
        } else {
            speech_sounds = info.section_audio
            // Audio is prepared as soon as a URL arrives. Playback only starts later, from the
            // play button or from onPrepared when type9 is 1.
            if (type_video11 == 0) {
                play()
                type_video11 = 1
            }
            yp?.visibility = View.VISIBLE
        }

        if (info.section_url.isNullOrBlank()) {
            jz_video?.visibility = View.GONE
        } else {
            section_url = info.section_url
            if (type_video12 == 0) {
                jz_video?.visibility = View.VISIBLE
                jz_video?.setUp(info.section_url, 0, "")
            }
            type_video12 = 1
        }


        time2?.text = info.add_time
        browse_num?.text = info.view_num
        follow2?.text = info.like_num

        // is_like and is_favorite use 0 for "not yet". Any other value selects the selected icon.
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        if (info.is_favorite == 0) {
            ivFollow?.setImageResource(R.mipmap.video_icon_collect_b_n)
        } else {
            ivFollow?.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
        // The body is HTML text with no base URL, so it is rendered directly rather than fetched.
        web?.loadDataWithBaseURL(null, info.section_content, "text/html", "UTF-8", null);
    }

    /**
     * Created lazily, but the init block below touches it during construction, so it is attached
     * to this view before any lifecycle method runs.
     */
    private val mPresenter by lazy {
        FamilyArticleDetail2Presenter(this)
    }

    lateinit var adapter: CommentAdapter
    var type_video11: Int = 0
    var type_video12: Int = 0
    var section_url: String = ""
    private var dialog3: CommunityDetailDialog2? = null
    private var dialog4: ShareDialog? = null
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null
    var list: ArrayList<Comment2Bean> = arrayListOf()
    var subject_id: String = ""
    var type2: String = ""

    /**
     * "-1" marks a new top-level comment, set by the fb button. Otherwise this holds the id of the
     * comment being replied to, which is sent as redirect_parent_id.
     */
    var redirect_parent_id: String = ""
    var item_id: String = ""
    var share_url: String = ""
    init {
        mPresenter.attachView(this)
    }

    /**
     * Handles the result of a comment-like toggle. comment_state 0 means the top-level comment at
     * comment_position, and 1 means its first child reply. Example: is_like 0 with like_number "5"
     * becomes is_like 1 with "6"; a second toggle goes back to 0 and "5". The row is refreshed at
     * comment_position + 1 because the header view occupies adapter position 0.
     */
    override fun setData4(info: String) {
        toast(info)
        var model = list.get(comment_position)
        val like_num = model.like_number.toInt()
        if (comment_state == 0) {
            if (model.is_like == 0) {
                adapter.data.get(comment_position).is_like = 1
                adapter.data.get(comment_position).like_number = (like_num + 1).toString()
            } else {
                adapter.data.get(comment_position).like_number = (like_num - 1).toString()
                adapter.data.get(comment_position).is_like = 0
            }
            adapter.notifyItemChanged(comment_position + 1)
        } else {
            val like_num2 = model._child.get(0).like_number.toInt()
            if (model._child.get(0).is_like == 0) {
                adapter.data.get(comment_position)._child.get(0).is_like = 1
                adapter.data.get(comment_position)._child.get(0).like_number = (like_num2 + 1).toString()

            } else {
                adapter.data.get(comment_position)._child.get(0).is_like = 0
                adapter.data.get(comment_position)._child.get(0).like_number = (like_num2 - 1).toString()
            }
            adapter.notifyItemChanged(comment_position + 1)
        }
    }

    /**
     * After a comment is posted, closes the popup, clears its input through setNUll and reloads
     * the comments from page 1.
     */
    override fun setData5(info: String) {
        toast(info)
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    /**
     * After a delete, reloads the comments from page 1.
     */
    override fun setData6(info: String) {
        toast(info)
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);
        jz_video?.startMyVideo()
    }

    /**
     * p == 1 means a refresh, so the list is replaced. A later page is appended instead. When a
     * later page comes back empty, p is stepped back (for example 3 back to 2) and load-more is
     * disabled, so the counter matches the last page that had data.
     */
    override fun setData2(info: ArrayList<Comment2Bean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p = p - 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        if (list.size > 0) {
            no_data?.visibility = View.GONE
        } else {
            no_data?.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
    }

    /**
     * A like or favorite changed the article, so the detail is fetched again to show the new
     * counts and icons.
     */
    override fun setData3(info: String) {
        toast(info)
        getNet()
    }

    override fun layoutId(): Int = R.layout.activity_family_article_detail3

    /**
     * Resumes whatever was active at onPause. Audio restarts only if type_video is 1, meaning it
     * was playing then. Video restarts when isvideo is 2. The comments are then refreshed.
     */
    override fun onRestart() {
        super.onRestart()

        if (isvideo == 1) {
            if (type_video == 1) {
                typeStat = 1
                startAudio()
            }
        } else if (isvideo == 2) {
            jz_video?.startMyVideo()
        }
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = ""

        iv_right.onClick {
            xDialog2?.show()
        }
    }

    /**
     * Pauses only the active medium. For audio, type_video records whether it was playing, so
     * onRestart does not start audio the user had paused.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        if (isvideo == 1) {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    stopAudio()
                    type_video = 1
                    typeStat = 0
                } else {
                    type_video = 0
                }
            }
        } else if (isvideo == 2) {
            jz_video?.stopVideo()
        }
    }

    override fun initData() {
        // Starting the video switches isvideo to 2 and pauses any playing audio. Its state is
        // recorded the same way as in onPause.
        jz_video?.setOnStatePlayingListener {
            isvideo = 2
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
        // getStringExtra gives null for a missing extra, and calling toString on that null gives
        // the text "null".
        subject_id = intent.getStringExtra("subject_id").toString()
        item_id = intent.getStringExtra("item_id").toString()
        type2 = intent.getStringExtra("type2").toString()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter(list)
        // The header must be added before the adapter is bound. getHead is also what creates every
        // header view field used elsewhere.
        adapter.addHeaderView(getHead())
        iv_top.onClick {
            rv.scrollToPosition(0)
        }
        adapter.bindToRecyclerView(rv)
        // position indexes the data list without the header. It is stored so setData4 knows which
        // row to update.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var mode = adapter.getData()[position] as Comment2Bean
            comment_position = position
            when (view.id) {
                R.id.hf -> {
                    redirect_parent_id = mode.id
                    xDialog?.show()
                }
                // tv_del deletes the first child reply and tv_del2 deletes the top-level comment.
                // Both ask for confirmation first, and the result arrives in setData6.
                R.id.tv_del -> {
                    var d = mode._child.get(0)
                    DialogUtils.newInstance().Show(this, "确定要删除评论吗?", "确定要删除评论吗?",
                        object : DialogCallBack {
                            override fun onConfirm() {
                                val params = HttpParams()
                                params.put("token", LoginUtils.getUser()?.token)
                                params.put("comment_id", d.id)
                                mPresenter.getData6("/Api/Family/del_comment", params)
                            }
                        }
                    )
                }
                R.id.tv_del2 -> {
                    DialogUtils.newInstance().Show(this, "确定要删除评论吗?", "确定要删除评论吗?",
                        object : DialogCallBack {
                            override fun onConfirm() {
                                val params = HttpParams()
                                params.put("token", LoginUtils.getUser()?.token)
                                params.put("comment_id", mode.id)
                                mPresenter.getData6("/Api/Family/del_comment", params)
                            }
                        }
                    )
                }
                // comment_state is set before the request so setData4 knows whether to toggle the
                // comment itself (0) or its first reply (1).
                R.id.follow_num -> {
                    comment_state = 0
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", mode.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }

                R.id.follow_people -> {
                    comment_state = 1
                    val g = mode._child.get(0)
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", g.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }

                R.id.tv_more -> {
                    startActivity<CommentMore2Activity>("comment_id" to mode.id,"item_id" to item_id)
                }
            }
        }
        // A refresh restarts at page 1 and re-enables load-more, which setData2 or the listener
        // below may have turned off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded items means the first page was not full, so no further page is
            // requested. For example, 7 items disables load-more without calling getNet2.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()  //自动刷新
    }

    var no_data: ImageView? = null
    /**
     * Requests comment page p for this item, with item_type "1".
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("item_id", item_id)
        params.put("item_type", "1")
        params.put("p", p)
        mPresenter.getData2("/Api/Family/getHomeDataCommentList", params)
    }

    var typeStat: Int = 0
    var type_video: Int = 0

    var speech_sounds: String = ""

    /**
     * Creates the player on first use and resets it so a new source can be set. prepareAsync
     * returns at once, and onPrepared shows the length. Durations under 1000 ms are shown as 1000,
     * so 750 ms displays "00:00/00:01". If the user tapped play while preparing (type9 == 1),
     * playback starts here. isPause = true marks the player as prepared.
     */
    private fun play() {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer()
            }
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(speech_sounds)
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                //准备好了就可以开始播放了
                val date = Date()
                date.time = mediaPlayer!!.duration.toLong()
                if (mediaPlayer!!.duration.toLong() < 1000) {
                    date.time = 1000
                } else {
                    date.time = mediaPlayer!!.duration.toLong()
                }
                time3?.text = "00:00/" + getTime(date)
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

    var mediaPlayer: MediaPlayer? = null
    /**
     * Set to true once the audio is prepared. The play button uses it to choose between toggling
     * playback and waiting.
     */
    var isPause: Boolean = false

    /**
     * Uses pause rather than stop, so the next startAudio continues from the same position. It
     * also cancels the pending progress tick.
     */
    private fun stopAudio() {
        iamge?.setImageResource(R.mipmap.icon_video)
        mediaPlayer?.pause()
        TimerHandler.removeCallbacks(myTimerRun)
    }

    /**
     * Set to 1 when play is tapped before preparation finishes, so onPrepared starts playback
     * itself.
     */
    var type9 = 0
    //Timer设置为全局变量，方便开始和停止计时
    var TimerHandler = Handler()
    //Timer设置为全局变量，方便开始和停止计时
    var myTimerRun: Runnable = Runnable {
        getStop()
    }

    /**
     * Runs once a second while audio plays. Both duration and position are raised to at least 1000
     * ms. Once the position reaches the duration, ticking stops and the play icon and typeStat are
     * reset. Otherwise it shows progress, for example 62000 of 185000 as "01:02/03:05", and posts
     * itself again. Any exception, such as one from a released or null player, ends the ticks
     * silently.
     */
    private fun getStop() {
        val date = Date()
        try {
            if (mediaPlayer!!.duration.toLong() < 1000) {
                date.time = 1000
            } else {
                date.time = mediaPlayer!!.duration.toLong()
            }
            val date2 = Date()
            if (mediaPlayer!!.currentPosition < 1000) {
                date2.time = 1000
            } else {
                date2.time = mediaPlayer!!.currentPosition.toLong()
            }
            if (date.time <= date2.time) {
                time3?.text = "00:00/" + getTime(date)
                TimerHandler.removeMessages(0)
                TimerHandler.removeCallbacks(myTimerRun)
                iamge?.setImageResource(R.mipmap.icon_video)
                typeStat = 0
            } else {
                time3?.text = getTime(date2) + "/" + getTime(date)
                TimerHandler.postDelayed(myTimerRun, 1000)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Plays at half volume and without looping, so playback ends at the clip's end.
     */
    private fun initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.setVolume(0.5f, 0.5f)
        mediaPlayer?.isLooping = false
    }

    /**
     * Starts playback and schedules the first progress tick. It also stops the video and sets
     * isvideo to 1, so the lifecycle methods handle audio.
     */
    private fun startAudio() {
        iamge?.setImageResource(R.mipmap.icon_zt)
        mediaPlayer?.start()
        TimerHandler.postDelayed(myTimerRun, 1000)
        jz_video?.stopVideo()
        isvideo = 1
    }

    /**
     * Formats in UTC so a Date built from a millisecond count reads as elapsed time, without the
     * local offset. For example, 185000 gives "03:05".
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val time = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
        return time
    }

    /**
     * These header views stay null until getHead inflates article_item3.
     */
    var bt: TextView? = null
    var time3: TextView? = null
    var iamge: ImageView? = null
    var come: TextView? = null
    var time2: TextView? = null
    //浏览量
    var browse_num: TextView? = null

    var follow2: TextView? = null
    var web: WebView? = null
    var yp: androidx.constraintlayout.widget.ConstraintLayout? = null

    /**
     * Inflates the list header and caches its views in the fields above. It also wires the audio
     * play button and the article like button.
     */
    private fun getHead(): View {
        val section_head = View.inflate(this, R.layout.article_item3, null)
        bt = section_head.findViewById<TextView>(R.id.bt)
        yp = section_head.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.yp)
        time3 = section_head.findViewById<TextView>(R.id.time3)
        iamge = section_head.findViewById<ImageView>(R.id.iamge)
        come = section_head.findViewById<TextView>(R.id.come)
        time2 = section_head.findViewById<TextView>(R.id.time2)
        no_data = section_head.findViewById<ImageView>(R.id.no_data)
        browse_num = section_head.findViewById<TextView>(R.id.browse_num)
        follow2 = section_head.findViewById<TextView>(R.id.follow)
        web = section_head.findViewById<WebView>(R.id.web)
        val play_lin = section_head.findViewById<View>(R.id.play_lin)

        // With no audio URL it only shows a message. Once prepared, a tap toggles playback based
        // on typeStat. Before that, it sets type9 and shows a waiting dialog, and onPrepared
        // starts playback.
        play_lin?.onClick {
            if (speech_sounds.isNullOrBlank()) {
                toast("没有音频")
                return@onClick
            }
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
                // 音频准备好后自动开始播放
                type9 = 1
                dialog?.setMessage("音频初始化...")
                dialog?.show()
            }
        }

        // Likes the article. The result goes to setData3, which reloads the detail to update the
        // count and icon.
        follow2?.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("item_id", item_id)
            params.put("item_type", "1")
            Log.e("params", "item_id=" + item_id + ", item_type=1")
            mPresenter.getData3("/Api/Family/addHomeDataItemLike", params)
        }
        return section_head
    }

    /**
     * Loads the article, then builds the comment input popup and the share popup, and wires the
     * bottom bar buttons.
     */
    override fun start() {
        getNet()

        // Receives the typed comment as it. When redirect_parent_id is "-1" no parent is sent, so
        // the comment is top level. Otherwise it is posted as a reply to that comment.
        dialog3 = CommunityDetailDialog2(this) {
            hideKeyboard(this)
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            if (redirect_parent_id == "-1") {
                //最外层顶级评论
            } else {
                //回复别人
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("item_id", item_id)
            params.put("item_type", "1")
            params.put("comment", it)
            mPresenter.getData5("/Api/Family/addHomeDataComment", params)
        }
        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {

            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)

        // The popup is always dismissed. Only choices "2" and "3" share, and they differ only in
        // the last argument to wxShareALl. title2 and share_url come from setData, so they are
        // empty before the detail loads.
        dialog4 = ShareDialog(this) {
            xDialog2?.dismiss()
            if (it == "2") {
                PaymentUtil.wxShareALl(
                    this,
                    share_url,
                    title2,
                    "",
                    false
                )
            } else if (it == "3") {
                PaymentUtil.wxShareALl(
                    this,
                    share_url,
                    title2,
                    "",
                    true
                )
            }
        }

        xDialog2 =
            XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {

            })
                .hasShadowBg(true)
                .moveUpToKeyboard(true)
                .asCustom(dialog4)

        // Clears any reply target so the next comment is posted at the top level.
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        // Toggles the favorite, sending item_type "2" where the likes send "1". The result goes to
        // setData3.
        ivFollow.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("type", type2)
            params.put("item_type", "2")
            params.put("item_id", item_id)
            params.put("subject_id", subject_id)  //专题id
            params.put("title", title2)
            mPresenter.getData3("/Api/Family/addFavorite", params)
        }

    }

    /**
     * The article detail is requested with item_id sent as section_id.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("section_id", item_id)
        mPresenter.getData("/Api/Family/getSubjectArticleDetail", params)
    }

    var title2: String = ""
    /**
     * 0 means nothing has played, 1 means audio was last active and 2 means video.
     */
    var isvideo: Int = 0

    /**
     * If the video player handles the back press itself, the activity stays open.
     */
    override fun onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases video only if a video URL was set and audio only if an audio URL was set. The
     * player field is set to null after release. The presenter is detached last.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!section_url.isNullOrBlank()) {
            JZVideoPlayer.releaseAllVideos()
        }
        if (!speech_sounds.isNullOrBlank()) {
            if (mediaPlayer != null) {
                stopAudio()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        }
        mPresenter.detachView()
    }

    /**
     * Both values are written by the comment click listener before each like request and read in
     * setData4 when the result arrives.
     */
    var comment_position = 0
    var comment_state = 0
}
