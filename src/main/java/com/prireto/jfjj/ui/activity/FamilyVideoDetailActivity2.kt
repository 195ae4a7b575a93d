/*
 * Shows one family video's detail screen: a video player, a header with the title, description,
 * source, time, view count and like count, and a paged comment list beneath it. initView reads
 * item_id, initData wires the list, its header and refresh listeners, and start builds the comment
 * and share popups. Each user action sends a request through FamilyVideoDetailPresenter2, which
 * answers through one of the setData callbacks. Those callbacks fill the views, update the list,
 * or trigger a reload. The fields list, p, comment_position and comment_state are shared between
 * the click handlers and the callbacks that answer them.
 */
package com.prireto.jfjj.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter22
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Detail4Bean
import com.prireto.jfjj.bean.PLBean
import com.prireto.jfjj.mvp.contract.FamilyVideoDetailContract2
import com.prireto.jfjj.mvp.presenter.FamilyVideoDetailPresenter2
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

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FamilyVideoDetailActivity2 : BaseActivity(), FamilyVideoDetailContract2.View {

    /**
     * Header views start as null and are filled by getHead2, so setData and setData2 write through
     * safe calls.
     */
    var no_data: ImageView? = null
    var content2: TextView? = null
    var bt2: TextView? = null
    var time_video: TextView? = null
    var browse: TextView? = null
    var follow2: TextView? = null
    var zd: ImageView? = null
    var come: TextView? = null

    /**
     * Set from each detail response and later handed to the WeChat share call together with
     * title2.
     */
    var share_url: String = ""
    /**
     * Chooses what setData4 toggles: 0 means the tapped comment itself, 1 means its first reply.
     */
    var comment_state: Int = 0
    /**
     * Data index of the comment whose like request is in flight; setData4 reads it when the answer
     * arrives.
     */
    var comment_position: Int = 0
    /**
     * Created lazily, but the init block forces it at construction so the view is attached before
     * any request.
     */
    val mPresenter by lazy { FamilyVideoDetailPresenter2(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Fills the header from a detail response; getNet calls it both on first load and after every
     * like or favorite of the video.
     */
    override fun setData(info: Detail4Bean) {
        // type_video stays 1 after the first response, so later reloads refresh the text but never
        // set up the player again.
        if (type_video == 0) {
            type_video = 1
            findViewById<MyJzvdStd>(R.id.jz_video)?.setUp(
                info.video_url,
                0, ""
            )
        }
        bt2?.text = info.title
        title2 = info.title
        share_url = info.share_url
        content2?.text = info.desc
        // A description longer than 50 characters shows the expand toggle; 50 or fewer hides it.
        if (info.desc.length > 50) {
            zd?.visibility = View.VISIBLE
        } else {
            zd?.visibility = View.GONE
        }

            // A null or empty source clears the label instead of showing a bare prefix.
            if (info.source.isNullOrEmpty()) {
                come?.text = ""
            } else {
                come?.text =  "来源:" + info.source
            }

        time_video?.text = info.add_time
        browse?.text = info.click_count
        follow2?.text = info.like_number
        val video_url_thumb = info.video_url_thumb
        // is_like 0 draws the unselected thumb next to the like count; any other value draws the
        // selected one.
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)

        } else {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        // Same rule for the favorite star: 0 is unselected, anything else is selected.
        if (info.is_favorite == 0) {
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.mipmap.video_icon_collect_b_n)
        } else {
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.mipmap.video_icon_collect_b_s)
        }


        XImage.loadImage(findViewById<MyJzvdStd>(R.id.jz_video)?.thumbImageView,video_url_thumb,1)

    }

    /**
     * Assigned in initData; setData2, setData4 and the click handler all need it to be set first.
     */
    lateinit var adapter: CommentAdapter22
    /**
     * Holds every comment loaded so far across pages and is the list the adapter was built with.
     */
    var list = arrayListOf<PLBean>()
    /**
     * Handles one comment page: page 1 replaces the list, later pages append to it.
     */
    override fun setData2(info: ArrayList<PLBean>) {
        if (p == 1) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list.clear()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // An empty later page rolls p back and turns off load-more. For example, p=3 returning
            // 0 items leaves p=2 with no further paging.
            if (info.size == 0) {
                p = p - 1
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                    false
                )
            }
        }

        list.addAll(info)
        // no_data lives in the header, so the empty image shows inside the list when nothing is
        // loaded.
        if (list.size > 0) {
            no_data?.visibility = View.GONE
        } else {
            no_data?.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
    }

    private var dialog3: CommunityDetailDialog2? = null
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null


    /**
     * Answer to a like or favorite of the video; reloading the detail redraws the counts and icons
     * from the server.
     */
    override fun setData3(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        getNet()
    }

    /**
     * Analytics timing and playback resume together here and stop together in onPause.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)        //统计时长
        findViewById<MyJzvdStd>(R.id.jz_video)?.startMyVideo()

    }

    override fun onPause() {
        super.onPause()
        findViewById<MyJzvdStd>(R.id.jz_video)?.stopVideo()
        MobclickAgent.onPause(this)        //统计时长

    }

    /**
     * Answer to a comment-like request; flips the local like state instead of reloading the list.
     */
    override fun setData4(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        // like_number is parsed as an Int, so it must hold digits. Example: "5" with is_like 0
        // becomes "6" with is_like 1; "5" with is_like 1 becomes "4" with is_like 0.
        val get = list[comment_position]
        val parseInt = get.like_number.toInt()
        if (comment_state == 0) {
            if (get.is_like == 0) {
                (adapter.data[comment_position] as PLBean).is_like = 1
                (adapter.data[comment_position] as PLBean).like_number = (parseInt + 1).toString()
            } else {
                (adapter.data[comment_position] as PLBean).like_number = (parseInt - 1).toString()
                (adapter.data[comment_position] as PLBean).is_like = 0
            }
            // The +1 skips the header view at adapter position 0, so data index 2 redraws row 3.
            adapter.notifyItemChanged(comment_position + 1)
        } else {
            // In reply mode only the first reply is toggled, matching the reply[0].id that was
            // sent by the follow_people click.
            val reply = get.reply.get(0)
            val parseInt = reply.like_number.toInt()
            if (reply.is_like == 0) {
                (adapter.data[comment_position] as PLBean).reply[0].is_like = 1
                (adapter.data[comment_position] as PLBean).reply[0].like_number = (parseInt + 1).toString()
            } else {
                (adapter.data[comment_position] as PLBean).reply[0].is_like = 0
                (adapter.data[comment_position] as PLBean).reply[0].like_number = (parseInt - 1).toString()
            }
            adapter.notifyItemChanged(comment_position + 1)
        }

    }

    /**
     * A comment was posted: close the input popup, call setNUll on its content view, and reload
     * page 1.
     */
    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

    }

    /**
     * A comment was deleted; autoRefresh runs the refresh listener, which resets p to 1.
     */
    override fun setData6(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun initView() {
        // A missing extra becomes the text "null", because toString on a null String? returns that
        // text.
        item_id = intent.getStringExtra("item_id").toString()
    }

    /**
     * 0 until the first detail response has set up the player.
     */
    var type_video = 0

    /**
     * Parent comment for the next posted comment; "-1" marks a top-level comment and omits the
     * parameter.
     */
    var redirect_parent_id: String = ""

    /**
     * Wires the comment list and its listeners, then starts the first detail fetch and the first
     * comment refresh.
     */
    override fun initData() {

        findViewById<ImageView>(R.id.share).onClick {
            xDialog2?.show()
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(this)
        // The adapter shares the list instance that setData2 clears and refills.
        adapter = CommentAdapter22(list)
        getNet()

        findViewById<ImageView>(R.id.iv_top).onClick {
            findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
        }
        // The header must be attached before bindToRecyclerView; it also fills the header fields
        // that setData writes.
        adapter.addHeaderView(getHead2())
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv))
        // position here is a data index, so the header is not counted; each branch reads the
        // comment at that index.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as PLBean
            when (view.id) {
                // Replying sets the parent to this comment before the shared comment popup opens.
                R.id.hf -> {
                    redirect_parent_id = bean.id
                    xDialog?.show()
                }
                // The like request sends the comment's own id; comment_position and comment_state
                // tell setData4 which row to flip.
                R.id.follow_num -> {
                    comment_position = position
                    //点赞C端视频主题列表详情评论列表接口
                    comment_state = 0
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", bean.id)
                    mPresenter.getData4("/Api/FamilyBook/is_comment_like_family_video", params)
                }
                // Likes the comment's first reply rather than the comment itself.
                R.id.follow_people -> {
                    comment_position = position
                    //点赞C端视频主题列表详情评论列表接口
                    comment_state = 1

                    val reply = bean.reply.get(0)
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", reply.id)
                    mPresenter.getData4("/Api/FamilyBook/is_comment_like_family_video", params)
                }
                // Opens the full reply thread for this comment and passes along the video id.
                R.id.tv_more -> {
                    //跳转
                    startActivity<CommentMore22Activity>(
                        Pair("comment_id", bean.id),
                        Pair("item_id", item_id)
                    )
                }
                // Deletes the first reply after the user confirms; setData6 then refreshes the
                // list.
                R.id.tv_del -> {
                    //删除系统主题列表详情评论列表接口
                    val reply = bean.reply.get(0)

                    DialogUtils.newInstance()
                        .Show(this,
                            "确定要删除评论吗?",
                            "确定要删除评论吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params = HttpParams()
                                    params.put("token", LoginUtils.getUser()?.token)
                                    params.put("comment_id", reply.id)
                                    mPresenter.getData6("/Api/FamilyBook/delete_family_video_comment", params)

                                }
                            })


                }
                // Deletes the comment itself after the user confirms.
                R.id.tv_del2 -> {
                    //删除系统主题列表详情评论列表接口
                    DialogUtils.newInstance()
                        .Show(this,
                            "确定要删除评论吗?",
                            "确定要删除评论吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params = HttpParams()
                                    params.put("token", LoginUtils.getUser()?.token)
                                    params.put("comment_id", bean.id)
                                    mPresenter.getData6("/Api/FamilyBook/delete_family_video_comment", params)

                                }
                            })


                }
            }
        }
        // A pull-to-refresh restarts at page 1 and turns load-more back on, which an earlier empty
        // page may have turned off.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            p = 1
            getNet2()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                true
            )
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Fewer than 10 comments loaded is taken to mean there is no further page. For
            // example, 7 loaded turns load-more off without a request.
            if (list.size < 10) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                    false
                )
            } else {
                p = p + 1
                getNet2()
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(
                2000
            )
        }

        // Fires the refresh listener once, so page 1 of the comments loads through getNet2.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Coming back from another screen, such as the reply thread, resumes the video and reloads
     * page 1 of the comments.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<MyJzvdStd>(R.id.jz_video)?.startMyVideo()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()


    }

    /**
     * Expand state of the description: 0 is collapsed at 3 lines, 1 is expanded without a line
     * limit.
     */
    var type_2 = 0

    /**************************************************************************************************************************************************
     *详情
     ***************************************************************************************************************************************************/

    @SuppressLint("SetTextI18n")
    private fun getHead2(): View {

        // Builds the list header and keeps its views in fields so the setData callbacks can update
        // them later.
        val view = View.inflate(this, R.layout.head_comment22, null)
        zd = view.findViewById<ImageView>(R.id.zd)
        content2 = view.findViewById<View>(R.id.content) as TextView?
        bt2 = view.findViewById<TextView>(R.id.title_view_2)
        no_data = view.findViewById<ImageView>(R.id.no_data)


        come = view.findViewById<TextView>(R.id.come)
        browse = view.findViewById<TextView>(R.id.browse)
        follow2 = view.findViewById<TextView>(R.id.follow)
        time_video = view.findViewById<TextView>(R.id.time_video)

        zd?.onClick {
            if (type_2 == 0) {
                type_2 = 1
                zd?.setImageResource(R.mipmap.more_top)
                content2?.maxLines = Integer.MAX_VALUE
            } else {
                zd?.setImageResource(R.mipmap.more_bot)
                content2?.maxLines = 3
                type_2 = 0
            }
        }


        // Sends a like request for the video; setData3 then reloads the detail to show the new
        // count.
        follow2?.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("family_video_id", item_id)
            mPresenter.getData3("/Api/FamilyBook/is_like_family_video", params)
        }

        return view
    }

    /**
     * Video id, read from the intent in initView and sent with every request.
     */
    var item_id = ""

    private var dialog4: ShareDialog? = null
    var title2: String = ""
    /**
     * Sets up the close button, the comment popup, the share popup, the post-comment button and
     * the favorite button.
     */
    override fun start() {
        findViewById<ImageView>(R.id.close2).onClick {
            finish()
        }
        // One comment popup serves both top-level comments and replies; redirect_parent_id decides
        // which is sent.
        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)//是否开启阴影 [默认为true]
            .moveUpToKeyboard(true) //是否移动到软键盘上面，默认为true
            .asCustom(CommunityDetailDialog2(this) { s ->
                hideKeyboard(this)
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                // The "-1" sentinel from the fb button leaves redirect_parent_id out of the
                // request.
                if (redirect_parent_id != "-1") {
                    params.put("redirect_parent_id", redirect_parent_id)
                }
                params.put("family_video_id", item_id)
                params.put("comment", s)
                mPresenter.getData5("/Api/FamilyBook/comment_family_video", params)
                //点击确定
            }.let {
                dialog3 = it
                it
            })

        // The share popup reports a choice as a string: "2" and "3" share with false and true as
        // the last argument, and any other value only closes the popup.
        xDialog2 = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)//是否开启阴影 [默认为true]
            .moveUpToKeyboard(true) //是否移动到软键盘上面，默认为true
            .asCustom(ShareDialog(this) { s ->
                xDialog2?.dismiss()
                if (s == "2") {
                    PaymentUtil.wxShareALl(
                        this,
                        share_url,
                        title2,
                        "",
                        false
                    )
                } else if (s == "3") {
                    PaymentUtil.wxShareALl(
                        this,
                        share_url,
                        title2,
                        "",
                        true
                    )
                }

            }.let {
                dialog4 = it
                it
            })

        // Marks the next post as top-level before opening the comment popup.
        findViewById<TextView>(R.id.fb).onClick {
            redirect_parent_id = "-1"

            xDialog?.show()
        }

        // Toggles the video's favorite state; setData3 redraws the icon from the reloaded detail.
        findViewById<ImageView>(R.id.ivFollow).onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("family_video_id", item_id)
            mPresenter.getData3("/Api/FamilyBook/is_favorite_family_video", params)

        }
    }

    /**
     * Requests the video detail; setData receives the answer.
     */
    private fun getNet() {
        //获取视频详情
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("family_video_id", item_id)
        mPresenter.getData("/Api/FamilyBook/get_family_video_info", params)
    }

    /**
     * Requests comment page p; setData2 receives it and decides whether to replace or append.
     */
    private fun getNet2() {
        //	C用户UID和视频ID获取C端视频主题列表详情评论列表接口
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("family_video_id", item_id)
        params.put("p", p)
        mPresenter.getData2("/Api/FamilyBook/get_family_video_comment_list", params)
    }

    /**
     * When the player consumes the back press, the screen stays open.
     */
    override fun onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun layoutId(): Int = R.layout.activity_family_video_detail

    /**
     * Stops all playback and detaches the presenter so no later callback reaches this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }
}
