/*
 * Shows one comment with its replies: a header view bound to the parent comment and a paged list
 * of replies below it. initView reads the ids from the intent, builds the header and list, and
 * asks the presenter for the parent and the first page of replies. The presenter answers through
 * setData and get_recommend_comment_reply. Delete, reply and like actions go to the presenter. Its
 * callbacks either reload page 1 or flip the like state in place. The fields index,
 * redirect_parent_id, p and mCurrentCounter carry state between the click handlers and those
 * callbacks.
 */
package com.prireto.jfjj.ui.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.zhouwei.library.CustomPopWindow
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.HomeCommentMoreAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.HomeComment2Bean
import com.prireto.jfjj.bean.HomeCommentBean
import com.prireto.jfjj.mvp.contract.HomeCommentMoreContract
import com.prireto.jfjj.mvp.presenter.HomeCommentMorePresenter
import com.prireto.jfjj.util.XImage
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_home_comment_more.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeCommentMoreActivity : BaseActivity(), HomeCommentMoreContract.View {

    /**
     * comment_id selects the parent comment and its replies; recommend_id is only passed along
     * when a new reply is sent.
     */
    var comment_id = ""
    var recommend_id = ""
    /**
     * -1 means the last like action targeted the header comment; any other value is the adapter
     * row whose like was toggled.
     */
    var index = -1

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private val mPresenter by lazy {
        HomeCommentMorePresenter(this)
    }

    private val adapter by lazy {
        HomeCommentMoreAdapter()
    }

    /**
     * Runs at construction, so the lazy presenter is created and attached before any lifecycle
     * callback; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_home_comment_more
    }

    override fun initData() {

    }

    override fun initView() {
        comment_id = intent.getStringExtra("comment_id").toString()
        recommend_id = intent.getStringExtra("recommend_id").toString()
        tv_title.text = "评论详情页"
        iv_left.onClick {
            finish()
        }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The header goes in before any data arrives, and setHeaderAndEmpty(true) keeps it visible
        // when the empty view replaces the reply rows.
        adapter.addHeaderView(getView())
        adapter.setHeaderAndEmpty(true)
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            index = i
            when (view.id) {
                R.id.tv_del -> {
                    alert("删除评论", "提醒") {
                        positiveButton(android.R.string.yes) {
                            // Runs only after the user confirms; the delete_comment callback then
                            // reloads from page 1.
                            mPresenter.delete_comment(adapter.data[i].id)
                        }
                        negativeButton(android.R.string.no) { }
                    }.show()
                }
                R.id.tv_huifu -> {
                    // A reply from a row targets that row's id; the header's reply button targets
                    // the parent instead.
                    redirect_parent_id = adapter.data[i].id
                    showPopupWindow()
                }
                R.id.tv_zan -> {
                    mPresenter.is_comment_like(adapter.data[i].id)
                }
            }
        }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.get_recommend_comment_reply(comment_id, p)
        }
        refreshLayout.setOnLoadMoreListener {
            // Pages hold 10 items, so fewer than p * 10 loaded means the last page was short. For
            // example, p = 2 with 15 rows stops here, while 20 rows moves to p = 3.
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
            } else {
                p += 1
                mPresenter.get_recommend_comment_reply(comment_id, p)
            }
        }


        // Parent and first reply page are fetched separately; each answer arrives through its own
        // callback.
        mPresenter.getData(comment_id)
        mPresenter.get_recommend_comment_reply(comment_id, p)
    }

    /**
     * Filled by getView during initView; setData relies on head being set by then.
     */
    var head: ImageView? = null
    var name: TextView? = null
    var comment_info: TextView? = null
    var time: TextView? = null
    var tv_zan: TextView? = null
    var tv_hf: TextView? = null
    private fun getView(): View {
        val view = View.inflate(this, R.layout.head_comment4, null)
        head = view?.find<ImageView>(R.id.head)
        name = view?.find<TextView>(R.id.name)
        comment_info = view?.find<TextView>(R.id.comment_info)
        time = view?.find<TextView>(R.id.time)
        tv_zan = view?.find<TextView>(R.id.tv_zan)
        tv_hf = view?.find<TextView>(R.id.tv_hf)

        tv_hf?.onClick {
            redirect_parent_id = bean.id
            showPopupWindow()
        }
        tv_zan?.onClick {
            // Marks the header as the like target so is_comment_like updates these views instead
            // of a row.
            index = -1
            redirect_parent_id = bean.id
            mPresenter.is_comment_like(redirect_parent_id)
        }
        return view
    }

    /**
     * is_like mirrors the header's like state and is flipped locally after each like request; bean
     * holds the last parent comment from setData.
     */
    var is_like = 0
    var bean = HomeCommentBean()
    override fun setData(info: HomeCommentBean) {
        bean = info
        // The !! assumes getView already ran, which initView guarantees before any presenter
        // request.
        XImage.headImage(head!!, info.head_pic, 1)
        name?.text = info.nick_name
        time?.text = info.add_time
        comment_info?.text = info.comment
        tv_zan?.text = info.like_number
        is_like = info.is_like
        // 1 selects the filled icon and any other value the unfilled one; bounds must be set for
        // setCompoundDrawables to draw it.
        if (is_like == 1) {
            val drawable = resources.getDrawable(R.mipmap.xq_zan_b_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan?.setCompoundDrawables(null, drawable, null, null)
        } else {
            val drawable = resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan?.setCompoundDrawables(null, drawable, null, null)
        }
    }

    internal var mPopComment: CustomPopWindow? = null
    var redirect_parent_id = ""
    /**
     * Builds a fresh full-screen popup on every call and replaces mPopComment. The reply goes to
     * whatever redirect_parent_id holds when send is tapped.
     */
    fun showPopupWindow() {

        val imm = applicationContext.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager


        // 一个自定义的布局，作为显示的内容
        val contentView = LayoutInflater.from(this@HomeCommentMoreActivity).inflate(R.layout.popup, null)
        val et_comment = contentView.find<EditText>(R.id.et_comment)
        val tv_send = contentView.find<TextView>(R.id.tv_send)
        val ll_dis = contentView.find<LinearLayout>(R.id.ll_dis)
        //创建popWindow
        mPopComment = CustomPopWindow.PopupWindowBuilder(this@HomeCommentMoreActivity)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()

        tv_send.onClick {

            var comment = et_comment.text.toString()
            comment = comment.trim()
            // Input is trimmed first, so whitespace-only text is rejected with a toast and nothing
            // is sent.
            if (comment.isEmpty()) {
                val toast = Toast.makeText(this@HomeCommentMoreActivity, "请输入内容", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick
            }
            mPresenter.comment(redirect_parent_id, comment, recommend_id)
            imm.hideSoftInputFromWindow(contentView.windowToken, 0)
            // The popup is dismissed right after the request is issued; the list reloads only when
            // the comment callback runs.
            mPopComment?.dissmiss()


        }
        ll_dis.onClick {
            imm.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment?.dissmiss()

        }
        et_comment.isFocusable = true
        et_comment.isFocusableInTouchMode = true
        et_comment.requestFocus()
        et_comment.requestFocusFromTouch()
        // Forces the keyboard open so the focused field is ready for typing as the popup appears.
        imm.toggleSoftInput(1000, InputMethodManager.SHOW_FORCED)
        mPopComment?.showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)
    }


    override fun start() {
    }

    /**
     * The server reply in info is not read. The like count and icon are toggled locally based on
     * index.
     */
    override fun is_comment_like(info: String) {

        if (index == -1) {
            if (is_like == 0) {
                is_like = 1
                // Counts come from the displayed text. For example, "5" becomes "6" when liking
                // and returns to "5" when unliking.
                tv_zan?.text = (tv_zan?.text.toString().toInt() + 1).toString()
                val drawable = resources.getDrawable(R.mipmap.xq_zan_b_s)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_zan?.setCompoundDrawables(null, drawable, null, null)
            } else {
                is_like = 0
                tv_zan?.text = (tv_zan?.text.toString().toInt() - 1).toString()
                val drawable = resources.getDrawable(R.mipmap.xq_zan_b_n)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_zan?.setCompoundDrawables(null, drawable, null, null)
            }
        } else {
            // Row beans are mutated in place and the whole list is redrawn to show the new count
            // and state.
            if ((adapter.data[index] as HomeComment2Bean).is_like == 0) {
                (adapter.data[index] as HomeComment2Bean).is_like = 1
                (adapter.data[index] as HomeComment2Bean).like_number = ((adapter.data[index] as HomeComment2Bean).like_number.toInt() + 1).toString()
            } else {
                (adapter.data[index] as HomeComment2Bean).is_like = 0
                (adapter.data[index] as HomeComment2Bean).like_number = ((adapter.data[index] as HomeComment2Bean).like_number.toInt() - 1).toString()
            }
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * After a successful reply the list restarts at page 1 so the new reply appears.
     */
    override fun comment(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        p = 1
        mPresenter.get_recommend_comment_reply(comment_id, p)
    }

    override fun get_recommend_comment_reply(lists: List<HomeComment2Bean>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        // Page 1 replaces the list and shows the empty view if nothing came back; later pages
        // append. For example, two full pages give mCurrentCounter = 20.
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)
        }
        mCurrentCounter = adapter.data.size
    }

    /**
     * Deletion also restarts paging at page 1, so later pages are reloaded on demand.
     */
    override fun delete_comment(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        p = 1
        mPresenter.get_recommend_comment_reply(comment_id, p)
    }

    /**
     * Detaching here pairs with the attach in init, so presenter callbacks stop reaching a
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
