/*
 * Shows one comment and its paged replies: the header view holds the parent comment loaded by
 * getNet, and the list below holds child comments loaded page by page by getNet2. Every user
 * action builds HttpParams with the logged-in user's token and hands them to the presenter, which
 * answers through the numbered setData callbacks. Replies go through one shared popup whose target
 * is kept in redirect_parent_id. Likes on a reply are toggled locally, a like on the header
 * reloads the header, and deleting the header closes the screen.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter3
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Comment2BeanX
import com.prireto.jfjj.bean.CommentTitleBean
import com.prireto.jfjj.mvp.contract.CommentMore2Contract
import com.prireto.jfjj.mvp.presenter.CommentMore2Presenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_comment_more.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentMore2Activity : BaseActivity(), CommentMore2Contract.View {
    private val mPresenter by lazy { CommentMore2Presenter(this) }


    init {
        // Runs at construction, so the lazy presenter is created and attached before any lifecycle
        // method; detachView in onDestroy is its counterpart.
        mPresenter.attachView(this)
    }

    lateinit var adapter: CommentAdapter3
    /**
     * The adapter is built on this same list object and gets it back through setNewData, so list
     * and adapter.data index the same items.
     */
    var list: ArrayList<Comment2BeanX> = arrayListOf()
    private var dialog3: CommunityDetailDialog2? = null
    var ids = "";
    /**
     * Target of the next reply; the value "-1" means the parameter is left out of the post
     * request. setData and the reply buttons overwrite it.
     */
    var redirect_parent_id = "-1"
    var book_id = "-1"
    var comment_id = "-1"
    var comment_id2 = "-1"
    private var xDialog: BasePopupView? = null //回复弹窗


    override fun setData(info: CommentTitleBean) {


        //头像
        XImage.headImage(head, info.head_pic, 1)
        name2?.text = info.nick_name
        comment_info2?.text = info.comment
        tv_zan2?.text = info.like_number
        time2?.text = info.add_time

        // ids is sent by the header delete, whereas the header like sends comment_id from the
        // intent.
        ids = info.id

        //赞
        if (info.is_like == 0) DrawableUtils.setTextImage(
            this,
            R.mipmap.icon_zan_n,
            tv_zan2!!,
            1
        )
        else DrawableUtils.setTextImage(this, R.mipmap.icon_zan_s, tv_zan2!!, 1)
        // Once the header loads, a reply defaults to the header comment until a child's reply
        // button points it elsewhere.
        redirect_parent_id = info.id
        comment_id2 = info.id

        var user = LoginUtils.getUser()

        // Delete is offered only when the logged-in user's id matches the comment author's.
        if (user?.user_id == info.user_id) tv_del2?.visibility = View.VISIBLE
        else tv_del2?.visibility = View.GONE

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()

        //刷新数据
        dialog3?.setNUll()
        // Reloading from the first page brings the new reply into the list.
        refreshLayout.autoRefresh()
    }

    override fun setData4(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()

        // comment_position was saved when the like was tapped. The count is parsed as an Int and
        // moved by one, e.g. is_like 0 with like_number "4" becomes 1 with "5".
        var item = list[comment_position]

        var like = item.like_number.toInt()

        if (item.is_like == 0) {
            (adapter.data[comment_position] as Comment2BeanX).is_like = 1
            (adapter.data[comment_position] as Comment2BeanX).like_number =
                (like + 1).toString()
        } else {
            (adapter.data[comment_position] as Comment2BeanX).like_number =
                (like - 1).toString()
            (adapter.data[comment_position] as Comment2BeanX).is_like = 0
        }

        // Adapter rows are shifted by the header view, so the reply at data index 2 is redrawn at
        // row 3.
        adapter.notifyItemChanged(comment_position + 1)

    }

    override fun setData3(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()

        refreshLayout.autoRefresh()
    }

    override fun setData6(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()

        // Only the header is reloaded, to show its new like state and count.
        getNet()

    }

    override fun setData7(info: String) {

        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()

        // The header comment was deleted, so the screen has nothing left to show.
        finish()
    }


    override fun setData2(info: ArrayList<Comment2BeanX>) {
        //下拉刷新
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            //上拉加载
            refreshLayout.finishLoadMore()
            // An empty later page takes back the increment made in the load-more listener and
            // turns load-more off.
            if (info.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)

    }

    override fun initView() {

        iv_left.onClick {
            finish()
        }

        tv_title.text = "评论详情页"
    }

    override fun start() {

        // A missing extra becomes the text "null" through toString, not the "-1" default.
        book_id = intent.getStringExtra("item_id").toString()
        comment_id = intent.getStringExtra("comment_id").toString()

        getNet()



        //刷新
        refreshLayout.setOnRefreshListener { refreshlayout ->
            p = 1
            // A pull-down reloads only the reply list. Load-more is switched back on because an
            // earlier empty page may have turned it off.
            getNet2()

            // Ends the spinner after two seconds even if no response arrives; setData2 also ends
            // it.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true);
        }

        //加载
        refreshLayout.setOnLoadMoreListener { refreshlayout ->
            if (list.size < 10) {
                // Fewer than 10 loaded items, e.g. 7 replies, is treated as a single short page,
                // so no further page is requested.
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Fires the refresh listener once to load the first page.
        refreshLayout.autoRefresh()


        dialog3 = CommunityDetailDialog2(this, { content ->
            hideKeyboard(this)

            var params = HttpParams()
            var user = LoginUtils.getUser()
            params.put("token", user?.token)
            // The reply goes under the header or under a chosen child; with "-1" it is posted
            // without a parent.
            if (redirect_parent_id != "-1") {
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("item_id", book_id)
            params.put("comment", content)
            mPresenter.getData5("/Api/Family/addHomeDataComment", params)
        })
        // One popup serves both header and child replies; moveUpToKeyboard keeps the input above
        // the soft keyboard.
        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)
    }


    private fun getNet2() {
        var params = HttpParams()
        var user = LoginUtils.getUser()
        params.put("token", user?.token)
        params.put("comment_id", comment_id)
        params.put("p", p)
        mPresenter.getData2("/Api/Family/getHomeDataCommentListChild", params)
    }

    private fun getNet() {
        var params = HttpParams()
        var user = LoginUtils.getUser()
        params.put("token", user?.token)
        params.put("comment_id", comment_id)
        mPresenter.getData("/Api/Family/getHomeDataCommentListChildTitle", params)
    }


    /**
     * Data index of the reply whose like is pending, read back in setData4.
     */
    var comment_position = 0
    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter3(list)
        // The header is added before binding, so it takes adapter row 0.
        adapter.addHeaderView(getView())
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var item = adapter.data[position] as Comment2BeanX
            when (view.id) {
                R.id.tv_huifu -> {
                    //回复
                    redirect_parent_id = item.id
                    xDialog?.show()
                }
                R.id.tv_zan -> {
                    comment_position = position
                    var params = HttpParams()
                    var user = LoginUtils.getUser()
                    params.put("token", user?.token)
                    params.put("comment_id", item.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike", params)
                }
                R.id.tv_del -> {
                    // The delete request is sent only after the user confirms; the answer arrives
                    // in setData3, which refreshes the list.
                    DialogUtils.newInstance()
                        .Show(
                            this,
                            "确定要删除评论吗?",
                            "确定要删除评论吗?",
                            object : DialogCallBack {
                                override fun onConfirm() {
                                    var params = HttpParams()
                                    var user = LoginUtils.getUser()
                                    params.put("token", user?.token)
                                    params.put("comment_id", item.id)
                                    mPresenter.getData3("/Api/Family/del_comment", params)
                                }
                            }
                        )
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_comment_more
    }


    private fun getView(): View {
        var view = View.inflate(this, R.layout.head_comment_all, null)
        // These views are looked up by hand because they belong to the separately inflated header
        // layout, not to the activity's layout.
        head = view.findViewById(R.id.head)
        name2 = view.findViewById(R.id.name)
        comment_info2 = view.findViewById(R.id.comment_info)
        tv_zan2 = view.findViewById(R.id.tv_zan)
        tv_hf2 = view.findViewById(R.id.tv_huifu)
        time2 = view.findViewById(R.id.time)
        tv_del2 = view.findViewById(R.id.tv_del2)

        tv_hf2?.onClick {
            // Resets the target to the header comment, since an earlier child reply may have
            // changed it.
            redirect_parent_id = comment_id2
            xDialog?.show()
        }
        tv_del2?.onClick {
            DialogUtils.newInstance()
                .Show(
                    this@CommentMore2Activity,
                    "确定要删除评论吗?",
                    "确定要删除评论吗?",
                    object : DialogCallBack {
                        override fun onConfirm() {
                            var params = HttpParams()
                            var user = LoginUtils.getUser()
                            params.put("token", user?.token)
                            params.put("comment_id", ids)
                            // getData7 leads to setData7, which closes the screen.
                            mPresenter.getData7("/Api/Family/del_comment", params)
                        }
                    }
                )
        }
        tv_zan2?.onClick {
            var params = HttpParams()
            var user = LoginUtils.getUser()
            params.put("token", user?.token)
            params.put("comment_id", comment_id)
            // Answered by setData6, which reloads the header.
            mPresenter.getData6("/Api/Family/addHomeDataCommentLike", params)
        }

        return view
    }


    /**
     * Assigned in getView; they stay null until the header is inflated.
     */
    var head: ImageView? = null
    var name2: TextView? = null
    var comment_info2: TextView? = null
    var tv_zan2: TextView? = null
    var tv_hf2: TextView? = null
    var time2: TextView? = null
    var tv_del2: TextView? = null

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
