/*
 * Shows one family article: its text in a WebView, an optional video, an optional audio track with
 * a once-per-second progress label, and a paged comment list below a header view. Data flows from
 * the presenter back into the setData callbacks: setData fills the header, setData2 fills
 * comments, and the others apply like, favorite, comment and delete results. getHead must run
 * before article data arrives, because setData writes into the view fields that getHead assigns.
 * The isvideo field records whether audio (1) or video (2) played last, so onPause and onRestart
 * stop or resume the right one.
 */
package com.prireto.jfjj.ui.activity

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.mvp.contract.FamilyVideoDetailContract
import com.prireto.jfjj.mvp.presenter.FamilyVideoDetailPresenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.MyJzvdStd
import com.prireto.jfjj.util.PaymentUtil
import com.prireto.jfjj.util.XImage
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_family_video_detail2.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FamilyVideoDetailActivity3:BaseActivity(),FamilyVideoDetailContract.View {

    /**
     * Comment input popup content; its callback posts a new comment or a reply, and setData5 calls
     * setNUll on it after a successful post.
     */
    private var dialog3: CommunityDetailDialog2? = null

    private var dialog4:ShareDialog?=null

    /**
     * Popups built in start(): xDialog hosts dialog3 for comments and xDialog2 hosts dialog4 for
     * sharing.
     */
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null
    var bt: TextView? = null
    var yp: ConstraintLayout?=null
    var come: TextView? = null
    var time2: TextView? = null
    var follow2: TextView? = null
    var jz_video: MyJzvdStd? = null
    var web: WebView? = null
    lateinit var adapter: CommentAdapter

    var no_data: ImageView? = null

    var iamge: ImageView? = null
    /**
     * 0 or 1; seeded from the article in setData and flipped by setData3 after each like response.
     */
    var is_like = 0
    var zd: ImageView? = null
    var time_video: TextView? = null
    var browse_num: TextView? = null
    var browse: TextView? = null
    /**
     * Set to 1 in onPause when audio was playing, so onRestart knows to resume it.
     */
    var type_video = 0
    /**
     * Whether audio is started (1) or stopped (0); the header audio button reads it to choose
     * between startAudio and stopAudio.
     */
    var typeStat = 0
    /**
     * 1 after startAudio, 2 once the video reports playing, 0 before either; selects which player
     * the pause and restart hooks act on.
     */
    var isvideo = 0

    var share_url = ""


    /**
     * Favorite request succeeded: flip the local favorite state and its icon, with no refetch of
     * the article.
     */
    override fun setData33(info: String) {
        if(is_favorite==0){
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.mipmap.video_icon_collect_b_s)
            is_favorite = 1
        }else{
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.mipmap.video_icon_collect_b_n)
            is_favorite = 0
        }
    }

    var mediaPlayer: MediaPlayer? = null
    var type_video11 = 0//标识音频第一次播放
    var type_video12 = 0//标识视频第一次播放
    var isPause = false
    var time3:TextView?=null
    /**
     * Like count kept as text so setData3 can add or subtract one, e.g. "12" becomes "13" after a
     * like.
     */
    var like_num = "0"
    /**
     * Fills the header from the article. The audio and video branches are each guarded by a
     * first-time flag, so a repeat call neither restarts audio preparation nor resets the video
     * player.
     */
    override fun setData(info: Article2Bean) {
        if(info.article_audio.isNullOrBlank()){
            yp?.visibility = View.GONE
        }else{
            speech_sounds = info.article_audio
            // Preparation starts at once, so a later tap on the audio button finds isPause already
            // true and plays without waiting.
            if (type_video11 == 0) {
                play()
                type_video11 = 1
            }
            yp?.visibility = View.VISIBLE
        }
        browse_num?.text =  info.view_num
        var str = info.article_content
        // A null base URL loads the content as plain HTML; relative links in it have no base to
        // resolve against.
        web?.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null)

        if (info.article_url.isNullOrBlank()) {
            jz_video?.visibility = View.GONE
        } else {
            section_url = info.article_url
            if (type_video12 == 0) {
                jz_video?.visibility = View.VISIBLE
                jz_video?.setUp(
                    info.article_url, 0,

                    ""
                )
            }
            type_video12 = 1

        }

        bt?.text = info.article_name
        title2 = info.article_name
        share_url = info.share_url

        // Shows zd only when the intro is longer than 50 characters, e.g. 51 or more.
        if( info.article_intro.length>50){
            zd?.visibility = View.VISIBLE
        }else{
            zd?.visibility = View.GONE
        }

        if (info.article_sourse.isNullOrEmpty()) {

            come?.text = ""
        } else {

            come?.text = "来源:" + info.article_sourse
        }

        time_video?.text = info.add_time
        browse?.text = info.view_num

        follow2?.text = info.like_num


        var img = ""

        // The first image becomes the video cover; with no images the cover is loaded from an
        // empty string.
        if (info.article_img.size > 0) img = info.article_img[0]
        is_like = info.is_like
        is_favorite = info.is_favorite
        like_num = info.like_num
        if(info.is_like==0){
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        }else{
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }

        if(info.is_favorite==0){
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.mipmap.video_icon_collect_b_n)
        }else{
            findViewById<ImageView>(R.id.ivFollow).setImageResource( R.mipmap.video_icon_collect_b_s)
        }
        XImage.loadImage(jz_video?.thumbImageView, img, 1)
    }

    /**
     * Comment page result. p == 1 means a refresh, which replaces the list; otherwise the page is
     * appended, and an empty page moves p back one and turns off load-more, so the same page
     * number is not skipped.
     */
    override fun setData2(info: ArrayList<Comment2Bean>) {

        if (p == 1) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list.clear()

        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if(info.size==0){
                p-=1
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
        }

        list.addAll(info)

        // no_data sits in the header, so the empty picture shows only when neither the refresh nor
        // earlier pages returned comments.
        if (list.size > 0) {

            no_data?.visibility = View.GONE
        } else {

            no_data?.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
    }

    /**
     * Like request succeeded: toggle the like state and change the count by one locally, e.g. 5
     * becomes 6 on like and 4 on unlike.
     */
    override fun setData3(info: String) {

        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()


        if (is_like==0) {

            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)




            like_num = (like_num.toInt() + 1).toString()
            follow2?.text = like_num
            is_like = 1


        } else {

            like_num = (like_num.toInt() - 1).toString()
            follow2?.text = like_num

            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
            is_like = 0


        }
    }

    /**
     * startMyVideo is called on every resume, whatever isvideo holds.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        jz_video?.startMyVideo()
    }

    /**
     * Runs when returning from another screen: resumes audio only if onPause had stopped it while
     * playing, otherwise resumes video, then reloads the comments.
     */
    override fun onRestart() {
        super.onRestart()
        when (isvideo) {
            1 -> {
                if (type_video == 1) {
                    typeStat = 1
                    startAudio()
                }
            }
            2 -> {
                jz_video?.startMyVideo()
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Stops whichever player was last active. For audio, type_video records whether it was
     * actually playing, so onRestart does not start audio the user had stopped.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        when (isvideo) {
            1 -> {
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        stopAudio()
                        type_video = 1
                        typeStat =0
                    } else {
                        type_video = 0
                    }
                }
            }
            2 -> {
                jz_video?.stopVideo()
            }
        }


    }

    /**
     * Comment like result. comment_state, set in the click handler, picks the top-level comment
     * (0) or its first child reply (1). The adapter index gets + 1 because the header view takes
     * adapter position 0, e.g. data index 3 is redrawn at position 4.
     */
    override fun setData4(info: String) {


        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        val bean = list[comment_position]

        val parseInt = bean.like_number.toInt()
        if(comment_state==0){
            if (bean.is_like==0) {

                adapter.data[comment_position].is_like = 1
                adapter.data[comment_position].like_number = (parseInt + 1).toString()

            } else {

                    adapter.data[comment_position].like_number = (parseInt - 1).toString()

                    adapter.data[comment_position].is_like = 0

            }
            adapter.notifyItemChanged(comment_position + 1)
        }else{

            val res = bean._child[0]

            val parseInt2 = res.like_number.toInt()

            if (res.is_like==0) {

                adapter.data[comment_position]._child[0].is_like = 1
                adapter.data[comment_position]._child[0].   like_number = (parseInt2 + 1).toString()

            } else {

                adapter.data[comment_position]._child[0].  like_number = (parseInt2 - 1).toString()

                adapter.data[comment_position]._child[0].  is_like = 0

            }
            adapter.notifyItemChanged(comment_position + 1)

        }

    }

    /**
     * A new comment was posted: close the input popup, call setNUll on the dialog and reload
     * comments from page 1.
     */
    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * A comment was deleted; reloading from page 1 drops it from the list.
     */
    override fun setData6(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    override fun layoutId(): Int {
        return R.layout.activity_family_video_detail2
    }

    /**
     * Created on first access, which is the init block below; it is detached again in onDestroy.
     */
    val mPresenter: FamilyVideoDetailPresenter by lazy { FamilyVideoDetailPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {

        // A missing extra turns into the text "null" through toString, not an empty string.
        item_id = intent.getStringExtra("item_id").toString()
        type2 = intent.getStringExtra("type2").toString()
    }

   var type2 = ""

    /**
     * Builds the comment list and the header, wires the click handlers, then triggers the first
     * refresh. The article request goes out first; the comment page is requested by autoRefresh
     * through the refresh listener.
     */
    override fun initData() {

        this.iv_right.onClick {
            xDialog2?.show()
        }

        rv.layoutManager = LinearLayoutManager(this)

        adapter = CommentAdapter(list)

        getNet()

        iv_top.onClick {
            rv.scrollToPosition(0)
        }

        adapter.addHeaderView(getHead())


        adapter.bindToRecyclerView(rv)
        // i is a data index, not an adapter position; the header is not counted.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.data[i] as Comment2Bean
            comment_position = i
            when (view.id) {

                // Likes the top-level comment; the response is handled by setData4.
                R.id.follow_num -> {
                    comment_state = 0
                    val httpParams = HttpParams()
                    httpParams.put("token", LoginUtils.getUser()?.token)
                    httpParams.put("comment_id", bean.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", httpParams)
                }
                // Targets only the first child reply (_child[0]), the one shown inline.
                R.id.follow_people -> {
                    comment_state = 1
                    val res = bean._child[0]
                    val httpParams = HttpParams()
                    httpParams.put("token", LoginUtils.getUser()?.token)
                    httpParams.put("comment_id", res.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", httpParams)

                }
                // tv_del2 deletes the top-level comment and tv_del its first child reply; both
                // wait for confirmation, and setData6 then refreshes.
                R.id.tv_del2 -> {

                    DialogUtils.newInstance()
                        .Show(this, "确定要删除评论吗?", "确定要删除评论吗?", object : DialogCallBack {
                            override fun onConfirm() {
                                val httpParams = HttpParams()
                                httpParams.put("token", LoginUtils.getUser()?.token)
                                httpParams.put("comment_id", bean.id)
                                mPresenter.getData6("/Api/Family/del_comment", httpParams)
                            }
                        })
                }
                R.id.tv_del -> {

                    val res = bean._child[0]
                    DialogUtils.newInstance()
                        .Show(this, "确定要删除评论吗?", "确定要删除评论吗?", object : DialogCallBack {
                            override fun onConfirm() {
                                val httpParams = HttpParams()
                                httpParams.put("token", LoginUtils.getUser()?.token)
                                httpParams.put("comment_id", res.id)
                                mPresenter.getData6("/Api/Family/del_comment", httpParams)
                            }
                        })
                }

                // Stores the comment id so the next post from the popup goes in as a reply to it.
                R.id.hf -> {

                    redirect_parent_id = bean.id
                    xDialog?.show()

                }
                R.id.tv_more -> {
                    startActivity<CommentMore2Activity>(
                        "comment_id" to bean.id,
                        "item_id" to item_id
                    )
                }
            }

        }


        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            p = 1

            getNet2()

            // Ends the refresh animation after 2 seconds even if the response has not arrived;
            // setData2 also ends it when the page lands.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // With fewer than 10 comments loaded, load-more is turned off without a request.
            if (list.size < 10) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                p += 1
                getNet2()
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)

        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    /**
     * Prepares audio from speech_sounds asynchronously. When prepared it shows "00:00/total", sets
     * isPause, and starts playback at once only if the user tapped while preparing (type9 == 1).
     */
    private fun play() {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer()
            }
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(speech_sounds)


            mediaPlayer?.setOnErrorListener { _, _, _ ->
                audioFailed()
                true
            }
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                val date: Date = java.util.Date()
                val i = mediaPlayer!!.duration.toLong()
                // Durations under one second are shown as 1000 ms, so a 400 ms clip shows "00:01".
                date.time = if (i < 1000) 1000 else i
                time3?.text = "00:00" + "/" + getTime(date)
                if (type9 == 1) {
                    dialog?.dismiss()
                    typeStat = 1
                    startAudio()

                }
                isPause = true
            }


        } catch (e: IOException) {
            e.printStackTrace()
            audioFailed()
        }
    }

    /**
     * Resets all audio state after a player error. Clearing speech_sounds makes later taps report
     * that there is no audio, and onDestroy skips the player.
     */
    private fun audioFailed() {
        dialog?.dismiss()
        type9 = 0
        typeStat = 0
        isPause = false
        TimerHandler.removeCallbacks(myTimerRun)
        iamge?.setImageResource(R.mipmap.icon_video)
        mediaPlayer?.release()
        mediaPlayer = null
        speech_sounds = ""
    }

    /**
     * Pauses rather than stops, so startAudio can continue from the same position.
     */
    private fun stopAudio() {
        iamge?.setImageResource(R.mipmap.icon_video)
        mediaPlayer?.pause()
        TimerHandler.removeCallbacks(myTimerRun)
    }


    /**
     * 1 while the user waits for preparation to finish; the prepared listener then starts
     * playback.
     */
    var type9 = 0
    /**
     * Timer tick. Position and duration are both clamped to at least 1000 ms. Once position
     * reaches duration, the label resets and the tick is not posted again; otherwise it shows
     * "pos/total" and posts itself for one second later. E.g. a 500 ms clip clamps to 1000 and
     * ends on the first tick.
     */
    private fun getStop() {
        val date: Date = java.util.Date()
        try {
            val end = mediaPlayer!!.duration.toLong()
            val start = if (end < 1000L) 1000L else end
            date.time = start

            val position = mediaPlayer!!.currentPosition
            val date2: Date = java.util.Date()
            date2.time = (if (position < 1000) 1000 else position).toLong()
            if (start <= date2.time) {

                time3?.text = "00:00" + "/" + getTime(date)
                typeStat = 0
                TimerHandler.removeMessages(0)
                TimerHandler.removeCallbacks(myTimerRun)
                iamge?.setImageResource(R.mipmap.icon_video)
            } else {
                time3?.text = getTime(date2) + "/" + getTime(date)
                TimerHandler.postDelayed(myTimerRun, 1000)
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Created with the activity, so its runnables run on the main thread and may touch views.
     */
    var TimerHandler: Handler = Handler()
    private fun initMediaPlayer() {

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.setVolume(0.5f, 0.5f)
        mediaPlayer?.setLooping(false)
    }

    var myTimerRun: Runnable = Runnable {
        getStop()
    }

    /**
     * Starting audio stops the video and sets isvideo, so the lifecycle hooks act on audio from
     * then on.
     */
    private fun startAudio() {
        iamge?.setImageResource(R.mipmap.icon_zt)

        mediaPlayer?.start()
        TimerHandler.postDelayed(myTimerRun, 1000)
        jz_video?.stopVideo()
        isvideo = 1
    }

    var speech_sounds = ""

    /**
     * Formats milliseconds as minutes:seconds in UTC, so the time zone adds no hour offset, e.g.
     * 75000 gives "01:15". Hours are dropped, so 3661000 gives "01:01".
     */
    private fun getTime(date: Date): String {

        return SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }

    var section_url = ""


    @SuppressLint("NewApi")
    private fun getHead(): View {

        val inflate = View.inflate(this, R.layout.article_item33, null)
        bt = inflate.find<TextView>(R.id.bt)
        yp = inflate.find(R.id.yp)
        time3 = inflate.find(R.id.time_audio2)
        iamge = inflate.find(R.id.m_iagem)
        come = inflate.find<TextView>(R.id.come)
        time2 = inflate.find<TextView>(R.id.time2)
        no_data = inflate.find(R.id.no_data)
        browse_num = inflate.find(R.id.browse_num)
        jz_video = inflate.find<MyJzvdStd>(R.id.jdv)
        web = inflate.find<WebView>(R.id.web)
        val view = inflate.find<View>(R.id.view3)
        follow2 = inflate.find<TextView>(R.id.follow)

        // When video starts, audio is paused, and type_video remembers whether it had been
        // playing.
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

        // Audio button. Once prepared (isPause), it toggles play and pause by typeStat. Before
        // that, it sets type9 and shows a waiting dialog so the prepared listener starts playback.
        view.onClick {

            if (speech_sounds.isBlank()) {
                Toast.makeText(this@FamilyVideoDetailActivity3, "没有音频", Toast.LENGTH_SHORT).show()
            } else {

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

            }
        }
        // Sends the article like; setData3 applies the result.
        follow2?.onClick {
            val httpParams = HttpParams()
            httpParams.put("token", LoginUtils.getUser()?.token)
            httpParams.put("item_id", item_id)

            httpParams.put("item_type","2")
            mPresenter.getData3("/Api/Family/addHomeDataItemLike",httpParams)
        }
        return inflate
    }

    var is_favorite = 0
    var item_id = ""
    var comment_state = 0
    var comment_position = 0
    /**
     * Builds the comment and share popups and wires the toolbar, comment and favorite buttons.
     */
    override fun start() {
        this.iv_left.onClick {
            finish()
        }

        dialog3 = CommunityDetailDialog2(this,{content->

            hideKeyboard(this)
            val httpParams = HttpParams()
            httpParams.put("token", LoginUtils.getUser()?.token)
            // "-1" is set by the bottom comment button and means no parent, so the parameter is
            // left out.
            if (redirect_parent_id != "-1") {
                httpParams.put("redirect_parent_id", redirect_parent_id)
            }

            httpParams.put("item_id", item_id)

            httpParams.put("item_type","2")

            httpParams.put("comment", content)
            mPresenter.getData5("/Api/Family/addHomeDataComment", httpParams)

        })



        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)

        dialog4 = ShareDialog(this) { type ->
            xDialog2?.dismiss()
            // Share types "2" and "3" both call wxShareALl; they differ only in the last argument.
            // Any other type only closes the popup.
            if (type == "2") {

                PaymentUtil.wxShareALl(
                    this@FamilyVideoDetailActivity3,
                    share_url,
                    title2,
                    "",
                    false
                )

            } else if (type == "3") {


                PaymentUtil.wxShareALl(
                    this@FamilyVideoDetailActivity3,
                    share_url,
                    title2,
                    "",
                    true
                )

            }

        }


        xDialog2 = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog4)

        // Resets the reply target so this comment is posted at top level.
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        ivFollow.onClick {
            val httpParams = HttpParams()
            httpParams.put("token", LoginUtils.getUser()?.token)

            httpParams.put("type", type2)
            httpParams.put("item_type","2")
            httpParams.put("item_id", item_id)
            httpParams.put("subject_id", "0")
            httpParams.put("title", title2)
            mPresenter.getData33("/Api/Family/addFavorite", httpParams)
        }
    }

    /**
     * If JZVideoPlayer.backPress() returns true, the back press is used up there and the activity
     * stays open.
     */
    override fun onBackPressed() {
        if (cn.jzvd.JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    var title2 = ""

    @SuppressLint("CheckResult")
    private fun getNet() {
        val httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("item_id", item_id)
        mPresenter.getData("/Api/Family/getArticleDetail", httpParams)
    }

    /**
     * Requests comment page p; setData2 uses the same p to decide between replacing and appending.
     */
    @SuppressLint("CheckResult")
    private fun getNet2() {
        val httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("item_id", item_id)
        httpParams.put("item_type","2")
        httpParams.put("p", p)
        mPresenter.getData2("/Api/Family/getHomeDataCommentList", httpParams)
    }

    /**
     * Comment id to reply to, or "-1" for a top-level comment; set just before the input popup
     * opens.
     */
    var redirect_parent_id = ""

    /**
     * Shared with the adapter, which is built from it, and rebuilt in setData2.
     */
    var list = arrayListOf<Comment2Bean>()

    /**
     * Video and audio are released only if the article had them. For audio this also requires that
     * audioFailed has not already cleared speech_sounds and released the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!section_url.isBlank()) {
            JZVideoPlayer.releaseAllVideos()
        }
        if (!speech_sounds.isBlank()) {

            if (mediaPlayer != null) {
                stopAudio()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
        mPresenter.detachView()
    }
}
