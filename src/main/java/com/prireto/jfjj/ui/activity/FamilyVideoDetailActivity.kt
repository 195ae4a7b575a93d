/*
 * Shows one family video article: a video player, a header with the article's text and counts, and
 * a paged comment list where users like, reply to and delete comments, and like, favorite and
 * share the article. Every request goes through the presenter, and its answers return through the
 * View callbacks: setData fills the header and player, setData2 fills the comment list, and
 * setData3 to setData6 handle the results of user actions. Some fields are set just before a
 * request and read again when its result arrives: comment_position and comment_state for likes,
 * redirect_parent_id for replies. The header views stay null until getHead2 inflates them, and
 * setData uses follow2 with !!, so the header must exist before article data arrives.
 */
package com.prireto.jfjj.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.ChildX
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
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_family_video_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

@SuppressLint("SetTextI18n")
class FamilyVideoDetailActivity : BaseActivity(), FamilyVideoDetailContract.View {
    /**
     * Index into the adapter data of the comment whose like was last sent. setData4 reads it, and
     * the list row is this index plus one because the header takes row 0.
     */
    var comment_position:Int = 0
    /**
     * Intro expand state: 0 shows the intro cut to 3 lines, 1 shows it in full.
     */
    var type_2 = 0
    /**
     * In setData4, this picks whether the like result applies to the comment itself or to its
     * first child reply.
     */
    var comment_state = 0//0表示一级，1表示二级
    var content2: TextView? = null
    var bt2: TextView? = null
    var come: TextView? = null
    var time_video: TextView? = null
    var zd: ImageView? = null
    var browse: TextView? = null
    var follow2: TextView? = null
    var no_data: ImageView? = null
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null
    private var dialog3: CommunityDetailDialog2? = null
    private var dialog4: ShareDialog? = null
    /**
     * The init block calls attachView while the object is being built, so the lazy presenter is
     * created at that point rather than at first use.
     */
    private val mPresenter by lazy { FamilyVideoDetailPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var type2 = ""
    var list = ArrayList<Comment2Bean>()
    var title2 = ""
    /**
     * "-1" marks a new top-level comment, and the comment dialog callback then leaves this
     * parameter out. The reply button sets it to the parent comment's id.
     */
    var  redirect_parent_id = ""
    var item_id = ""
    var share_url = ""
    /**
     * Makes sure setUp runs only once. Later setData calls, such as the reload after a like, then
     * update the text without resetting the player.
     */
    var type_video = 0

    override fun initView() {
        // Adding "" to a nullable String gives a non-null String, so a missing extra becomes the
        // text "null".
        item_id = intent.getStringExtra("item_id") + ""
        type2 = intent.getStringExtra("type2") + ""
    }


    lateinit var adapter: CommentAdapter
    override fun initData() {
        share.onClick {
            xDialog2?.show()
        }
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter(list)
        // Only loads the article detail. Comments come from the autoRefresh call at the end, which
        // runs getNet2.
        getNet()
        iv_top.onClick { rv.scrollToPosition(0) }
        // The header is added before binding, so adapter row indices are data positions plus one.
        adapter.addHeaderView(getHead2())
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Comment2Bean
            when (view.id) {
                //点赞
                R.id.follow_people -> {
                    // Likes the first child reply, not the comment itself. c[0] requires the
                    // comment to have at least one child.
                    comment_position = position
                    comment_state = 1
                    val c = bean._child
                    val childX = c[0]
                    val params = HttpParams()
                    params.put("token", LoginUtils?.getUser()?.token)
                    params.put("comment_id", childX.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                //回复
                R.id.hf -> {
                    redirect_parent_id = bean.id
                    xDialog?.show()
                }
                // Likes the top-level comment itself. comment_state 0 tells setData4 to update the
                // bean directly.
                R.id.follow_num -> {
                    comment_position = position
                    comment_state = 0
                    val params = HttpParams()
                    params.put("token", LoginUtils?.getUser()?.token)
                    params.put("comment_id", bean.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                //查看更多
                R.id.tv_more ->{
                    startActivity<CommentMore2Activity>("comment_id" to bean.id,"item_id" to item_id)
                        }
                //删除
                R.id.tv_del ->{
                    // Deletes the first child reply shown under the comment, while tv_del2 deletes
                    // the comment itself. Both ask for confirmation first, and setData6 then
                    // reloads the list.
                    val c = bean._child
                    val childX = c[0]
                    DialogUtils.newInstance().Show(this,"确定要删除评论吗?","确定要删除评论吗?",object : DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", LoginUtils?.getUser()?.token)
                            params.put("comment_id", childX.id)
                            mPresenter.getData6("/Api/Family/del_comment", params)
                        }
                    })
                }
                //删除2
                R.id.tv_del2 -> {
                    DialogUtils.newInstance().Show(this,"确定要删除评论吗?","确定要删除评论吗?",object : DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", LoginUtils?.getUser()?.token)
                            params.put("comment_id", bean.id)
                            mPresenter.getData6("/Api/Family/del_comment", params)
                        }
                    })
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // Page 1 makes setData2 clear the list before adding new results. Load-more is turned
            // back on here because an earlier empty page may have turned it off.
            p = 1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // The check uses the total loaded count, not the size of the last page. For example,
            // with 7 comments loaded, load-more is turned off and no request is sent.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        //自动刷新 触发 刷新 事件

        refreshLayout.autoRefresh()
    }



    @SuppressLint("SetTextI18n")
    override fun setData(info: Article2Bean) {
        if (type_video==0){
            type_video = 1
            jz_video?.setUp(
                info.article_url,0,""
            )
        }
        bt2?.text = info.article_name
        title2 = info.article_name
        share_url = info.share_url
        content2?.text = info.article_intro
        // The expand arrow shows only when the intro is longer than 50 characters.
        if (info.article_intro.length > 50) {
            zd?.visibility = View.VISIBLE
        } else {
            zd?.visibility = View.GONE
        }
        if (info.article_sourse.isNullOrEmpty()) {
            come?.text = ""
        } else {
            come?.text = "来源:${info.article_sourse}"
        }
        time_video?.text = info.add_time
        browse?.text = info.view_num
        follow2?.text = info.like_num
        // The first article image becomes the player thumbnail, or "" when there are no images.
        val s = if (info.article_img.size > 0) {
            info.article_img[0]
        } else {
            ""
        }
        if (info.is_like == 0) {
            // The like icon shows the liked or not-liked state. follow2 is assigned in getHead2.
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        if (info.is_favorite == 0) {
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_n)
        } else {
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
        XImage.loadImage(jz_video?.thumbImageView, s, 1)
    }

    override fun setData2(info: ArrayList<Comment2Bean>) {
        // If a page after the first comes back empty, p goes back one and load-more is turned off.
        // For example, p=3 with no results sets p to 2.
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
        // The adapter gets the same list object that has just been cleared or extended.
        adapter.setNewData(list)
    }
    override fun setData33(info: String) {
    }

    /**
     * Handles the result of an article like or favorite. It reloads the detail so counts and icons
     * update, and the type_video guard keeps the video playing.
     */
    override fun setData3(info: String) {
        toast(info)
        getNet()
    }


    override fun onResume() {
        super.onResume()
        //友盟统计
        MobclickAgent.onResume(this)
        jz_video?.startMyVideo()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        jz_video?.stopVideo()
    }

    /**
     * Toggles the like in place instead of reloading. For example, is_like 0 with like_number "5"
     * becomes is_like 1 with "6", and is_like 1 with "6" goes back to 0 with "5".
     */
    override fun setData4(info: String) {
        toast(info)
        val bean = list[comment_position]
        val parseInt = bean.like_number.toInt()
        if (comment_state == 0){
            if (bean.is_like == 0) {
                (adapter.data[comment_position] as Comment2Bean).is_like = 1
                (adapter.data[comment_position] as Comment2Bean).like_number = (parseInt+1).toString()
            } else {
                (adapter.data[comment_position] as Comment2Bean).like_number = (parseInt-1).toString()
                (adapter.data[comment_position] as Comment2Bean).is_like = 0
            }
            // The row index is one more than the data index because of the header.
            adapter.notifyItemChanged(comment_position+1)
        }else{
            val c = bean._child
            val childX = c[0]
            val toInt = childX.like_number.toInt()
            if (childX.is_like == 0) {
                ((adapter.data[comment_position] as Comment2Bean)._child[0] as ChildX).is_like = 1
                ((adapter.data[comment_position] as Comment2Bean)._child[0] as ChildX).like_number = (toInt + 1).toString()
            } else {
                ((adapter.data[comment_position] as Comment2Bean)._child[0] as ChildX).is_like = 0
                ((adapter.data[comment_position] as Comment2Bean)._child[0] as ChildX).like_number = (toInt - 1).toString()
            }
            adapter.notifyItemChanged(comment_position+1)
        }
    }

    /**
     * Runs after a comment or reply is posted: it closes the input popup, calls setNUll on the
     * dialog, and reloads comments from page 1.
     */
    override fun setData5(info: String) {
        toast(info)
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    /**
     * Runs after a delete and reloads the comment list from page 1.
     */
    override fun setData6(info: String) {
        toast(info)
        refreshLayout.autoRefresh()
    }

    private fun getHead2(): View {
        val view = View.inflate(this, R.layout.head_comment22, null)
        zd = view.findViewById(R.id.zd)
        content2 = view.findViewById(R.id.content)
        bt2 = view.findViewById(R.id.bt)
        no_data = view.findViewById(R.id.no_data)
        come = view.findViewById(R.id.come)
        browse = view.findViewById(R.id.browse)
        follow2 = view.findViewById(R.id.follow)
        time_video = view.findViewById(R.id.time_video)
        // Switches between a 3-line intro and a very large line limit, so the full text can show,
        // and swaps the arrow icon to match.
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
        // Likes the article, with item_type "2". The result arrives in setData3.
        follow2?.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils?.getUser()?.token)
            params.put("item_id", item_id)
            params.put("item_type", "2")
            mPresenter.getData3("/Api/Family/addHomeDataItemLike", params)
        }
        return view
    }


    override
    /**
     * Builds both popups and the bottom-bar click handlers. share in initData only calls show() on
     * xDialog2 if it is already built.
     */
    fun start() {
        //退出
        close2.onClick { finish() }
        // The callback receives the typed comment text as it. It hides the keyboard, then posts a
        // reply or a new top-level comment depending on redirect_parent_id.
        dialog3 = CommunityDetailDialog2(this) {
            hideKeyboard(this)
            val params = HttpParams()
            params.put("token", LoginUtils?.getUser()?.token)
            if (redirect_parent_id != "-1") {
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("item_id", item_id)
            params.put("item_type", "2")
            params.put("comment", it)
            mPresenter.getData5("/Api/Family/addHomeDataComment", params)
        }
        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {})
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3!!)
        // The share dialog reports a choice string. "2" and "3" call the WeChat share with false
        // and true respectively; any other value only closes the popup.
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
            .asCustom(dialog4!!)
        // Resets to "-1" so the next post is a top-level comment rather than a reply left over
        // from an earlier one.
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        // Toggles the favorite, using type2 from the intent and subject_id "0". The result arrives
        // in setData3.
        ivFollow.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils?.getUser()?.token)
            params.put("type", type2)
            params.put("item_type", "2")
            params.put("item_id", item_id)
            params.put("subject_id", "0")
            params.put("title", title2)
            mPresenter.getData3("/Api/Family/addFavorite", params)
        }
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils?.getUser()?.token)
        params.put("item_id", item_id)
        mPresenter.getData("/Api/Family/getArticleDetail", params)
    }

    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils?.getUser()?.token)
        params.put("item_id", item_id)
        params.put("item_type", "2")
        // Page number shared with the refresh and load-more handlers and with setData2.
        params.put("p", p)
        mPresenter.getData2("/Api/Family/getHomeDataCommentList", params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_family_video_detail
    }

    override fun onBackPressed() {
        // Gives the video player the back press first. If it handles the press, the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from another screen resumes the video and reloads the comments.
        jz_video?.startMyVideo()
        refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the players before detaching the presenter, so no video keeps playing after the
        // screen is gone.
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }

}
