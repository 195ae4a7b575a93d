/*
 * Shows one parent comment as a list header above a paged list of its replies, and lets the user
 * like, reply to or delete either of them. start() reads the ids from the intent, loads the parent
 * through getNet() into setData(), and pages replies through getNet2() into setData2(). Clicks
 * send requests through the presenter, and each numbered setData callback shows the server message
 * and then updates a row, refreshes the list, reloads the header or closes the screen. The shared
 * fields comment_position, redirect_parent_id and p carry the state between a click and the
 * callback that answers it.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter4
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

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentMore3Activity : BaseActivity(), CommentMore2Contract.View {


    /**
     * Reading the lazy presenter inside init creates it while the activity is being constructed,
     * so it is attached before any lifecycle method runs; onDestroy detaches it.
     */
    private val mPresenter by lazy { CommentMore2Presenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * book_id is sent as video_id when posting, comment_id is the parent id used to fetch the
     * header and replies, and comment_id2 is the parent id taken from the loaded header data.
     */
    var book_id: String = "-1"
    var comment_id: String = "-1"
    var comment_id2: String = "-1"
    /**
     * Fills the header views from the parent comment and chooses the like icon by is_like, where 0
     * shows the unliked icon and any other value shows the liked one.
     */
    override fun setData(info: CommentTitleBean) {
        info.let {
            XImage.headImage(head, it.head_pic, 1)
            name2?.text = info.nick_name
            comment_info2?.text = info.comment
            tv_zan2?.text = info.like_number
            time2?.text = info.add_time
            if (it.is_like == 0){
                DrawableUtils.setTextImage(
                    this,
                    R.mipmap.icon_zan_n,
                    tv_zan2!!,
                    1
                )
            }else{
                DrawableUtils.setTextImage(
                    this,
                    R.mipmap.icon_zan_s,
                    tv_zan2!!,
                    1
                )
            }
            // Once the header loads, ids drives header deletion, and redirect_parent_id defaults
            // to the parent so that a post goes under it until a reply button picks another
            // target.
            ids = info.id
            redirect_parent_id = info.id
            comment_id2 = info.id

            // The delete button is visible only when the logged-in user's id equals the comment
            // author's id.
            if (LoginUtils.getUser()?.user_id == info.user_id) {
                tv_del2?.visibility = View.VISIBLE
            } else {
                tv_del2?.visibility = View.GONE
            }
        }
    }

    private var xDialog: BasePopupView? = null


    var list = arrayListOf<Comment2BeanX>()
    /**
     * A posted comment closes the popup, clears the input dialog and reloads the replies from page
     * one.
     */
    override fun setData5(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Flips the like state of the tapped reply on the client instead of reloading; for example,
     * like_number "4" with is_like 0 becomes "5" with is_like 1. like_number must parse as an
     * integer.
     */
    override fun setData4(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        val x = list[comment_position]
        val parseInt: Int = Integer.parseInt(x.like_number)
        if (x.is_like == 0) {
            (adapter.data[comment_position] as Comment2BeanX).is_like = 1
            (adapter.data[comment_position] as Comment2BeanX).like_number =
                (parseInt + 1).toString()
        } else {
            (adapter.data[comment_position] as Comment2BeanX).like_number =
                (parseInt - 1).toString()
            (adapter.data[comment_position] as Comment2BeanX).is_like = 0
        }
        // the list has a header view, so item positions are shifted by one
        adapter.notifyItemChanged(comment_position + 1)
    }

    /**
     * A deleted reply triggers a full reload from page one.
     */
    override fun setData3(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        refreshLayout.autoRefresh()
    }

    /**
     * A header like reloads only the parent comment, so its count and icon come from the server.
     */
    override fun setData6(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        getNet()

    }

    /**
     * A deleted parent comment leaves this screen, since its replies have nothing to hang under.
     */
    override fun setData7(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Page one replaces the list and later pages append to it. If a later page comes back empty, p
     * steps back, for example from 3 to 2, and load-more is turned off.
     */
    override fun setData2(info: ArrayList<Comment2BeanX>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                --p
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }


    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "评论详情页"
    }

    var comment_position = 0

    /**
     * The header must be added before the adapter is bound, and list is the same object that
     * setData2 and setData4 change.
     */
    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter4(list)
        val view2 = getView()
        adapter.addHeaderView(view2)
        adapter.bindToRecyclerView(rv);
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Comment2BeanX
            // Saved so that setData4 knows which row to change when the like response arrives.
            comment_position = position
            when (view.id) {
                // A reply targets the tapped reply through redirect_parent_id. Before start()
                // builds the popup, xDialog is null and the tap does nothing.
                R.id.tv_huifu -> {
                    redirect_parent_id = bean.id.toString()
                    xDialog?.show()
                }
                R.id.tv_zan -> {
                    val params1 = HttpParams()
                    params1.put("token", LoginUtils.getUser()?.token)
                    params1.put("comment_id", bean.id.toString())
                    mPresenter.getData4("/Api/Consult/is_comment_like", params1)

                }
                R.id.tv_del -> {
                    DialogUtils.newInstance().Show(
                        this, "确定要删除评论吗?",
                        "确定要删除评论吗?",
                        object : DialogCallBack {
                            override fun onConfirm() {
                                val params2 = HttpParams()
                                params2.put("token", LoginUtils.getUser()?.token)
                                params2.put("comment_id", bean.id.toString())
                                mPresenter.getData3("/Api/Consult/delete_comment", params2)
                            }
                        })
                }
            }


        }
    }


    var head: ImageView? = null
    var name2: TextView? = null
    var comment_info2: TextView? = null
    var tv_zan2: TextView? = null
    var tv_hf2: TextView? = null
    var tv_del2: TextView? = null
    var time2: TextView? = null
    private var dialog3: CommunityDetailDialog2? = null

    lateinit var adapter: CommentAdapter4
    var ids: String = ""


    // header view showing the parent comment
    private fun getView(): View {
        // Keeps references to the header's views so that setData can fill them after the network
        // response.
        val inflate = View.inflate(this, R.layout.head_comment_all, null)
        head = inflate.find(R.id.head)
        name2 = inflate.find(R.id.name)
        comment_info2 = inflate.find(R.id.comment_info)
        tv_zan2 = inflate.find(R.id.tv_zan)
        tv_hf2 = inflate.find(R.id.tv_huifu)
        time2 = inflate.find(R.id.time)
        tv_del2 = inflate.find(R.id.tv_del2)

        tv_hf2?.onClick {
            redirect_parent_id = comment_id2//评论id
            xDialog?.show()
        }
        tv_del2?.onClick {
            DialogUtils.newInstance().Show(
                this@CommentMore3Activity, "确定要删除评论吗?",
                "确定要删除评论吗?",
                object : DialogCallBack {
                    override fun onConfirm() {
                        val params2 = HttpParams()
                        params2.put("token", LoginUtils.getUser()?.token)
                        params2.put("comment_id", ids)
                        mPresenter.getData7("/Api/Consult/delete_comment", params2)
                    }
                })
        }
        // The header like sends the comment_id from the intent, while header delete sends ids from
        // the loaded data.
        tv_zan2?.onClick {
            val params1 = HttpParams()
            params1.put("token", LoginUtils.getUser()?.token)
            params1.put("comment_id", comment_id)
            mPresenter.getData6("/Api/Consult/is_comment_like", params1)
        }
        return inflate
    }


    override fun start() {
        // A missing extra becomes the text "null" through toString on a nullable String, not the
        // "-1" default.
        book_id =
        intent.getStringExtra("item_id").toString()
        comment_id =
            intent.getStringExtra("comment_id").toString()
        getNet()
        // A pull-to-refresh resets to page one and turns load-more back on. finishRefresh(2000)
        // closes the animation after two seconds whether or not the request has finished.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)

        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded replies are taken to mean there are no more pages, so no
            // request is sent; for example, 7 replies disables load-more.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                ++p
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()


        // Callback for the input dialog. The text is posted under redirect_parent_id unless that
        // is still "-1", in which case the field is left out.
        dialog3 = CommunityDetailDialog2(this, { con ->
            hideKeyboard(this)
            val params6 = HttpParams()
            params6.put("token", LoginUtils.getUser()?.token)
            if (redirect_parent_id != "-1") {
                params6.put("redirect_parent_id", redirect_parent_id)
            }
            params6.put("video_id", book_id)
            params6.put("comment", con)
            mPresenter.getData5("/Api/Consult/comment", params6)
        })

        // The popup is built once around dialog3 and reused for every reply. It moves up with the
        // soft keyboard.
        xDialog = XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {
        })
            .hasShadowBg(true) .moveUpToKeyboard(true).asCustom(dialog3)

    }
    var redirect_parent_id = "-1"
    /**
     * Fetches one page of replies, with the current p as the page number.
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("comment_id", comment_id)
        params.put("p", p)
        mPresenter.getData2("/Api/Consult/get_topic_video_comment_reply", params)
    }

    /**
     * Fetches only the parent comment, and setData receives the result.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("comment_id", comment_id)
        mPresenter.getData("/Api/Consult/get_topic_video_comment_info", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_comment_more
    }
}
