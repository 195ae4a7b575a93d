/*
 * Plays a series of topic videos with an episode picker, the current episode's details, a like
 * button, sharing and a paged comment list whose comments and replies can be liked, answered and
 * deleted. Each getNet method sends a request through mPresenter, and the answers come back
 * through setData and setData2 to setData6. The episode list from setData2 selects the first
 * episode, asks for its details and triggers the refresh that loads its comments; picking another
 * episode repeats that with its id. item_id2 holds the current episode id for the like, comment
 * and comment-list requests, and list2 is shared by both episode adapters so their selection flags
 * move together.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.BookCommentBean
import com.prireto.jfjj.R
import com.prireto.jfjj.Reply
import com.prireto.jfjj.adapter.CommentBookAdapter
import com.prireto.jfjj.adapter.VideoTAb2Adapter
import com.prireto.jfjj.adapter.VideoTab3Adapter
import com.prireto.jfjj.adapter.VideoTabAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ListVideo
import com.prireto.jfjj.bean.Tab4VideoBean
import com.prireto.jfjj.bean.VideoInfoBean
import com.prireto.jfjj.mvp.contract.Tab4VideoContract
import com.prireto.jfjj.mvp.presenter.Tab4VideoPresenter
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

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class Tab4VideoActivity : BaseActivity(), Tab4VideoContract.View {
    /**
     * Stores info in bean_video so setData3 can adjust the like count later, then fills the header
     * views created by getHead2; follow2 is used with !!, so getHead2 must already have run.
     */
    override fun setData(info: VideoInfoBean) {
        bean_video = info
        // The first video info of each episode sets up the player (getNet clears type_video), so
        // picking an episode plays that episode's video.
        if (type_video == 0) {
            type_video = 1
            // Every player is released before setUp, so the previous episode stops before the new
            // url is loaded.
            JZVideoPlayer.releaseAllVideos()
            findViewById<MyJzvdStd>(R.id.jz_video)?.setUp(info.video_url, 0, "")
        }
        bt2?.text = info.title
        title2 = info.title
        share_url = info.share_url
        content2?.text = info.desc
        // Only descriptions longer than 100 characters show the zd toggle: a 150-character
        // description shows it, an 80-character one hides it.
        if (info.desc.length > 100) {
            zd?.visibility = View.VISIBLE
        } else {
            zd?.visibility = View.GONE
        }
        // A null or empty source leaves the label blank instead of showing the prefix alone.
        if (info.source.isNullOrEmpty()) {
            come?.text = ""
        } else {
            come?.text = "来源:" + info.source
        }
        time_video?.text = info.add_time
        browse?.text = info.click_count
        follow2?.text = info.like_number
        val img_url = info.img_url
        // is_like 0 shows the unselected thumb icon and any other value the selected one; setData3
        // switches between the same two icons.
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        XImage.loadImage(findViewById<MyJzvdStd>(R.id.jz_video)?.thumbImageView, img_url, 1)
    }

    /**
     * Paired with onPause, which stops the player and ends the Umeng page session in the reverse
     * order.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        findViewById<MyJzvdStd>(R.id.jz_video)?.startMyVideo()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MyJzvdStd>(R.id.jz_video)?.stopVideo()
        MobclickAgent.onPause(this)
    }

    /**
     * A non-empty list selects the first episode, fetches its details and runs autoRefresh, which
     * reaches the refresh listener from initData and loads page 1 of that episode's comments;
     * item_id2 is set first so that request targets the new episode. is_show 1 gives a vertical
     * list in rv2 with VideoTab3Adapter and a horizontal strip in rv3 with VideoTAb2Adapter; any
     * other value gives a five-column grid and a strip, both with VideoTabAdapter.
     */
    override fun setData2(info: Tab4VideoBean) {
        list2 = info.list
        val size = list2.size
        // With an empty list nothing is selected and no player, details or comments are requested,
        // though the adapters below are still bound.
        if (size > 0) {
            val video = list2[0]
            list2[0].state = 1
            item_id2 = video.id
            video_num?.text = "共${size}集"
            findViewById<TextView>(R.id.num).text = "共${size}集"
            getNet(video.id)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
        if (info.is_show == 1) {
            findViewById<RecyclerView>(R.id.rv2).layoutManager = LinearLayoutManager(this)
            adapter5 = VideoTab3Adapter(list2)
            adapter5.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv2))
            // A pick in rv2 always clears every state flag, marks the chosen row and reloads
            // details and comments, even for the episode already playing.
            adapter5.setOnItemClickListener { adapter, view, position ->
                val video = adapter.data[position] as ListVideo
                for (i in list2) {
                    i.state = 0
                }
                list2[position].state = 1
                item_id2 = video.id
                getNet(video.id)
                adapter5.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            rv3?.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter4 = VideoTAb2Adapter(list2)
            adapter4.bindToRecyclerView(rv3)
            // The strip skips the detail request when the tapped episode already has state 1, but
            // still reloads its comments.
            adapter4.setOnItemClickListener { adapter, view, position ->
                val video = adapter.data[position] as ListVideo
                if (video.state != 1) {
                    for (i in list2) {
                        i.state = 0
                    }
                    list2[position].state = 1
                    item_id2 = video.id
                    getNet(video.id)
                }
                adapter4.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            // Both adapters wrap the same list2, so a state change made in one click handler is
            // also in the data of the other.
            adapter4.setNewData(list2)
            adapter5.setNewData(list2)
        } else {
            // Five columns: with 12 episodes the grid shows rows of 5, 5 and 2.
            findViewById<RecyclerView>(R.id.rv2).layoutManager = GridLayoutManager(this, 5)
            adapter3 = VideoTabAdapter(list2)
            adapter3.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv2))
            adapter3.setOnItemClickListener { adapter, view, position ->
                val video = adapter.data[position] as ListVideo
                for (i in list2) {
                    i.state = 0
                }
                list2[position].state = 1
                item_id2 = video.id
                getNet(video.id)
                adapter3.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            rv3?.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter2 = VideoTabAdapter(list2)
            adapter2.bindToRecyclerView(rv3)
            adapter2.setOnItemClickListener { adapter, view, position ->
                val video = adapter.data[position] as ListVideo
                if (video.state != 1) {
                    for (i in list2) {
                        i.state = 0
                    }
                    list2[position].state = 1
                    item_id2 = video.id
                    getNet(video.id)
                }
                adapter2.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            adapter2.setNewData(list2)
            adapter3.setNewData(list2)
        }
    }

    /**
     * Returning to this activity resumes the player and reloads page 1 of the comments.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<MyJzvdStd>(R.id.jz_video)?.startMyVideo()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Handles the answer to the video like request. The count comes from bean_video.like_number;
     * with no bean or no count only the message is shown. Otherwise is_like flips and the count
     * follows: is_like 0 with "12" becomes 1 with "13", and 1 with "13" becomes 0 with "12". The
     * bean is changed as well as the label, so the next toggle starts from the new value.
     */
    override fun setData3(info: String) {
        var integer: Int? = null
        if (bean_video != null) {
            if (bean_video?.like_number != null) {
                // toInt throws NumberFormatException when like_number is not a plain integer.
                integer = bean_video?.like_number?.toInt()!!
            }
        }
        if (integer == null) {
            Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
            return
        }
        val is_like = bean_video?.is_like
        if (is_like == 0) {
            bean_video?.is_like = 1
            follow2?.text = (integer!! + 1).toString()
            bean_video?.like_number = (integer!! + 1).toString()
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        } else {
            bean_video?.is_like = 0
            bean_video?.like_number = (integer!! - 1).toString()
            follow2?.text = (integer!! - 1).toString()
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        }
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shared answer for posting and deleting: closes the input popup and fetches the comments
     * again from page 1 after the change.
     */
    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Handles the answer to a comment like. comment_state, set by the click handler before the
     * request, says whether the item at comment_position changes itself (0) or its first reply
     * (1). The flag flips and the count moves by one, e.g. is_like 0 with "4" becomes 1 with "5".
     */
    override fun setData4(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        val bookCommentBean = list[comment_position]
        val parseInt = bookCommentBean.like_number.toInt()
        if (comment_state == 0) {
            if (bookCommentBean.is_like == 0) {
                (adapter.data[comment_position] as BookCommentBean).is_like = 1
                (adapter.data[comment_position] as BookCommentBean).like_number =
                    (parseInt + 1).toString()
            } else {
                (adapter.data[comment_position] as BookCommentBean).like_number =
                    (parseInt - 1).toString()
                (adapter.data[comment_position] as BookCommentBean).is_like = 0
            }
            // The header from getHead2 occupies the first row, so data item comment_position is
            // drawn at row comment_position + 1; without the offset the wrong row would redraw.
            adapter.notifyItemChanged(comment_position + 1)
        } else {
            // Only reply[0] is read, matching the follow_people click, which liked reply[0].
            val reply = bookCommentBean.reply[0]
            val parseInt3 = reply.like_number.toInt()
            if (reply.is_like == 0) {
                ((adapter.data[comment_position] as BookCommentBean).reply[0] as Reply).is_like = 1
                ((adapter.data[comment_position] as BookCommentBean).reply[0] as Reply).like_number =
                    (parseInt3 + 1).toString()
            } else {
                ((adapter.data[comment_position] as BookCommentBean).reply[0] as Reply).is_like = 0
                ((adapter.data[comment_position] as BookCommentBean).reply[0] as Reply).like_number =
                    (parseInt3 - 1).toString()
            }
            adapter.notifyItemChanged(comment_position + 1)
        }
    }

    /**
     * The refresh listener sets p to 1, and then the list is replaced; otherwise the page is
     * appended. An empty page after a load-more steps p back and turns load-more off until the
     * next refresh turns it on again: p 3 returning nothing goes back to 2. no_data shows only
     * while the merged list is empty, and setNewData gets the same list object each time.
     */
    override fun setData6(info: ArrayList<BookCommentBean>) {
        if (p == 1) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list.clear()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (info.size == 0) {
                p -= 1
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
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
     * The share icon opens xDialog2, the share popup built in initData.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.share).onClick {
            xDialog2?.show()
        }
    }

    var title2 = ""
    var share_url = ""

    /**
     * Built lazily but first touched in the init block below, so the presenter is created and
     * attached while the activity is being constructed.
     */
    private val mPresenter: Tab4VideoPresenter by lazy { Tab4VideoPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var section_id = ""
    var item_id2 = ""
    var redirect_parent_id = ""
    /**
     * list keeps the comments of all loaded pages and is the object wrapped by adapter; list2
     * keeps the episodes.
     */
    var list: ArrayList<BookCommentBean> = ArrayList()
    var list2 = ArrayList<ListVideo>()
    /**
     * Requests the episode list, then builds the comment list with the getHead2 header on top, the
     * comment row actions, the comment input popup, the share popup and the refresh and load-more
     * listeners.
     */
    override fun initData() {
        section_id = intent.getStringExtra("section_id").toString()
        getNet2()
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        adapter = CommentBookAdapter(list)
        adapter.addHeaderView(getHead2())
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv))
        // comment_position keeps the tapped data position so setData4 can find the same item when
        // the like answer arrives.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bookCommentBean = adapter.data[position] as BookCommentBean
            comment_position = position
            when (view.id) {
                // This branch opens CommentMore3Activity with the comment id and the current
                // episode id.
                2131296448 -> {
                    AnkoInternals.internalStartActivity(
                        this@Tab4VideoActivity, CommentMore3Activity::class.java,
                        arrayOf("comment_id" to bookCommentBean.id, "item_id" to item_id2)
                    )
                }
                // follow_num likes the comment itself and follow_people its first reply;
                // comment_state tells setData4 which of the two to update.
                R.id.follow_num -> {
                    comment_state = 0
                    val httpParams = HttpParams()
                    httpParams.put("token", LoginUtils.getUser()?.token)
                    httpParams.put("comment_id", bookCommentBean.id)
                    mPresenter.getData4("/Api/Consult/is_comment_like", httpParams)
                }
                R.id.follow_people -> {
                    comment_state = 1
                    val reply = bookCommentBean.reply[0]
                    val httpParams = HttpParams()
                    httpParams.put("token", LoginUtils.getUser()?.token)
                    httpParams.put("comment_id", reply.id)
                    mPresenter.getData4("/Api/Consult/is_comment_like", httpParams)
                }
                // tv_del deletes the first reply and tv_del2 the comment itself; both ask for
                // confirmation first and are answered through setData5.
                R.id.tv_del -> {
                    val reply = bookCommentBean.reply[0]
                    DialogUtils.newInstance().Show(this@Tab4VideoActivity, "确定要删除评论吗?", "确定要删除评论吗?",
                        object : DialogCallBack{
                            override fun onConfirm() {
                                val httpParams = HttpParams()
                                httpParams.put("token", LoginUtils.getUser()?.token)
                                httpParams.put("comment_id", reply.id)
                                mPresenter.getData5("/Api/Consult/delete_comment", httpParams)
                            }
                        })
                }
                R.id.tv_del2 -> {
                    DialogUtils.newInstance().Show(this@Tab4VideoActivity, "确定要删除评论吗?", "确定要删除评论吗?",
                        object : DialogCallBack{
                            override fun onConfirm() {
                                val httpParams = HttpParams()
                                httpParams.put("token", LoginUtils.getUser()?.token)
                                httpParams.put("comment_id", bookCommentBean.id)
                                mPresenter.getData5("/Api/Consult/delete_comment", httpParams)
                            }
                        })
                }
                // Keeps the comment id so the text sent from the input popup is posted as a reply
                // to it.
                R.id.hf -> {
                    redirect_parent_id = bookCommentBean.id
                    xDialog?.show()
                }
            }
        }
        findViewById<ImageView>(R.id.close).onClick {
            findViewById<ConstraintLayout>(R.id.ll_video).visibility = View.GONE
        }

        // The callback hides the keyboard and posts its text as a comment on the current episode,
        // adding the parent id only for replies.
        dialog3 = CommunityDetailDialog2(this) {
            hideKeyboard(this)
            val httpParams = HttpParams()
            httpParams.put("token", LoginUtils.getUser()?.token)
            // "-1" marks a top-level comment, set by the fb button and the comment bar, and then no
            // parent id is sent.
            if (redirect_parent_id != "-1") {
                httpParams.put("redirect_parent_id", redirect_parent_id)
            }
            httpParams.put("video_id", item_id2)
            httpParams.put("comment", it)
            mPresenter.getData5("/Api/Consult/comment", httpParams)
        }
        // Dismissing the input popup calls setNUll on dialog3 each time, whether or not a comment
        // was sent.
        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss() {
                    super.onDismiss()
                    this@Tab4VideoActivity.dialog3?.setNUll()

                }
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)

        // The share callback closes the popup first; "2" and "3" both pass share_url and title2 to
        // PaymentUtil.wxShareALl, differing only in the last argument, and any other value just
        // closes the popup.
        dialog4 = ShareDialog(this) {
            xDialog2?.dismiss()
            if (it == "2") {
                PaymentUtil.wxShareALl(this, share_url, title2, "", false)
            } else if (it == "3") {
                PaymentUtil.wxShareALl(this, share_url, title2, "", true)
            }
        }
        xDialog2 = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {})
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog4)
        // Pull-to-refresh goes back to page 1 and turns load-more on again after setData6 or the
        // load-more listener switched it off; finishRefresh(2000) ends the spinner after two
        // seconds even without an answer.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it ->
            p = 1
            getNet3()
            it.finishRefresh(2000)
            it.setEnableLoadMore(true)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Fewer than 10 comments loaded in total turns load-more off without a request; at 10
            // or more p moves on and the next page is requested, so 7 comments stop here while 20
            // ask for more.
            if (list.size < 10) {
                it.setEnableLoadMore(false)
            } else {
                p++
                getNet3()
            }
            it.finishLoadMore(2000)
        }
    }
    private var dialog3: CommunityDetailDialog2? = null
    private var dialog4: ShareDialog? = null
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null
    /**
     * Requests one page of comments for item_id2 at page p; the answer comes to setData6.
     */
    private fun getNet3() {
        val httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("video_id", item_id2)
        httpParams.put("p", p)
        mPresenter.getData6("/Api/Consult/get_topic_video_comment_list", httpParams)
    }

    /**
     * Requests the episode list; the answer comes to setData2.
     */
    private fun getNet2() {
        val httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("/Api/Index/get_topic_video_list", httpParams)
    }

    /**
     * The parameter shadows the item_id2 field, so the id sent is the argument; every caller sets
     * the field to the same value first. Clearing type_video lets the next setData set up the
     * player.
     */
    private fun getNet(item_id2: String) {
        type_video = 0
        val httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("video_id", item_id2)
        mPresenter.getData("/Api/Consult/get_topic_video_info", httpParams)
    }

    /**
     * Both the comment bar content9 and the fb button open the same input popup for a top-level
     * comment.
     */
    override fun start() {
        findViewById<TextView>(R.id.content9).onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        findViewById<ImageView>(R.id.close2).onClick {
            finish()
        }
        findViewById<TextView>(R.id.fb).onClick {
            redirect_parent_id = "-1"
            xDialog?.show()

        }
    }

    /**
     * When the player handles the back press itself, the activity stays open.
     */
    override fun onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases the players and detaches the presenter, matching the attachView call in the init
     * block.
     */
    override fun onDestroy() {
        super.onDestroy()
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_special_video
    }

    /**
     * adapter is bound in initData; adapter2 to adapter5 only in setData2, and only the pair
     * chosen by is_show, so the other pair stays uninitialized.
     */
    lateinit var adapter: CommentBookAdapter
    lateinit var adapter2: VideoTabAdapter
    lateinit var adapter3: VideoTabAdapter
    lateinit var adapter4: VideoTAb2Adapter
    lateinit var adapter5: VideoTab3Adapter
    var comment_position = 0
    var comment_state = 0 // 0评论 1回复
    /**
     * 0 until setData has set up the player for the current episode, then 1.
     */
    var type_video = 0

    /**
     * Inflates the header placed above the comments and keeps its views in fields used by setData,
     * setData3 and setData6; the more label opens the ll_video panel, which the close icon in
     * initData hides again.
     */
    private fun getHead2(): View {
        val inflate = View.inflate(this, R.layout.head_comment2, null)
        zd = inflate.findViewById<ImageView>(R.id.zd)
        no_data = inflate.findViewById<ImageView>(R.id.no_data)
        rv3 = inflate.findViewById<RecyclerView>(R.id.rv3)
        bt2 = inflate.findViewById<TextView>(R.id.bt2)
        come = inflate.findViewById<TextView>(R.id.come)
        video_num = inflate.findViewById<TextView>(R.id.video_num)
        browse = inflate.findViewById<TextView>(R.id.browse)
        follow2 = inflate.findViewById<TextView>(R.id.follow)
        time_video = inflate.findViewById<TextView>(R.id.time_video)
        inflate.findViewById<TextView>(R.id.more).onClick {
            findViewById<ConstraintLayout>(R.id.ll_video).visibility = View.VISIBLE
        }
        content2 = inflate.findViewById<TextView>(R.id.content)
        // Tapping the like count toggles the video like for item_id2; the answer comes to
        // setData3.
        follow2?.onClick {
            val httpParams = HttpParams()
            httpParams.put("token", LoginUtils.getUser()?.token)
            httpParams.put("video_id", item_id2)
            mPresenter.getData3("/Api/Consult/is_like", httpParams)
        }
        // Each tap switches between collapsed at 3 lines with more_bot and expanded with the large
        // line limit and more_top.
        zd?.onClick {
            if (type_2 == 0) {
                type_2 = 1
                zd?.setImageResource(R.mipmap.more_top)
                content2?.maxLines = 1073741823

            } else {
                zd?.setImageResource(R.mipmap.more_bot)
                content2?.maxLines = 3
                type_2 = 0
            }
        }
        return inflate
    }

    /**
     * 0 while the description is collapsed, 1 while expanded.
     */
    var type_2 = 0

    var no_data: ImageView? = null
    var zd: ImageView? = null
    var rv3: RecyclerView? = null
    var bt2: TextView? = null
    var come: TextView? = null
    var video_num: TextView? = null
    var browse: TextView? = null
    var follow2: TextView? = null
    var time_video: TextView? = null
    var content2: TextView? = null
    /**
     * Latest episode details from setData; setData3 edits its like fields in place.
     */
    var bean_video: VideoInfoBean? = null
}
