/*
 * Shows one family book's details and its paged comment list, and plays the book's audio if it has
 * any. A header view built in getHead holds the cover, the HTML content, the audio controls and
 * the counters. setData fills it from the info request that getNet sends, while getNet2 and
 * setData3 fill the comment rows below it. Like, favorite, comment, reply and delete actions go
 * through the presenter, whose setData callbacks show a toast and then reload or patch local
 * state. The MediaPlayer is prepared asynchronously in play, steered by the flags isPause,
 * typeStat and type9, released in onStop and rebuilt on restart.
 */
package com.prireto.jfjj.ui.activity

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.BookCommentBean
import com.prireto.jfjj.BookDetailBean
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentBookAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.BookDetailContract
import com.prireto.jfjj.mvp.presenter.BookDetailPresenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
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
import java.util.Date
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_book_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BookDetailActivity : BaseActivity(), BookDetailContract.View {
    /**
     * Fills the header from the book info. The header fields stay null until getHead has run, so
     * their safe calls skip them before that. share_url and title2 are kept for the share popup. A
     * non-blank audio_url shows the player group and starts preparing it at once, while a blank
     * one hides the group.
     */
    override fun setData(info: BookDetailBean) {
        XImage.loadImage(book, info.img_url, 1)
        bt2?.setText(info.name)
        bt3?.setText(info.name)
       share_url= info.share_url
        title2= info.name
        web?.loadDataWithBaseURL(null, info.content, "text/html", "UTF-8", null)
        come?.setText(info.author)
        if (info.audio_url == null || info.audio_url
                .isNullOrBlank()
        ) {
            group?.visibility = View.GONE
        }else{
            group?.visibility = View.VISIBLE
            url = info.audio_url
            play()
        }
        time2?.setText(info.add_time)
        ck_num?.setText(info.click_count)
        follow2?.setText(info.like_number)
        // For both is_like and is_favorite, 0 shows the unselected icon and any other value shows
        // the selected one.
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this@BookDetailActivity, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this@BookDetailActivity, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        if(info.is_favorite==0){
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_n)
        }else{
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
    }

    var book: ImageView?=null
    var bt2: TextView?=null
    var bt3: TextView?=null
    var web: WebView?=null
    var iamge: ImageView?=null
    var v_line: View?=null
    var come: TextView?=null
    var time2: TextView?=null
    var time3: TextView?=null
    var ck_num: TextView?=null
    var follow2: TextView?=null
    var no_data: ImageView?=null
    var group: Group?=null

    /**
     * The presenter is lazy, but the init block below forces it during construction, so it exists
     * and holds this view before any lifecycle callback.
     */
    private val mPresenter: BookDetailPresenter by lazy {
        BookDetailPresenter(
            this@BookDetailActivity
        )
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * When p is 1 the page replaces the list; otherwise it is appended. An empty page after the
     * first undoes the p++ from the load-more listener and stops further loading, so p 3 with 0
     * rows goes back to 2. no_data sits in the header and shows only when the list ends up empty.
     */
    override fun setData3(info:ArrayList<BookCommentBean>) {
        if(p==1){
          refreshLayout.finishRefresh()
          list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if(info.size==0){
                p = p-1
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
     * Fetches the book info again, so the header's counts and icons are redrawn from the server's
     * reply instead of being patched locally.
     */
    override fun setData2(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        getNet()
    }

    /**
     * Patches the like state locally instead of reloading. For example, is_like 0 with like_number
     * "12" becomes 1 and "13", and is_like 1 with "13" goes back to 0 and "12". like_number must
     * parse as an integer.
     */
    override fun setData4(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        // comment_position and comment_state come from the most recent like tap, so this toggle is
        // applied to that row. comment_state 0 means the comment itself; 1 means its first reply.
        val bean = list[comment_position]
        val parseInt = bean.like_number.toInt()
        if (comment_state == 0) {
            if (bean.is_like == 0) {
                (adapter.data[comment_position] as BookCommentBean).is_like = 1
                (adapter.data[comment_position] as BookCommentBean).like_number = (parseInt + 1).toString()
            } else {
                (adapter.data[comment_position] as BookCommentBean).like_number = (parseInt - 1).toString()
                (adapter.data[comment_position] as BookCommentBean).is_like = 0
            }
            // The +1 skips the header view, which sits at adapter row 0 ahead of the comment data.
            adapter.notifyItemChanged(comment_position+1)
        } else {
            // This branch always works on reply[0], the same reply whose id the follow_people tap
            // sent.
            val reply = bean.reply[0]
            val p2 = reply.like_number.toInt()
            if (reply.is_like == 0) {
                (adapter.data[comment_position] as BookCommentBean).reply[0].is_like = 1
                (adapter.data[comment_position] as BookCommentBean).reply[0].like_number = (p2 + 1).toString()
            } else {
                (adapter.data[comment_position] as BookCommentBean).reply[0].is_like = 0
                (adapter.data[comment_position] as BookCommentBean).reply[0].like_number = (p2 - 1).toString()
            }
            adapter.notifyItemChanged(comment_position+1)
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
    override fun onRestart() {
        super.onRestart()
        // On return to the activity the comment list reloads and the audio onStop released is
        // prepared again; book info is not fetched again here.
        refreshLayout.autoRefresh()
        if (url.isNotBlank()) play()
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)

    }
    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    override fun setData6(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        refreshLayout.autoRefresh()
    }

    lateinit var adapter: CommentBookAdapter
    var isPause = false
    var list = ArrayList<BookCommentBean>()
    var book_id = ""
    var url = ""

    var mediaPlayer: MediaPlayer? = null
    /**
     * book_id must be set before getNet runs. A missing extra becomes the text "null" through
     * toString on a null String.
     */
    override fun initData() {
        initMediaPlayer()
        book_id = intent.getStringExtra("book_id").toString()
        getNet()
        iv_right.onClick {
            xDialog2?.show()
        }
    }

    /**
     * Creates a player only if none exists; the volume and looping settings apply to whichever
     * instance is kept.
     */
    private fun initMediaPlayer() {
        if (mediaPlayer == null) mediaPlayer = MediaPlayer()
        mediaPlayer?.setVolume(0.5f, 0.5f)
        mediaPlayer?.isLooping = false
    }

    /**
     * Each call resets the player to the current url and prepares it again, so playback starts
     * from zero. The icon and flags return to the not-playing state until preparation ends.
     */
    private fun play() {
        TimerHandler.removeCallbacks(myTimerRun)
        isPause = false
        typeStat = 0
        iamge?.setImageResource(R.mipmap.icon_video)
        try {
            if (mediaPlayer == null) {
                initMediaPlayer()
            }
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.prepareAsync()
            // Runs once preparation is done. A duration below 1000 ms is shown as 1000, so 600 ms
            // shows "00:01". If type9 is 1, a tap arrived earlier while the loading dialog was up,
            // so playback starts now.
            mediaPlayer?.setOnPreparedListener {
                val date = Date()
                val t = mediaPlayer!!.duration.toLong()
                date.time = if (t < 1000) 1000 else t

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
            dialog?.dismiss()
            group?.visibility = View.GONE
        }
    }

    /**
     * The player is released and set to null here, and onRestart calls play, which creates a new
     * one through initMediaPlayer. The timer runnable is removed first so that getStop does not
     * read a released player.
     */
    override fun onStop() {
        super.onStop()
        TimerHandler.removeMessages(0)
        TimerHandler.removeCallbacks(myTimerRun)
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
            isPause = false
            typeStat = 0
            iamge?.setImageResource(R.mipmap.icon_video)
        }
    }

    private fun getNet() {
        val params = HttpParams()
        val user = LoginUtils.getUser()
        params.put("token", user?.token)
        params.put("book_id", book_id)
        mPresenter.getData("/Api/FamilyBook/get_family_book_info", params)
    }

    /**
     * Builds the list header and binds its views into the fields used by setData and the audio
     * code. It must run before the info arrives, or setData has no views to fill.
     */
    private fun getHead(): View {
        val view = View.inflate(this@BookDetailActivity, R.layout.audio_item, null)
        book = view.findViewById(R.id.book)
        iamge = view.findViewById(R.id.iamge)
        no_data = view.findViewById(R.id.no_data)
        web = view.findViewById(R.id.web)
        group = view.findViewById(R.id.group)
        bt2 = view.findViewById(R.id.bt2)
        bt3 = view.findViewById(R.id.bt3)
        come = view.findViewById(R.id.come)
        time2 = view.findViewById(R.id.time)
        ck_num = view.findViewById(R.id.ck_num)
        time3 = view.findViewById(R.id.time3)
        follow2 = view.findViewById(R.id.follow)
        v_line = view.findViewById(R.id.v_line)

        // Before preparation finishes, a tap only sets type9 and shows the dialog, and the
        // prepared listener starts the audio later. After that, taps toggle between startAudio and
        // stopAudio.
        v_line?.onClick {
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
        // The count and icon on follow2 are not changed here; they change only when the book info
        // is next loaded.
        follow2?.onClick {
            val params = HttpParams()
            val user = LoginUtils.getUser()
            params.put("token", user?.token)
            params.put("book_id", book_id)
            mPresenter.getData2("/Api/FamilyBook/is_like", params)
        }
        return view
    }

    /**
     * isPause becomes true once the player has finished preparing. typeStat 1 means playing and 0
     * means paused or stopped. type9 1 asks the prepared listener to start playback on its own.
     */
    var typeStat = 0
    var type9 = 0
    /**
     * comment_position and comment_state record which row and which like button the pending
     * is_comment_like request is for, and setData4 reads them back. A second tap before the reply
     * arrives overwrites them.
     */
    var comment_position = 0
    var comment_state = 0
    override fun initView() {
        iv_left.onClick {
            stopAudio()
            finish()
        }
        tv_title.text = ""
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentBookAdapter(list)
        adapter.addHeaderView(getHead())
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { _, _, _ ->

        }
        // position here is the index into adapter.data and does not count the header.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as BookCommentBean
            when (view.id) {
                R.id.tv_more -> {
                    startActivity<CommentMoreActivity>(
                        "comment_id" to bean.id,
                        "book_id" to book_id
                    )
                }
                R.id.follow_num -> {
                    comment_position = position
                    comment_state = 0
                    val params = HttpParams()
                    val user = LoginUtils.getUser()
                    params.put("token", user?.token)
                    params.put("comment_id", bean.id)
                    mPresenter.getData4("/Api/FamilyBook/is_comment_like", params)
                }
                R.id.follow_people -> {
                    comment_position = position
                    comment_state = 1
                    val reply = bean.reply[0]
                    val params = HttpParams()
                    val user = LoginUtils.getUser()
                    params.put("token", user?.token)
                    params.put("comment_id", reply.id)
                    mPresenter.getData4("/Api/FamilyBook/is_comment_like", params)
                }
                // Setting redirect_parent_id to this comment's id makes the next post from the
                // input popup a reply to it.
                R.id.hf -> {
                    redirect_parent_id = bean.id
                    xDialog?.show()
                }
                R.id.tv_del2 -> {
                    DialogUtils.newInstance().Show(
                        this, "确定要删除评论吗?", "确定要删除评论吗?",
                        object : DialogCallBack {
                            override fun onConfirm() {
                                val params = HttpParams()
                                val user = LoginUtils.getUser()
                                params.put("token", user?.token)
                                params.put("comment_id", bean.id)
                                mPresenter.getData6("/Api/FamilyBook/delete_comment", params)
                            }
                        })
                }
                // tv_del deletes the first reply and tv_del2 deletes the comment itself. Both use
                // the same delete endpoint with a different comment_id.
                R.id.tv_del -> {
                    val reply = bean.reply[0]
                    DialogUtils.newInstance().Show(
                        this, "确定要删除评论吗?", "确定要删除评论吗?",
                        object : DialogCallBack {
                            override fun onConfirm() {
                                val params = HttpParams()
                                val user = LoginUtils.getUser()
                                params.put("token", user?.token)
                                params.put("comment_id", reply.id)
                                mPresenter.getData6("/Api/FamilyBook/delete_comment", params)
                            }
                        })
                }
            }
        }
        ivFollow.onClick {
            val params = HttpParams()
            val user = LoginUtils.getUser()
            params.put("token", user?.token)
            params.put("book_id", book_id)
            mPresenter.getData2("/Api/FamilyBook/is_favorite", params)
        }
    }

    /**
     * Pauses without releasing, so a later startAudio resumes from the same position. It also
     * cancels the ticking label update.
     */
    private fun stopAudio() {
        iamge?.setImageResource(R.mipmap.icon_video)
        mediaPlayer?.pause()
        TimerHandler.removeCallbacks(myTimerRun)
    }

    /**
     * Starts playback and schedules the first getStop tick one second later.
     */
    private fun startAudio() {
        iamge?.setImageResource(R.mipmap.icon_zt)
        mediaPlayer?.start()
        TimerHandler.postDelayed(myTimerRun, 1000)
    }

    /**
     * Runs once a second while playing and reschedules itself until the position reaches the
     * duration, raising both values to at least 1000 ms. Duration 185000 with position 62000 shows
     * "01:02/03:05". Once the position reaches the duration, the label resets to "00:00/03:05",
     * the timer stops and typeStat returns to 0.
     */
    private fun getStop() {

        val date1 = Date()
        val date2 = Date()
        var t = mediaPlayer!!.duration.toLong()
        if (t < 1000) {
            t = 1000
        }

        date1.time = t

        val t1 = mediaPlayer!!.currentPosition
        val tt = if (t1 < 1000) 1000 else t1
        date2.time = tt.toLong()
        if (t <= tt) {
            time3?.text = "00:00/" + getTime(date1)
            TimerHandler.removeMessages(0)
            TimerHandler.removeCallbacks(myTimerRun)
            iamge?.setImageResource(R.mipmap.icon_video)
            typeStat = 0
        } else {
            time3?.text = getTime(date2) + "/" + getTime(date1)
            TimerHandler.postDelayed(myTimerRun, 1000)
        }
    }

    private var timer: CountDownTimer? = null

    /**
     * The millisecond count is formatted as a date in UTC so no local offset is added. mm is the
     * minute within the hour, so 3725000 ms shows "02:05".
     */
    private fun getTime(date: Date): String {
        val format1 = SimpleDateFormat("mm:ss")
        format1.timeZone = TimeZone.getTimeZone("UTC")
        return format1.format(date)
    }

    /**
     * Handler() with no looper binds to the thread that creates the activity, so getStop runs on
     * the UI thread.
     */
    var TimerHandler = Handler()
    var myTimerRun = Runnable { getStop() }
    private var dialog4: ShareDialog? = null
    private var xDialog2: BasePopupView? = null
    private var dialog3: CommunityDetailDialog2?=null
    private var xDialog: BasePopupView? = null
    var redirect_parent_id = ""
    var share_url=""
    var title2=""
    override fun start() {

        // Pull-to-refresh restarts at p 1 and re-enables the load-more that an empty page may have
        // disabled. finishRefresh(2000) closes the indicator after two seconds if setData3 has not
        // already done so.
        refreshLayout.setOnRefreshListener {
            p=1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // When fewer than 10 rows are loaded, no further page is requested.
            if(list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
          // The text entered in the comment popup arrives as it. A redirect_parent_id of "-1"
          // leaves the parent out, so the comment is posted on the book itself.
          dialog3 = CommunityDetailDialog2(this@BookDetailActivity) {
            hideKeyboard(this)
            val params = HttpParams()
            val user = LoginUtils.getUser()
            params.put("token", user?.token)
            if (redirect_parent_id != "-1") {
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("book_id", book_id)
            params.put("comment", it)
            mPresenter.getData5("/Api/FamilyBook/comment", params)
        }
        xDialog = XPopup.Builder(this@BookDetailActivity)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true) // 背景是否有阴影效果
            .moveUpToKeyboard(true)
            .asCustom(dialog3)
        // Share codes "2" and "3" differ only in the last wxShareALl argument; any other code just
        // closes the popup.
        dialog4 = ShareDialog(this) {
            xDialog2?.dismiss()
            if (it == "2") {
                PaymentUtil.wxShareALl(this,share_url,title2,"",false)
            } else if (it == "3") {
                PaymentUtil.wxShareALl(this,share_url,title2,"",true)
            }
        }
        xDialog2 = XPopup.Builder(this@BookDetailActivity)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true) // 背景是否有阴影效果
            .moveUpToKeyboard(true)
            .asCustom(dialog4)
        // Resets the parent marker that a reply tap may have left, so this button always starts a
        // top-level comment.
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
    }
    /**
     * Requests the comment page for the current p; the result comes back in setData3.
     */
    private fun getNet2() {
        val params = HttpParams()
        val user = LoginUtils.getUser()
        params.put("token", user?.token)
        params.put("book_id", book_id)
        params.put("p",p)
        mPresenter.getData3("/Api/FamilyBook/get_family_book_comment_list", params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_book_detail
    }

    /**
     * onStop has already released the player by this point, so stopAudio mainly clears the timer.
     * Detaching the presenter then ends its link to this view.
     */
    override fun  onDestroy(){
        super.onDestroy()
        stopAudio()
        mPresenter.detachView()
    }
}
