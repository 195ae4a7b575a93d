/*
 * Shows one article with its comment list below it and wires the screen's actions to a presenter
 * that reports back through the setData callbacks. start() fetches the article with getNet(), and
 * setData fills the header views built by getHead(). initData() sets up the list, and its refresh
 * and load-more listeners page comments through getNet2() into setData2, with the page counter p
 * shared between them. Liking or favoriting the article, liking, posting and deleting comments
 * each call a presenter getDataN method, and the matching setDataN applies the result. For comment
 * likes, comment_position and comment_state carry the tapped row and target from the click to
 * setData4.
 */
package com.prireto.jfjj.ui.activity

import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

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

import kotlinx.android.synthetic.main.activity_family_article_detail2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FamilyArticleDetail2Activity : BaseActivity(), FamilyArticleDetail2Contract.View{
    /**
     * Fills the header from the detail response and stores title2 and share_url, which the
     * favorite request and the share popup read later.
     */
    override fun setData(info: ArticleDetailBean) {
        bt?.text = info.section_name
        title2 = info.section_name
        share_url = info.share_url
        var s2 = info.section_source
        // A null or empty source blanks the label; any other value is shown after the "来源:"
        // prefix.
        if (s2 == null || s2.isEmpty() ) {
            come?.text = ""
        } else {
            come?.text = "来源:" + info.section_source
        }
        time2?.text = info.add_time
        browse_num?.text = info.view_num
        follow2?.text = info.like_num
        // Only is_like 0 gets the unliked icon; any other value shows the liked icon. is_favorite
        // picks the bookmark icon the same way.
        if (info?.is_like == 0) {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n, follow2!!, 0)
        } else {
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s, follow2!!, 0)
        }
        if (info?.is_favorite == 0) {
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_n)
        } else {
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
        // The body arrives as an HTML string, so it is rendered directly with a null base URL
        // instead of being loaded from a link.
        web?.loadDataWithBaseURL( null, info.section_content,  "text/html",  "UTF-8", null)
    }

    /**
     * Lazy, but the init block below touches it during construction, so the presenter exists and
     * is attached before any lifecycle callback runs.
     */
    private val mPresenter: FamilyArticleDetail2Presenter by lazy { FamilyArticleDetail2Presenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * The adapter holds this same instance, so clearing or adding here changes the adapter's data
     * directly.
     */
    var list: ArrayList<Comment2Bean> = arrayListOf()
    var subject_id: String = ""
    var type2 = ""
    /**
     * "-1" marks a top-level comment (set by the fb button); any other value is the id of the
     * comment being replied to.
     */
    var redirect_parent_id: String = ""


    override fun setData4(info: String) {
        Toast.makeText(this@FamilyArticleDetail2Activity, info, Toast.LENGTH_SHORT).show()
        // Applies the like result to the comment whose like was tapped last, since comment_position
        // is only set by the like clicks. comment_state picks the comment itself (0) or its
        // first reply (1).
        val item = list.get(comment_position)
        // like_number is a numeric string; for example, "5" with is_like 0 becomes "6" with
        // is_like 1, and "5" with is_like 1 becomes "4".
        var num = item.like_number.toInt()
        if (comment_state == 0) {
            if (item?.is_like == 0) {
                adapter?.data?.get(comment_position)!!.is_like = 1
                adapter?.data?.get(comment_position)!!.like_number = (num + 1).toString()
            } else {
                adapter?.data?.get(comment_position)!!.like_number = (num - 1).toString()
                adapter?.data?.get(comment_position)!!.is_like = 0
            }
            // The header added in initData takes row 0, so data index n is drawn at row n + 1.
            adapter?.notifyItemChanged((comment_position + 1))
        } else {
            // State 1 comes only from the follow_people click, which liked _child[0], so the same
            // first reply is updated here.
            val item2 = item._child.get(0)
            var num2 = item2.like_number.toInt()
            if (item2?.is_like == 0) {
                adapter?.data?.get(comment_position)!!._child.get(0).is_like = 1
                adapter?.data?.get(comment_position)!!._child.get(0).like_number = (num2 + 1).toString()
            } else {
                adapter?.data?.get(comment_position)!!._child.get(0).is_like = 0
                adapter?.data?.get(comment_position)!!._child.get(0).like_number = (num2 - 1).toString()
            }

            adapter?.notifyItemChanged((comment_position + 1))
        }
    }

    /**
     * Runs after a comment is posted: it closes the input popup, calls setNUll on dialog3, and
     * reloads comments from page 1 through the refresh listener.
     */
    override fun setData5(info: String) {
        Toast.makeText(this@FamilyArticleDetail2Activity, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    /**
     * Runs after a delete; the list is reloaded because the removed comment could be anywhere in
     * the loaded pages.
     */
    override fun setData6(info: String) {
        Toast.makeText(this@FamilyArticleDetail2Activity, info, Toast.LENGTH_SHORT).show()
        refreshLayout.autoRefresh()
    }

    /**
     * Umeng page statistics need onResume and onPause called in pairs for each screen.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    var share_url: String = ""

    /**
     * Page 1 replaces the list and later pages append. An empty later page rolls p back, so p = 3
     * returning nothing leaves p = 2, and load-more is disabled until the next refresh.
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
        // no_data sits inside the header, so the empty image appears within the list itself.
        if (list.size > 0) {
            no_data?.visibility = View.GONE
        } else {

            no_data?.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
    }

    /**
     * Shared result for the article like and the favorite. Rather than flipping icons locally, it
     * refetches the detail so that setData redraws the counts and icons.
     */
    override fun setData3(info: String) {
        Toast.makeText(this@FamilyArticleDetail2Activity, info, Toast.LENGTH_SHORT).show()
        getNet()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = ""
        iv_right.onClick {
            //分享
            xDialog2?.show()

        }
    }

    /**
     * Reloads comments when returning to this screen, for example from CommentMore2Activity, where
     * replies may have changed.
     */
    override fun onRestart() {
        super.onRestart()
        refreshLayout.autoRefresh()
    }

    var item_id: String = ""
    override fun initData() {

        // A missing extra makes getStringExtra return null, and toString() turns that into the
        // text "null" rather than an empty string.
        subject_id = intent.getStringExtra("subject_id").toString()
        item_id = intent.getStringExtra("item_id").toString()
        type2 = intent.getStringExtra("type2").toString()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter(list)
        // The header must be added before binding so that the header views exist before the first
        // setData call.
        adapter.addHeaderView(getHead())
        iv_top.onClick {
            rv.scrollToPosition(0)
        }
        adapter.bindToRecyclerView(rv)
        // position here is an index into adapter.data, not counting the header row.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_more -> {
                    val itemBean = adapter.data?.get(position) as Comment2Bean
                    startActivity<CommentMore2Activity>("comment_id" to itemBean.id, "item_id" to item_id)
                }
                R.id.follow_num -> {
                    //评论点赞
                    var itemBean = adapter.data?.get(position) as Comment2Bean
                    // Saved so that setData4 knows which row, and which target (the comment or its
                    // first reply), the result belongs to.
                    comment_position = position
                    comment_state = 0
                    var params: HttpParams = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", itemBean.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)

                }
                R.id.follow_people -> {
                    //回复点赞
                    var itemBean = adapter.data?.get(position) as Comment2Bean
                    comment_position = position
                    comment_state = 1
                    val child = itemBean._child[0]
                    var params: HttpParams = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", child.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                R.id.hf -> {
                    //回复
                    var itemBean = adapter.data?.get(position) as Comment2Bean
                    // Replying reuses the same input popup as fb, but keeps this comment's id so
                    // the post is sent as a reply.
                    redirect_parent_id = itemBean.id
                    xDialog?.show()
                }
                // tv_del deletes the first reply (_child[0]), while tv_del2 deletes the comment
                // itself; both open the same confirmation text.
                R.id.tv_del->{
                    var itemBean = adapter.data?.get(position) as Comment2Bean
                    val child = itemBean._child[0]
                    //回复删除
                    DialogUtils.newInstance().Show(this@FamilyArticleDetail2Activity,"确定要删除评论吗?","确定要删除评论吗?",object : DialogCallBack {
                        override fun onConfirm() {
                            var params: HttpParams = HttpParams()
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("comment_id", child.id)
                            mPresenter.getData6("/Api/Family/del_comment", params)
                        }
                    })
                }
                R.id.tv_del2->{
                    var itemBean = adapter.data?.get(position) as Comment2Bean
                    //评论删除
                    DialogUtils.newInstance().Show(this@FamilyArticleDetail2Activity,"确定要删除评论吗?","确定要删除评论吗?",object : DialogCallBack {
                        override fun onConfirm() {
                            var params: HttpParams = HttpParams()
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("comment_id", itemBean.id)
                            mPresenter.getData6("/Api/Family/del_comment", params)
                        }
                    })
                }
            }

        }
        // Refresh resets p to 1 and turns load-more back on, undoing the switch-off from an empty
        // page. finishRefresh(2000) schedules the indicator to close after 2000 ms.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet2()
            refreshLayout.finishRefresh(2000);
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 loaded comments, no further page is requested; for example, 7
            // items disables load-more, while 10 items advances p to 2.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p = p + 1
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()


    }

    /**
     * Requests comment page p for item_id, with item_type fixed at "1".
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("item_id", item_id)
        params.put("item_type", "1")
        params.put("p", p)
        mPresenter.getData2("/Api/Family/getHomeDataCommentList", params)
    }

    /**
     * xDialog hosts the comment input (dialog3) and xDialog2 hosts the share panel (dialog4); both
     * are built in start().
     */
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null

    /**
     * These stay null until getHead() assigns them in initData; setData reaches them with safe
     * calls.
     */
    var bt: TextView? = null
    var come: TextView? = null
    var time2: TextView? = null
    var no_data: ImageView? = null
    var browse_num: TextView? = null
    var follow2: TextView? = null
    var web: WebView? = null

    /**
     * Inflates the article header and keeps references to its views so that setData and setData2
     * can update them later. Tapping the like count sends the article like through getData3.
     */
    private fun getHead(): View {
        var head = View.inflate(this@FamilyArticleDetail2Activity, R.layout.article_item, null)
        bt = head.findViewById<TextView>(R.id.bt)
        come = head.findViewById<TextView>(R.id.come)
        time2 = head.findViewById<TextView>(R.id.time2)
        no_data = head.findViewById(R.id.no_data)
        browse_num = head.findViewById<TextView>(R.id.browse_num)
        follow2 = head.findViewById(R.id.follow)
        web = head.findViewById(R.id.web)
        follow2?.onClick {
            //点赞
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("item_id", item_id)

            params.put("item_type", "1")
            Log.e("params", params.toString())
            mPresenter.getData3("/Api/Family/addHomeDataItemLike", params)

        }
        return head
    }

    private var dialog3: CommunityDetailDialog2? = null
    private var dialog4: ShareDialog? = null
    /**
     * Loads the article detail and builds both popups; the fb and ivFollow click handlers are
     * attached here.
     */
    override fun start() {
        getNet()
        dialog3 = CommunityDetailDialog2(this@FamilyArticleDetail2Activity) {
            //发布评论
            hideKeyboard(this@FamilyArticleDetail2Activity)
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            // When the value is "-1", no parent id is sent, so the comment is posted at the top
            // level.
            if(redirect_parent_id!="-1"){
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("item_id", item_id)
            params.put("item_type", "1")
            params.put("comment", it as String)
            mPresenter.getData5("/Api/Family/addHomeDataComment", params)
        }
        xDialog = XPopup.Builder(this@FamilyArticleDetail2Activity)
            .setPopupCallback(object : SimpleCallback() {})
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)
        //分享
        dialog4 = ShareDialog(this@FamilyArticleDetail2Activity) {
            //分享哪里
            xDialog2?.dismiss()
            // Code "2" calls wxShareALl with false and code "3" with true; any other code only
            // closes the popup.
            if (it.equals("2")) {
                // 微信
                PaymentUtil.wxShareALl(this@FamilyArticleDetail2Activity, share_url, title2, "", false)
            } else if (it.equals("3")) {
                //  朋友圈
                PaymentUtil.wxShareALl(this@FamilyArticleDetail2Activity, share_url, title2, "", true)

            }
        }
        xDialog2 = XPopup.Builder(this@FamilyArticleDetail2Activity)
            .setPopupCallback(object : SimpleCallback() {})
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog4)
        fb.onClick {
            redirect_parent_id = "-1"
            xDialog?.show()
        }
        // The favorite request sends item_type "2" and title2 from the last detail load, which is
        // still empty if setData has not run yet.
        ivFollow.onClick {
            //文章收藏
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("type", type2)
            params.put("item_type", "2")
            params.put("item_id", item_id)
            params.put("subject_id", subject_id)
            params.put("title", title2)
            mPresenter.getData3("/Api/Family/addFavorite", params)
        }
    }

    var title2 = ""
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // The article is requested by passing item_id as section_id.
        params.put("section_id", item_id)
        mPresenter.getData("/Api/Family/getSubjectArticleDetail", params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_family_article_detail2

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that the init block attached.
        mPresenter.detachView()
    }

    /**
     * Assigned in initData before any callback that reads it.
     */
    lateinit var adapter: CommentAdapter
    var comment_position = 0
    var comment_state = 0
}
