/*
 * Shows one family article with its comment thread, and lets the user like, favorite, share,
 * comment on and reply to it. Each user action builds HttpParams with the logged-in user's token
 * and passes them to FamilyArticleDetailPresenter, whose results come back through the numbered
 * setData callbacks. setData fills the article header, and setData2 pages comments into the list
 * that backs CommentAdapter. The other callbacks show a toast, then reload the article, patch one
 * row or refresh the thread. The header views are only assigned in getHead, so setData needs the
 * header built first, and follow2 is dereferenced with !!.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.mvp.contract.FamilyArticleDetailContract
import com.prireto.jfjj.mvp.presenter.FamilyArticleDetailPresenter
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

import kotlinx.android.synthetic.main.activity_family_article_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FamilyArticleDetailActivity : BaseActivity(), FamilyArticleDetailContract.View {
    /**
     * Data index of the comment whose like request is in flight; setData4 uses whatever index is
     * stored here when the response arrives.
     */
    var comment_position: Int = 0
    lateinit var adapter: CommentAdapter
    val  mPresenter: FamilyArticleDetailPresenter by lazy {
        FamilyArticleDetailPresenter(
            this
        )
    }

    /**
     * Runs during construction, which creates the lazy presenter and attaches this view before any
     * lifecycle callback can send a request.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * The header views below stay null until getHead inflates the header and assigns them.
     */
    var bt: TextView? = null
    var come: TextView? = null
    private var dialog3: CommunityDetailDialog2? = null
    private var dialog4:ShareDialog?=null

    var time2: TextView? = null
    var browse_num: TextView? = null
    var follow2: TextView? = null
    var web: WebView? = null
    var no_data: ImageView? = null
    /**
     * xDialog wraps the comment input dialog3 and xDialog2 wraps the share dialog4; both are
     * created in start.
     */
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null
    /**
     * setData4 reads this to choose between patching the tapped comment and patching its first
     * child reply.
     */
    var comment_state=0//0评论1回复
    /**
     * Fills the header from the article and renders article_content as HTML; title2 and share_url
     * are kept for the share and favorite requests.
     */
    override fun setData(info: Article2Bean) {
        bt?.text = info.article_name
        title2= info.article_name
        share_url= info.share_url
        // A null or empty source leaves the line blank instead of showing the prefix alone.
        if (info.article_sourse.isNullOrEmpty()) {
            come?.text = ""
        } else {
            come?.text = "来源:" + info.article_sourse
        }
        time2?.text = info.add_time
        browse_num?.text = info.view_num
        follow2?.text = info.like_num
        // Only 0 counts as not liked; any other value shows the selected icon, and the favorite
        // check below follows the same rule for ivFollow.
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this@FamilyArticleDetailActivity, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this@FamilyArticleDetailActivity, R.mipmap.xq_zan_b_s, follow2!!,0)
        }
        if (info.is_favorite == 0) {
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_n)
        } else {
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
        // With a null base URL, relative links in the content have no page address to resolve
        // against.
        web?.loadDataWithBaseURL(null, info.article_content, "text/html", "UTF-8", null);

    }

    /**
     * Handles one page of comments: when p is 1 the refresh ends and the list is replaced,
     * otherwise the batch is appended after load-more ends.
     */
    override fun setData2(info: ArrayList<Comment2Bean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty batch steps p back by one and keeps load-more off until pull-to-refresh
            // turns it on again.
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The empty-state image lives in the header, so it is toggled here rather than by the
        // adapter.
        if(list.size>0){
            no_data?.visibility=View.GONE
        }else{
            no_data?.visibility=View.VISIBLE
        }
        // setData4 indexes both list and adapter.data with comment_position, so both must hold the
        // rows in the same order.
        adapter.setNewData(list)
    }

    /**
     * Result of an article like or favorite; the article is reloaded so counts and icons come from
     * the server instead of being toggled locally.
     */
    override fun setData3(info: String) {
        val toast = Toast.makeText(this@FamilyArticleDetailActivity, info, Toast.LENGTH_SHORT)
        toast.show()
        getNet()
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this); //统计时长
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this); //统计时长

    }
    /**
     * Toggles one like locally instead of reloading the page; for example like_number "5" with
     * is_like 0 becomes is_like 1 and "6", and a second toggle gives 0 and "5".
     */
    override fun setData4(info: String) {
        val toast = Toast.makeText(this@FamilyArticleDetailActivity, info, Toast.LENGTH_SHORT)
        toast.show()
        val bean =list.get(comment_position)
        // like_number is stored as text and must hold a decimal integer for parseInt.
        var like_num=Integer.parseInt(bean.like_number)
        if(comment_state==0){
            if(bean.is_like==0){
                (adapter.data[comment_position] as Comment2Bean).is_like = 1
                (adapter.data[comment_position] as Comment2Bean).like_number = (like_num+1).toString()

            }else{
                (adapter.data[comment_position] as Comment2Bean).like_number = (like_num-1).toString()
                (adapter.data[comment_position] as Comment2Bean).is_like = 0

            }
            // The +1 skips the header row added in initData, so the comment at data index 2 is
            // refreshed as adapter row 3.
            adapter.notifyItemChanged(comment_position+1)
        }else{
            // With comment_state 1 the tap came from follow_people, so the parent's first child
            // reply is patched in the same way.
            var bean2=bean._child[0]
            var like_num2=Integer.parseInt(bean2.like_number)
            if(bean2.is_like==0){
                (adapter.data[comment_position] as Comment2Bean)._child[0].is_like = 1
                (adapter.data[comment_position] as Comment2Bean)._child[0].like_number = (like_num2+1).toString()

            }else{
                (adapter.data[comment_position] as Comment2Bean)._child[0].is_like = 0
                (adapter.data[comment_position] as Comment2Bean)._child[0].like_number = (like_num2-1).toString()
            }
            adapter.notifyItemChanged(comment_position+1)


        }
    }

    /**
     * Runs after a comment or reply is posted: closes the input popup, calls setNUll on dialog3
     * and reloads the thread from the first page.
     */
    override fun setData5(info: String) {
        var toast = Toast.makeText(this@FamilyArticleDetailActivity, info, Toast.LENGTH_SHORT)
        toast.show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    /**
     * After a delete the whole thread is reloaded, because rows are not removed locally.
     */
    override fun setData6(info: String) {
        var toast = Toast.makeText(this@FamilyArticleDetailActivity, info, Toast.LENGTH_SHORT)
        toast.show()
        refreshLayout.autoRefresh()

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = ""
        // The share popup is only built in start; until then xDialog2 is null and a tap does
        // nothing.
        iv_right.onClick {
            xDialog2?.show()
        }
    }


    override fun initData() {
        // A missing extra becomes the text "null" through toString, and that text is then sent as
        // item_id.
        item_id = intent.getStringExtra("item_id").toString()
        type2 = intent.getStringExtra("type2").toString()

        rv.layoutManager = LinearLayoutManager(this@FamilyArticleDetailActivity)
        adapter = CommentAdapter(list)
        // The header is added before binding; getHead also assigns the fields that setData writes
        // to.
        adapter.addHeaderView(getHead())
        adapter.bindToRecyclerView(rv)
        iv_top.onClick {
            rv.scrollToPosition(0)
        }
        // position counts comment data only, not the header; each branch stores what setData4 or
        // the dialogs need before sending.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Comment2Bean
            when (view.getId()) {
                R.id.follow_num -> {
                    comment_position = position
                    //点赞
                    comment_state=0
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", bean.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                R.id.follow_people -> {
                    comment_position = position
                    //点赞
                    comment_state=1
                    // The request carries the first child's id, while comment_position still
                    // points at the parent row that setData4 patches.
                    var bean2=bean._child[0]
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", bean2.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                // tv_del removes the first reply and tv_del2 removes the comment itself; both send
                // only after the user confirms, and setData6 then refreshes.
                R.id.tv_del -> {
                    //删除
                    var bean2=bean._child[0]
                    DialogUtils.newInstance()
                        .Show(this@FamilyArticleDetailActivity, "确定要删除评论吗?",
                            "确定要删除评论吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params = HttpParams()
                                    params.put("token", LoginUtils.getUser()?.token)
                                    params.put("comment_id", bean2.id)
                                    mPresenter.getData6("/Api/Family/del_comment", params)
                                }
                            })

                }
                R.id.tv_del2 -> {
                    //删除
                    DialogUtils.newInstance()
                        .Show(this@FamilyArticleDetailActivity, "确定要删除评论吗?",
                            "确定要删除评论吗?", object : DialogCallBack {
                                override fun onConfirm() {
                                    val params = HttpParams()
                                    params.put("token", LoginUtils.getUser()?.token)
                                    params.put("comment_id", bean.id)
                                    mPresenter.getData6("/Api/Family/del_comment", params)
                                }
                            })


                }
                // Sets the parent id that the input dialog's callback attaches to the new comment.
                R.id.hf -> {
                    redirect_parent_id = bean.id
                    xDialog?.show()
                }
                // Opens CommentMore2Activity with this comment and article; onRestart refreshes
                // the list on return.
                R.id.tv_more -> {
                    //查看更多
                    startActivity<CommentMore2Activity>("comment_id" to bean.id,"item_id" to item_id)
                }
            }

        }

        // Restarts from p 1 and re-enables load-more, which an empty page or a short list may have
        // switched off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet2()
            // finishRefresh(2000) ends the spinner after two seconds even if no response arrives.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 rows loaded, load-more is switched off without a request; for
            // example 7 rows stop here, while 10 rows raise p from 1 to 2 and send.
            if (list.size < 10) {
                //不够10条
                refreshLayout.setEnableLoadMore(false)

            } else {
                p++
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Fires the refresh listener once at startup, which loads the first comment page.
        refreshLayout.autoRefresh()
    }

    /**
     * Coming back after being stopped reloads comments from p 1, so the thread reflects changes
     * made in the meantime.
     */
    override fun onRestart() {
        super.onRestart()
        refreshLayout.autoRefresh()
    }


    /**
     * Backing rows for the comments; setData2 fills it and setData4 patches it by index.
     */
    var list: ArrayList<Comment2Bean> = ArrayList()


    var item_id: String = ""
    var type2: String = ""
    var title2: String = ""
    var share_url: String = ""

    /**
     * Requests the comment page selected by the current p for this article, with item_type "2".
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token",  LoginUtils.getUser()?.token)
        params.put("item_id", item_id)
        params.put("item_type",  "2")
        params.put("p", p)
        mPresenter.getData2("/Api/Family/getHomeDataCommentList", params)
    }

    /**
     * Inflates the article header that sits above the comments and keeps references to its views;
     * tapping the like count sends an article like whose result arrives in setData3.
     */
    private fun getHead(): View {
        val head_view: View = View.inflate(this@FamilyArticleDetailActivity, R.layout.article_item, null)
        bt = head_view.findViewById(R.id.bt)
        come = head_view.findViewById(R.id.come)
        time2 = head_view.findViewById(R.id.time2)
        browse_num = head_view.findViewById(R.id.browse_num)
        follow2 = head_view.findViewById(R.id.follow)
        no_data = head_view.findViewById(R.id.no_data)
        web = head_view.findViewById(R.id.web)
        follow2?.onClick {
            val params = HttpParams()
            params.put("token",  LoginUtils.getUser()?.token)
            params.put("item_id", item_id)
            params.put("item_type", "2")
            mPresenter.getData3("/Api/Family/addHomeDataItemLike", params)

        }
        return head_view
    }

    override fun layoutId(): Int {
        return R.layout.activity_family_article_detail
    }

    //初始化数据
    override fun start() {
        // Receives the typed text, hides the keyboard and sends the comment; the reply target is
        // included only when redirect_parent_id is not "-1".
        dialog3 = CommunityDetailDialog2(this@FamilyArticleDetailActivity,  { it: String ->
            hideKeyboard(this@FamilyArticleDetailActivity)//隐藏键盘
            val params = HttpParams()
            params.put("token",  LoginUtils.getUser()?.token)
            if (redirect_parent_id != "-1") {
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("item_id", item_id)
            params.put("item_type", "2")
            params.put("comment", it)
            mPresenter.getData5("/Api/Family/addHomeDataComment", params)
        })
        // Wraps dialog3 in a popup that moves up with the keyboard; fb shows it for a top-level
        // comment and hf shows it for a reply.
        xDialog = XPopup.Builder(this@FamilyArticleDetailActivity)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)
        // Choices "2" and "3" both call wxShareALl with the article link and title and differ only
        // in the last flag; any other choice just closes the popup.
        dialog4=ShareDialog(this@FamilyArticleDetailActivity,{
            xDialog2?.dismiss()
            if(it=="2"){
                PaymentUtil.wxShareALl(this,share_url,title2,title2,false)
            }else if(it=="3"){
                PaymentUtil.wxShareALl(this,share_url,title2,title2,true)
            }
        })

        xDialog2=XPopup.Builder(this@FamilyArticleDetailActivity)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog4)

        // "-1" marks a comment on the article itself, so the input callback leaves
        // redirect_parent_id out of the request.
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        // Loads the article header; comments are loaded separately by the refresh that initData
        // triggers.
        getNet()
        //收藏
        ivFollow.onClick {
            // The favorite toggle reuses getData3, so its result also lands in setData3, which
            // reloads the article and updates the ivFollow icon.
            val params = HttpParams()
            params.put("token",  LoginUtils.getUser()?.token)
            params.put("type",  type2)
            params.put("item_type", "2")
            params.put("item_id", item_id)
            params.put("subject_id", "0")
            params.put("title", title2)
            mPresenter.getData3("/Api/Family/addFavorite", params)

        }

    }

    /**
     * Starts empty and is set to "-1" or a comment id before the input popup is shown.
     */
    var redirect_parent_id="" //回复的评论id -1回复主贴

    /**
     * Fetches the article detail whose result is delivered to setData.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token",  LoginUtils.getUser()?.token)
        params.put("item_id", item_id)
        mPresenter.getData("/Api/Family/getArticleDetail", params)
    }

    /**
     * Releases the view that was attached in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
