/*
 * Shows one video series: the episode list, the selected episode's player and details, and a paged
 * comment thread with likes, replies, deletion and sharing. getNet2 asks for the episode list.
 * setData2 then picks the first episode, calls getNet for its details (answered in setData) and
 * starts a refresh whose listener loads comment page 1 through getNet3 into setData6. Picking an
 * episode in either episode list repeats getNet plus the refresh with a new item_id2, which every
 * comment and like request uses. setData4 relies on comment_position and comment_state, and the
 * comment popup relies on redirect_parent_id, all recorded when the user taps.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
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
import com.prireto.jfjj.mvp.contract.Tab4Video2Contract
import com.prireto.jfjj.mvp.presenter.Tab4Video2Presenter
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
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_special_video.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class Tab4Video2Activity : BaseActivity(), Tab4Video2Contract.View {
    private val mPresenter by lazy { Tab4Video2Presenter(this) }

    /**
     * Attaching in the initializer binds the presenter as soon as the activity object exists,
     * before any request is made; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_special_video

    /**
     * share_url and title2 hold the latest episode's values from setData, and they are what the
     * share dialog sends.
     */
    var share_url: String = ""
    var title2: String =""
    /**
     * type_video 0 means the player still needs setUp for the episode being loaded; setData sets
     * it to 1.
     */
    var type_video=0
    /**
     * bean_video keeps the latest details so setData3 can flip its like flag and count in place.
     */
    var bean_video: VideoDetailBean? = null
    override fun setData(info: VideoDetailBean) {
        bean_video=info
        // The first call for each episode sets up the player with this section's URL (getNet
        // clears type_video), so picking another episode plays that episode.
        if (type_video==0){
            type_video=1
            JZVideoPlayer.releaseAllVideos()
            jz_video?.setUp(info.section_url, 0, "")
        }
        bt2?.setText(info.section_name)
        title2=info.section_name
        share_url=info.share_url
        content2?.setText(info.section_content)
        // The expand toggle zd appears only when the description is longer than 100 characters;
        // shorter text gets no toggle.
        if (info.section_content.length > 100) {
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
        browse?.text=info.view_num
        follow2?.text=info.like_num

        // The thumbnail uses the first section image, or an empty URL when that list is empty.
        var url = ""
        if (info.section_img.size > 0) {
            url = info.section_img[0]
        }
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this@Tab4Video2Activity, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this@Tab4Video2Activity, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        XImage.loadImage(jz_video?.thumbImageView, url, 1)
    }

    var list2: ArrayList<VideoListBeanX> = ArrayList()
    lateinit var adapter2: VideoNum2Adapter
    lateinit var adapter3: VideoNum3Adapter
    /**
     * Both episode lists get list2 as their data, so the state flags set here and in the click
     * handlers show in both. adapter2 and adapter3 are lateinit and must already exist (from
     * getHead2 and start) when this response arrives.
     */
    override fun setData2(info: ArrayList<VideoListBeanX>) {
        list2 = info
        var size = info.size
        // A non-empty list auto-selects the first episode: with 8 episodes both counters show 共8集,
        // episode 1's details load and its comments refresh. An empty list leaves the selection,
        // item_id2 and the counters unchanged.
        if (size > 0) {
            var x = list2[0]
            list2[0].state = 1
            item_id2 = x.id
            video_num?.text = "共" + size + "集"
            num.text = "共" + size + "集"
            getNet(x.id)
            refreshLayout.autoRefresh()
        }
        adapter2.setNewData(list2)
        adapter3.setNewData(list2)
    }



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

    /**
     * Flips the like state locally instead of reloading: with like_num "12" and is_like 0 it shows
     * 13 and sets is_like to 1, and a second call shows 12 again. The server message is shown as a
     * toast.
     */
    override fun setData3(info: String) {
        var num = bean_video?.like_num?.toInt()
        var num2 = bean_video?.is_like
        if (num2==0){
            bean_video?.is_like=1
            follow2?.setText("" + (num!!+1))
            bean_video?.like_num=(num!!+1).toString()
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }else{
            bean_video?.is_like=0
            follow2?.setText("" + (num!!-1))
            bean_video?.like_num=(num!!-1).toString()
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        }
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs after a comment is posted or deleted: it closes the input popup, clears the dialog
     * through setNUll and reloads comments from page 1.
     */
    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    /**
     * Reloads comments whenever the activity comes back from the stopped state, such as after
     * CommentMore2Activity, so changes made there appear.
     */
    override fun onRestart() {
        super.onRestart()
        jz_video?.startMyVideo()
        refreshLayout.autoRefresh()
    }

    /**
     * These views live in the second header inflated by getHead2, not in the activity layout, so
     * they stay null until it runs; jz_video is set by getHead.
     */
    var no_data: ImageView? = null
    var content2: TextView? = null
    var zd: ImageView? = null
    var video_num: TextView? = null
    var browse: TextView? = null
    var follow2: TextView? = null
    var time_video: TextView? = null
    var jz_video: MyJzvdStd? = null
    var come: TextView? = null
    var bt2: TextView? = null
    /**
     * comment_state picks the target: 0 toggles the top-level comment at comment_position, and 1
     * toggles its first reply in _child. For example, like_number "5" with is_like 0 becomes "6"
     * with is_like 1.
     */
    override fun setData4(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        var bean = list[comment_position]
        var like_num = bean.like_number.toInt()
        if (comment_state == 0) {
            if (bean.is_like == 0) {
                adapter.getData().get(comment_position).is_like = 1
                adapter.getData().get(comment_position).like_number = (like_num + 1).toString()
            } else {
                adapter.getData().get(comment_position).like_number = (like_num - 1).toString()
                adapter.getData().get(comment_position).is_like = 0
            }
            adapter.notifyItemChanged(comment_position + 1)
        } else {
            var bean2 = bean._child[0]
            var like_num2 = bean2.like_number.toInt()
            if (bean2.is_like == 0) {
                adapter.getData().get(comment_position)._child[0].is_like = 1
                adapter.getData().get(comment_position)._child[0].like_number = (like_num2 + 1).toString()
            } else {
                adapter.getData().get(comment_position)._child[0].is_like = 0
                adapter.getData().get(comment_position)._child[0].like_number = (like_num2 - 1).toString()
            }
            adapter.notifyItemChanged(comment_position + 1)
        }
    }

    var list: ArrayList<Comment2Bean> = ArrayList()
    /**
     * Page 1 replaces the list and later pages append to it. An empty later page steps p back to
     * the last page that had data and turns load-more off.
     */
    override fun setData6(info: ArrayList<Comment2Bean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // no_data sits in the second header and shows only when no comments are loaded.
        if (list.size > 0) {
            no_data?.visibility = View.GONE
        } else {
            no_data?.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
    }

    lateinit var adapter: CommentAdapter
    var comment_state = 0//0点赞评论,1点赞回复
    override fun initView() {
        share.onClick {
            xDialog2?.show()
        }
    }

    var section_id = ""
    override fun initData() {
        // section_id identifies the series; getNet2 sends it as item_id to fetch the episode list.
        section_id = intent.getStringExtra("section_id").toString()
        getNet2()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter(list)
        // Two headers are added in order: the player from getHead, then the episode details and
        // episode strip from getHead2. The comments follow them.
        adapter.addHeaderView(getHead())
        adapter.addHeaderView(getHead2())
        adapter.bindToRecyclerView(rv)
        // i is the position in the comment data. Each action stores comment_position first, so
        // setData4 updates the comment the last like was sent for.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            var bean = adapter.getData().get(i) as Comment2Bean
            comment_position = i
            when (view.id) {
                R.id.follow_num -> {
                    comment_state = 0
                    var httpParams = HttpParams()
                    httpParams.put("token", LoginUtils.getUser()?.token)
                    httpParams.put("comment_id", bean.id)
                    mPresenter.getData4(
                        "/Api/Family/addHomeDataCommentLike",
                        httpParams
                    )
                }
                // follow_people likes the first reply in _child, not the comment itself.
                R.id.follow_people -> {
                    comment_state = 1
                    var bean2 = bean._child[0]
                    var httpParams = HttpParams()
                    httpParams.put("token", LoginUtils.getUser()?.token)
                    httpParams.put("comment_id", bean2.id)
                    mPresenter.getData4(
                        "/Api/Family/addHomeDataCommentLike",
                        httpParams
                    )
                }
                // A reply sends this comment's id as redirect_parent_id when the popup's text is
                // submitted.
                R.id.hf -> {
                    redirect_parent_id = bean.id
                    xDialog?.show()
                }
                // tv_del deletes the first reply of this comment, while tv_del2 below deletes the
                // comment itself. Both go through getData5, so setData5 reloads the list.
                R.id.tv_del->{
                    var bean2 = bean._child[0]
                    DialogUtils.newInstance().Show(this,"确定要删除评论吗?","确定要删除评论吗?",object:DialogCallBack{
                        override fun onConfirm() {
                            var httpParams = HttpParams()
                            httpParams.put("token", LoginUtils.getUser()?.token)
                            httpParams.put("comment_id", bean2.id)
                            mPresenter.getData5("/Api/Consult/delete_comment", httpParams)
                        }

                    })
                }
                R.id.tv_del2->{
                    DialogUtils.newInstance().Show(this,"确定要删除评论吗?","确定要删除评论吗?",object:DialogCallBack{
                        override fun onConfirm() {
                            var httpParams = HttpParams()
                            httpParams.put("token", LoginUtils.getUser()?.token)
                            httpParams.put("comment_id",bean.id)
                            mPresenter.getData5("/Api/Consult/delete_comment", httpParams)
                        }

                    })
                }
                // Opens the full reply thread for this comment of the current episode.
                R.id.tv_more -> {
                    startActivity<CommentMore2Activity>(
                        "comment_id" to bean.id,
                        "item_id" to item_id2
                    )
                }
            }
        }
        close.onClick {
            ll_video.visibility=View.GONE
        }
        // The callback receives the typed text and posts it for the current episode item_id2, as a
        // reply when redirect_parent_id holds a comment id.
        dialog3 = CommunityDetailDialog2(this, {
            hideKeyboard(this)
            var httpParams = HttpParams()
            httpParams.put("token", LoginUtils.getUser()?.token)
            // "-1" marks a direct comment on the item, and the parent id is then left out.
            if (redirect_parent_id != "-1") {
                httpParams.put("redirect_parent_id", redirect_parent_id)
            }
            httpParams.put("item_id", item_id2)
            httpParams.put("item_type", "2")
            httpParams.put("comment", it)
            mPresenter.getData5(
                "/Api/Family/addHomeDataComment",
                httpParams
            )
        })
        // Dismissing the popup by any route clears the input through setNUll.
        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss() {
                    super.onDismiss()
                    dialog3?.setNUll()
                }
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)
        // Both share choices send the latest share_url and title2 and differ only in the last
        // argument to wxShareALl. Any other value only closes the popup.
        dialog4 = ShareDialog(this, {
            xDialog2?.dismiss()
            if (it == "2") {
                PaymentUtil.wxShareALl(this, share_url, title2, "", false)
            } else if (it == "3") {
                PaymentUtil.wxShareALl(this, share_url, title2, "", true)
            }
        })
        xDialog2 = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {

            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog4)
        // A refresh restarts at page 1 and turns load-more back on after an earlier short or empty
        // page switched it off. finishRefresh(2000) ends the indicator after 2 s even if no
        // response comes.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet3()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            //上拉加载
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet3()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    /**
     * Requests page p of comments for the current episode. The reply arrives in setData6, which
     * uses p to choose between replacing and appending.
     */
    private fun getNet3() {
        var httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("item_id", item_id2)
        httpParams.put("item_type", "2")
        httpParams.put("p", p)
        mPresenter.getData6(
            "/Api/Family/getHomeDataCommentList",
            httpParams
        )
    }


    private fun getNet2() {
        var httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("item_id", section_id)
        mPresenter.getData2(
            "/Api/Family/getSubjectVideoInfoList",
            httpParams
        )
    }

    var item_id2 = ""
    private fun getNet(id: String) {
        type_video = 0
        var httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("section_id", id)
        mPresenter.getData(
            "/Api/Family/getSubjectSectionVideoInfo",
            httpParams
        )
    }

    private var dialog3: CommunityDetailDialog2? = null
    var redirect_parent_id = ""//-1为直接评论
    override fun start() {
        content9.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        // The episode grid uses five columns. Unlike the strip in getHead2, a tap here reloads the
        // details even for the episode already selected.
        rv2.layoutManager = GridLayoutManager(this, 5)
        adapter3 = VideoNum3Adapter(list2)
        adapter3.bindToRecyclerView(rv2)
        adapter3.setOnItemClickListener { adapter, view, position ->
            var x = adapter.getData().get(position) as VideoListBeanX
            for (data in list2) {
                data.state = 0
            }
            list2[position].state = 1
            item_id2 = x.id
            getNet(x.id)
            refreshLayout.autoRefresh()
            adapter3.notifyDataSetChanged()
        }
    }

    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null
    private var dialog4: ShareDialog? = null
    var comment_position = 0
    var type_2 = 0//文字点击0未展开
    /**
     * Builds the details header and binds its views to the fields above. It must run before
     * setData and setData2 use those views.
     */
    private fun getHead2(): View? {
        var head = View.inflate(this, R.layout.head_comment2, null)
        zd = head.findViewById<ImageView>(R.id.zd)
        var rv = head.findViewById<RecyclerView>(R.id.rv)
        bt2 = head.findViewById<TextView>(R.id.bt)
        come = head.findViewById<TextView>(R.id.come)
        no_data = head.findViewById<ImageView>(R.id.no_data)
        video_num = head.findViewById<TextView>(R.id.video_num)
        browse = head.findViewById<TextView>(R.id.browse)
        follow2 = head.findViewById<TextView>(R.id.follow)
        time_video = head.findViewById<TextView>(R.id.time_video)
        var more:TextView=head.findViewById(R.id.more)
        var manager = LinearLayoutManager(this)
        more.onClick {
            ll_video.visibility = View.VISIBLE
        }
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = manager
        adapter2 = VideoNum2Adapter(list2)
        adapter2.bindToRecyclerView(rv)
        // Tapping the selected episode only refreshes comments. Tapping another episode clears
        // every state flag, marks that episode and loads its details.
        adapter2.setOnItemClickListener { adapter, view, position ->
            var x = adapter.getData().get(position) as VideoListBeanX
            if (x.state == 1) {
            } else {
                for (data in list2 ) {
                    data.state = 0
                }
                list2[position].state = 1
                item_id2 = x.id
                getNet(x.id)
            }
            refreshLayout.autoRefresh()
            adapter2.notifyDataSetChanged()
        }
        content2 = head.findViewById<TextView>(R.id.content)
        // Likes the current episode (item_id2); setData3 then flips the count and the icon.
        follow2?.onClick {
            var httpParams = HttpParams()
            httpParams.put("token", LoginUtils.getUser()?.token)
            httpParams.put("item_id", item_id2)
            httpParams.put("item_type", "1")
            mPresenter.getData3(
                "/Api/Family/addHomeDataItemLike",
                httpParams
            )
        }
        zd?.onClick {
            // type_2 0 means collapsed: the first tap lifts the line limit and shows the up arrow,
            // and the next tap restores three lines.
            if (type_2 == 0) {
                type_2 = 1
                zd?.setImageResource(R.mipmap.more_top)
                content2?.setMaxLines(1073741823)
            } else {
                zd?.setImageResource(R.mipmap.more_bot)
                content2?.setMaxLines(3)
                type_2 = 0
            }
        }
        return head
    }

    /**
     * Builds the player header; its close button leaves the activity.
     */
    private fun getHead(): View? {
        var head = View.inflate(this, R.layout.head_comment, null)
        jz_video = head.findViewById<MyJzvdStd>(R.id.jz_video)
        var close: ImageView = head.findViewById(R.id.close)
        close.onClick {
            finish()
        }
        return head
    }

    override fun onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases all players and detaches the presenter, matching the attach done at construction.
     */
    override fun onDestroy() {
        super.onDestroy()
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }

}
