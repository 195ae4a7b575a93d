/*
 * Shows one collection of videos with a player, a header with the current video's details, and a
 * paged comment list underneath. initData reads section_id and calls getNet2. setData2 receives
 * the collection, selects its first entry, loads that entry's detail through getNet (answered by
 * setData) and refreshes the comments through getNet3 (answered by setData6). The header strip
 * (adapter2) and the ll_video panel list (adapter3) share list2 and its state flags, and picking
 * an entry in either repeats the detail and comment loads. item_id2 holds the current video id
 * that every comment and like request sends, and p is the comment page counter.
 */
package com.prireto.jfjj.ui.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter
import com.prireto.jfjj.adapter.VideoNum2Adapter
import com.prireto.jfjj.adapter.VideoNum3Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.bean.VideoDetailBean
import com.prireto.jfjj.bean.VideoListBeanX
import com.prireto.jfjj.mvp.contract.SpecialVideoContract
import com.prireto.jfjj.mvp.presenter.SpecialVideoPresenter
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
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_special_video.*

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class SpecialVideoActivity2 : BaseActivity(), SpecialVideoContract.View {

    val mPresenter by lazy { SpecialVideoPresenter(this) }

    init {
        // Attaching in init ties the presenter to this view as soon as the activity object is
        // constructed; onDestroy detaches it.
        mPresenter.attachView(this)
    }

    var bean_video: VideoDetailBean? = null
    lateinit var adapter3: VideoNum3Adapter
    var browse: TextView? = null
    var time_video: TextView? = null
    var title2 = ""
    var share_url = ""
    var follow2: TextView? = null
    var no_data: ImageView? = null

    var zd: ImageView? = null

    var content2: TextView? = null
    /**
     * 0 means the intro is collapsed and 1 means expanded; the zd click handler in head2 toggles
     * it.
     */
    var type_2 = 0
    var bt2: TextView? = null
    var come: TextView? = null
    var video_num: TextView? = null

    var section_id = ""//视频合集id
    var item_id2 = ""//视频id
    /**
     * "-1" marks a new top-level comment, and any other value is the id of the comment being
     * replied to; the dialog3 send callback reads it.
     */
    var redirect_parent_id = ""
    var type_video = 0;

    /**
     * Releasing every player before setUp stops the previous entry's video. item_id2 is
     * overwritten with info.item_id, so later comment and like requests use the id the detail
     * response carries.
     */
    override fun setData(info: VideoDetailBean) {
        bean_video = info
        JZVideoPlayer.releaseAllVideos()
        jz_video?.setUp(info.section_url, 0, "")
        bt2?.text = info.section_name
        share_url = info.share_url
        title2 = info.section_name
        content2?.text = info.section_intro
        // The expand arrow appears only for intros longer than 100 characters.
        if (info.section_intro.length > 100) {
            zd?.visibility = View.VISIBLE
        } else {
            zd?.visibility = View.GONE
        }

        if (info.section_source.isNullOrEmpty()) {
            come?.text = ""
        } else {
            come?.text = "来源:" + info.section_source
        }
        time_video?.text = info.add_time
        browse?.text = info.view_num
        follow2?.text = info.like_num
        var url = ""
        item_id2 = info.item_id
        // When section_img is empty, url keeps its initial value and the thumbnail load still
        // runs.
        if (info.section_img.size > 0) {
            url = info.section_img[0]
        }
        // is_like 0 shows the unliked icon, and any other value shows the liked icon.
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        XImage.loadImage(jz_video.thumbImageView, url, 1)

    }

    /**
     * Playback resumes on every resume and stops in onPause, alongside the analytics session
     * calls.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        jz_video?.startMyVideo()
    }

    override fun onPause() {
        super.onPause()
        jz_video?.stopVideo()
        MobclickAgent.onPause(this)
    }

    var list2: ArrayList<VideoListBeanX> = ArrayList()
    lateinit var adapter2: VideoNum2Adapter
    /**
     * The response replaces list2, and marking entry 0 with state 1 makes both adapters highlight
     * it. A 5-entry response shows "共5集" in both the header and the panel, then loads entry 0's
     * detail and its comments. An empty response selects nothing and only clears the adapters.
     */
    override fun setData2(info: ArrayList<VideoListBeanX>) {
        list2 = info
        val size = info.size
        if (size > 0) {
            val beanX = info[0]
            list2[0].state = 1
            video_num?.text = "共" + size + "集"
            num.text = "共" + size + "集"
            item_id2 = beanX.id
            getNet(beanX.id)
            refreshLayout.autoRefresh()
        }
        // Both adapters receive the same list instance, so a state change made through either one
        // is visible to both.
        adapter2.setNewData(list2)
        adapter3.setNewData(list2)
    }

    /**
     * Toggles the video's like locally after the server answers, e.g. like_num "12" with is_like 0
     * becomes "13" with is_like 1. This relies on like_num parsing as an integer.
     */
    override fun setData3(info: String) {
        val integer = bean_video?.like_num?.toInt()
        if (bean_video?.is_like == 0) {
            bean_video?.is_like = 1

            follow2?.text = (integer!! + 1).toString() + ""
            bean_video?.like_num = (integer!! + 1).toString() + ""
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)

        } else {
            bean_video?.is_like = 0
            bean_video?.like_num = (integer!! - 1).toString() + ""
            follow2?.text = (integer!! - 1).toString() + ""
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        }
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
    }

    /**
     * A comment was posted: close the input popup, clear its text and reload comments from page 1.
     */
    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    /**
     * The click handlers set these two fields before getData4, so setData4 knows which row was
     * liked. State 0 means the top-level comment and 1 means its first child reply.
     */
    var comment_position = 0;
    var comment_state = 0
    /**
     * Flips is_like and moves like_number by one on the clicked comment or its first reply.
     * notifyItemChanged adds 1 because the header added in initData occupies the first adapter
     * position.
     */
    override fun setData4(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        val bean = list[comment_position]
        val parseInt = bean.like_number.toInt()
        if (comment_state == 0) {

            if (bean.is_like == 0) {
                adapter.data[comment_position].is_like = 1
                adapter.data[comment_position].like_number = (parseInt + 1).toString()
            } else {
                adapter.data[comment_position].like_number = (parseInt - 1).toString()
                adapter.data[comment_position].is_like = 0
            }
            adapter.notifyItemChanged(comment_position + 1)

        } else {
            var bean2=bean._child[0]
            val parseInt = bean2.like_number.toInt()
            if (bean2.is_like == 0) {
                adapter.data[comment_position]._child[0].is_like = 1
                adapter.data[comment_position]._child[0].like_number = (parseInt + 1).toString()
            } else {
                adapter.data[comment_position]._child[0].is_like = 0
                adapter.data[comment_position]._child[0].like_number = (parseInt - 1).toString()
            }
            adapter.notifyItemChanged(comment_position + 1)


        }

    }

    /**
     * A comment was deleted, so the comment list reloads from page 1.
     */
    override fun setData7(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        refreshLayout.autoRefresh()
    }

    var list: ArrayList<Comment2Bean> = ArrayList()
    lateinit var adapter: CommentAdapter
    /**
     * Page 1 replaces the list and later pages append. An empty later page steps p back and
     * disables load-more, e.g. p=3 returning nothing leaves p=2. The no_data image in the header
     * follows the combined list size.
     */
    override fun setData6(info: ArrayList<Comment2Bean>) {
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

    override fun onRestart() {
        super.onRestart()
        jz_video?.startMyVideo()
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        // The share popup is built in initData, and the null-safe call does nothing until it
        // exists.
        share.onClick {
            xDialog2?.show()
        }
    }

    override fun initData() {
        // getStringExtra can return null, and toString() then turns it into the text "null", which
        // is sent as the collection id.
        section_id = intent.getStringExtra("section_id").toString()
        getNet2()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter(list)
        // Each read of head2 inflates a new header and rebinds the header fields, so it is read
        // once here, before the adapter is bound.
        adapter.addHeaderView(head2)
        adapter.bindToRecyclerView(rv)


        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Comment2Bean
            when (view.id) {
                R.id.tv_more -> {
                    // Opens the full reply thread for this comment under the current video id.
                    AnkoInternals.internalStartActivity(this, CommentMore2Activity::class.java, arrayOf(Pair("comment_id", bean.id), Pair("item_id", item_id2)))
                }
                R.id.hf -> {
                    // Stores this comment as the reply target before opening the input popup.
                    redirect_parent_id = bean.id
                    xDialog?.show()
                }
                R.id.follow_num -> {
                    comment_position = position
                    comment_state = 0
                    val params = HttpParams()

                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", bean.id)
                    mPresenter?.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                R.id.tv_del2 -> {
                    // Deletes the top-level comment only after the user confirms.
                    DialogUtils.newInstance().Show(this, "确定要删除评论吗?", "确定要删除评论吗?", object :
                            DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("comment_id", bean.id)
                            mPresenter?.getData7("/Api/Family/del_comment", params)
                        }
                    })
                }

                // Likes the first child reply instead of the comment itself.
                R.id.follow_people -> {
                    comment_position = position
                    comment_state = 1
                    var bean2=bean._child[0]
                    val params = HttpParams()

                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", bean2.id)
                    mPresenter?.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                R.id.tv_del -> {
                    // Deletes the first child reply after confirmation.
                    var child=bean._child[0]
                    DialogUtils.newInstance().Show(this, "确定要删除评论吗?", "确定要删除评论吗?", object :
                            DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("comment_id", child.id)
                            mPresenter?.getData7("/Api/Family/del_comment", params)
                        }
                    })
                }

            }

        }
        close.onClick {
            ll_video.visibility = View.GONE
        }
        // Sends the typed comment for item_id2. The parent id is omitted when redirect_parent_id
        // is "-1", which makes it a top-level comment.
        dialog3 = CommunityDetailDialog2(this, { content ->
            hideKeyboard(this@SpecialVideoActivity2)

            val params = HttpParams()

            params.put("token", LoginUtils.getUser()?.token)
            if (redirect_parent_id != "-1") {
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("item_id", item_id2)
            params.put("item_type", "1")
            params.put("comment", content)
            mPresenter?.getData5("/Api/Family/addHomeDataComment", params)
        });

        // Wraps dialog3 in a popup that rises above the keyboard and clears the typed text
        // whenever it is dismissed.
        xDialog = XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {
            override fun onDismiss() {
                super.onDismiss()
                dialog3?.setNUll()
            }

        })
                .hasShadowBg(true)
                .moveUpToKeyboard(
                        true
                ) // 是否移动到软键盘上面，默认为true
                .asCustom(dialog3)


        // Options "2" and "3" both share share_url and title2, differing only in the final boolean
        // passed to wxShareALl. Any other option just closes the popup.
        dialog4 = ShareDialog(this, { content ->
            xDialog2?.dismiss()
            if (content == "2") {
                PaymentUtil.wxShareALl(this, share_url, title2, "", false)
            } else if (content == "3") {
                PaymentUtil.wxShareALl(this, share_url, title2, "", true)
            }
        })
        xDialog2 = XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {

        })
                .hasShadowBg(true)
                .moveUpToKeyboard(
                        true
                ) // 是否移动到软键盘上面，默认为true
                .asCustom(dialog4)

        // Restarts comments at page 1 and re-enables load-more that an empty page may have
        // disabled. finishRefresh(2000) ends the animation after 2000 ms even if setData6 has not
        // yet answered.
        refreshLayout.setOnRefreshListener { refreshlayout ->
            p = 1
            getNet3()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        // Fewer than 10 loaded comments is treated as having no further pages; otherwise the next
        // page is requested.
        refreshLayout.setOnLoadMoreListener { refreshlayout ->
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p = p + 1
                getNet3()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    /**
     * Requests comment page p for the current video, with item_type "1".
     */
    private fun getNet3() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("item_id", item_id2)
        params.put("item_type", "1")
        params.put("p", p)

        mPresenter?.getData6("/Api/Family/getHomeDataCommentList", params)
    }

    /**
     * Requests the collection's entry list, sending section_id as item_id; the answer arrives in
     * setData2.
     */
    private fun getNet2() {
        val params = HttpParams()

        params.put("token", LoginUtils.getUser()?.token)
        params.put("item_id", section_id)
        mPresenter?.getData2("/Api/Family/getSubjectVideoInfoList", params)
    }

    private var dialog3: CommunityDetailDialog2? = null
    private var dialog4: ShareDialog? = null
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null
    /**
     * Requests one entry's detail, with the entry id sent as section_id; the answer arrives in
     * setData.
     */
    private fun getNet(id: String) {
        val params = HttpParams()

        params.put("token", LoginUtils.getUser()?.token)

        params.put("section_id", id)
        mPresenter?.getData("/Api/Family/getSubjectSectionVideoInfo", params)
    }

    override fun start() {
        close2.onClick { finish() }
        // Both content9 and fb start a new top-level comment.
        content9.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        rv2.layoutManager = LinearLayoutManager(this)
        adapter3 = VideoNum3Adapter(list2)
        adapter3.bindToRecyclerView(rv2)
        // Unlike the header strip, this panel list reloads even when the tapped entry is already
        // selected. It clears every state flag, marks the tapped one, then refreshes both
        // adapters.
        adapter3.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as VideoListBeanX
            for (bean in list2) {
                bean.state = 0
            }
            list2[position].state = 1
            item_id2 = bean.id
            getNet(bean.id)
            refreshLayout.autoRefresh()
            adapter3.notifyDataSetChanged()
            adapter2.notifyDataSetChanged()
        }
    }

    /**
     * Inflates the comment header and stores its views in this activity's fields. It also builds
     * the horizontal strip adapter over list2 and wires the like button and the intro toggle.
     */
    private val head2: View
        get() {
            val context: Context = this
            val head2 = View.inflate(context, R.layout.head_comment2, null)
            zd = head2.findViewById(R.id.zd)
            val rv: RecyclerView = head2.findViewById(R.id.rv)
            bt2 = head2.findViewById(R.id.bt)
            come = head2.findViewById(R.id.come)
            no_data = head2.findViewById(R.id.no_data)
            video_num = head2.findViewById(R.id.video_num)
            browse = head2.findViewById(R.id.browse)
            follow2 = head2.findViewById(R.id.follow)
            time_video = head2.findViewById(R.id.time_video)
            val more: TextView = head2.findViewById(R.id.more)
            val manager = LinearLayoutManager(context)
            more.onClick {
                ll_video.visibility = View.VISIBLE
            }
            manager.orientation = LinearLayoutManager.HORIZONTAL
            rv.layoutManager = manager
            adapter2 = VideoNum2Adapter(list2)
            adapter2.bindToRecyclerView(rv)
            adapter2.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as VideoListBeanX
                // Tapping the entry that is already selected does not reload the detail or the
                // comments.
                if (bean.state != 1) {
                    for (bean1 in list2) {
                        bean1.state = 0
                    }
                    list2[position].state = 1
                    item_id2 = bean.id //视频id

                    getNet(bean.id)
                    refreshLayout.autoRefresh()
                }
                adapter2.notifyDataSetChanged()
                adapter3.notifyDataSetChanged()
            }
            content2 = head2.findViewById(cn.jzvd.R.id.content)
            // Toggles the like on the current video; the result arrives in setData3.
            follow2?.onClick {
                val params = HttpParams()

                params.put("token", LoginUtils.getUser()?.token)
                params.put("item_id", item_id2)
                params.put("item_type", "1")
                mPresenter?.getData3("/Api/Family/addHomeDataItemLike", params)
            }
            // Switches the intro between 3 lines and an effectively unlimited line count, swapping
            // the arrow image to match.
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
            return head2
        }

    override fun onBackPressed() {
        // When JZVideoPlayer.backPress returns true, the player has consumed the back press, so
        // the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and detaches the presenter so the activity stops receiving presenter
        // callbacks.
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_special_video
    }
}
