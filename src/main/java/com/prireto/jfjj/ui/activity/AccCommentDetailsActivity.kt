/*
 * Shows one comment with a paged list of its replies, and lets the user reply, like or delete.
 * initView reads two ids from the intent and sets up a RecyclerView whose header shows the parent
 * comment. It then asks the presenter for the comment and for the first page of replies. The
 * presenter answers through the View callbacks setData, get_recommend_comment_reply,
 * is_comment_like, comment and delete_comment. Between a click and its callback, state is carried
 * in fields: index holds the liked row (-1 for the header), and redirect_parent_id holds the
 * comment a reply answers.
 */
package com.prireto.jfjj.ui.activity

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.zhouwei.library.CustomPopWindow
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.HomeCommentMore2Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AccCommentchidBean
import com.prireto.jfjj.bean.HomeCommentBean
import com.prireto.jfjj.mvp.contract.AccCommentDetailsContract
import com.prireto.jfjj.mvp.presenter.AccCommentDetailsPresenter
import com.prireto.jfjj.util.XImage
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_acc_comment_details.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton

class AccCommentDetailsActivity : BaseActivity(), AccCommentDetailsContract.View {

    /**
     * These header views stay null until getView inflates the header, and setData and the header
     * like callback write to them.
     */
    var head: ImageView? = null
    var name: TextView? = null
    var comment_info: TextView? = null
    var time: TextView? = null
    var tv_zan: TextView? = null
    var tv_hf: TextView? = null

    override fun layoutId(): Int = R.layout.activity_acc_comment_details

    /**
     * toString turns a missing intent extra into the text "null" rather than a Kotlin null.
     */
    var comment_id = ""
    var recommend_id = ""
    override fun initView() {
        comment_id = intent.getStringExtra("comment_id").toString()
        recommend_id = intent.getStringExtra("recommend_id").toString()
        tv_title.text = "评论详情页"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // setData dereferences head with !!, so this header must be inflated before getData is
        // called below. setHeaderAndEmpty keeps the header visible when an empty first page sets
        // the empty view.
        adapter.addHeaderView(getView())
        adapter.setHeaderAndEmpty(true)
        // position is used as an index into adapter.data and saved in index, so is_comment_like
        // can update that row. A row's reply makes that row's id the parent for the popup's send.
        adapter.setOnItemChildClickListener { _, view, position ->
            index = position
            when (view.id) {
                R.id.tv_huifu -> {
                    redirect_parent_id = (adapter.data[position] as AccCommentchidBean).id
                    showPopupWindow()
                }
                R.id.tv_zan -> {
                    mPresenter.is_comment_like((adapter.data[position] as AccCommentchidBean).id)
                }
                // The delete request runs only after the user confirms in the dialog; the no
                // button does nothing.
                R.id.tv_del -> {
                    alert("删除评论", "提醒") {
                        yesButton {
                            mPresenter.delete_comment((adapter.data[position] as AccCommentchidBean).id)
                        }
                        noButton { }
                    }.show()
                }
            }
        }
        refreshLayout.setEnableLoadMore(true)
        // Pull-to-refresh restarts at page 1, so get_recommend_comment_reply replaces the list
        // instead of appending to it.
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.get_recommend_comment_reply(comment_id, p)
        }
        refreshLayout.setOnLoadMoreListener {
            // This asks for another page only if every page so far came back full at 10 rows. With
            // p = 2 and 17 rows loaded, 17 < 20, so the list counts as complete and the spinner
            // just stops. With 20 rows, p becomes 3 and page 3 is requested.
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
            } else {
                p++
                mPresenter.get_recommend_comment_reply(comment_id, p)
            }
        }
        // Both results arrive later through setData and get_recommend_comment_reply.
        mPresenter.getData(comment_id)
        mPresenter.get_recommend_comment_reply(comment_id, p)
    }

    private fun getView(): View? {
        val view = View.inflate(this, R.layout.head_comment4, null)
        head = view?.findViewById(R.id.head)
        name = view?.findViewById(R.id.name)
        comment_info = view?.findViewById(R.id.comment_info)
        time = view?.findViewById(R.id.time)
        tv_zan = view?.findViewById(R.id.tv_zan)
        tv_hf = view?.findViewById(R.id.tv_hf)
        // A reply made from the header answers the parent comment itself.
        tv_hf?.onClick {
            redirect_parent_id = bean.id
            showPopupWindow()
        }
        tv_zan?.onClick {
            // An index of -1 tells is_comment_like that the header was liked, not a list row.
            index = -1
            redirect_parent_id = bean.id
            mPresenter.is_comment_like(redirect_parent_id)
        }
        return view
    }


    /**
     * Keeps the comment in bean so the header click handlers can read its id. It also copies
     * is_like so later toggles start from the server's state: 1 shows the filled icon, and any
     * other value shows the empty one.
     */
    override fun setData(info: HomeCommentBean) {
        bean = info
        XImage.headImage(head!!, bean.head_pic, 1)
        name?.text = bean.nick_name
        time?.text = bean.add_time
        comment_info?.text = bean.comment
        tv_zan?.text = bean.like_number
        is_like = bean.is_like
        if (is_like == 1) {
            val drawable = this.resources.getDrawable(R.mipmap.xq_zan_b_s)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan?.setCompoundDrawables(null, drawable, null, null)
        } else {
            val drawable = this.resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan?.setCompoundDrawables(null, drawable, null, null)
        }
    }

    internal var mPopComment: CustomPopWindow? = null
    var is_like = 0
    /**
     * Builds a new full-screen popup on each call, focuses its text field and raises the keyboard.
     * Send posts the text with the current redirect_parent_id, so callers must set that field
     * first.
     */
    fun showPopupWindow() {
        val imm = applicationContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup, null)
        val etComment = contentView.findViewById<EditText>(R.id.et_comment)
        val tvSend = contentView.findViewById<TextView>(R.id.tv_send)
        val layout = contentView.findViewById<LinearLayout>(R.id.ll_dis)
        mPopComment = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) //控制亮度
                .create()
        tvSend.onClick {
            val content = etComment.text.toString().trim()
            // Blank or whitespace-only input is rejected with a toast, and the popup stays open.
            if (content.isEmpty()) {
                toast("请输入内容")
                return@onClick
            }
            mPresenter.comment(redirect_parent_id, content, recommend_id)
            imm.hideSoftInputFromWindow(contentView.windowToken, 0) //强制隐藏键盘
            mPopComment?.dissmiss()
        }
        // Tapping the area around the input hides the keyboard and closes the popup without
        // sending.
        layout.onClick {
            imm.hideSoftInputFromWindow(contentView.windowToken, 0) //强制隐藏键盘
            mPopComment?.dissmiss()
        }
        etComment.isFocusable = true
        etComment.isFocusableInTouchMode = true
        etComment.requestFocus()
        etComment.requestFocusFromTouch()
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS)
        mPopComment?.showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)
    }

    var index = -1
    /**
     * Flips the like state locally instead of reloading. With index -1 it toggles the header:
     * is_like 0 and a count of 5 become 1 and 6, with the filled icon. Otherwise it toggles the
     * row at index in adapter.data and redraws the list.
     */
    override fun is_comment_like(info: String) {
        toast(info)
        if (index == -1) {
            if (is_like == 0) {
                is_like = 1
                tv_zan?.text = (tv_zan?.text.toString().toInt() + 1).toString()
                val drawable = this.resources.getDrawable(R.mipmap.xq_zan_b_s)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_zan?.setCompoundDrawables(null, drawable, null, null)
            } else {
                is_like = 0
                tv_zan?.text = (tv_zan?.text.toString().toInt() - 1).toString()
                val drawable = this.resources.getDrawable(R.mipmap.xq_zan_b_n)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_zan?.setCompoundDrawables(null, drawable, null, null)
            }
        } else {
            if ((adapter.data[index] as AccCommentchidBean).is_like == 0) {
                (adapter.data[index] as AccCommentchidBean).is_like = 1
                (adapter.data[index] as AccCommentchidBean).like_number = ((adapter.data[index] as AccCommentchidBean).like_number.toInt() + 1).toString()
            } else {
                (adapter.data[index] as AccCommentchidBean).is_like = 0
                (adapter.data[index] as AccCommentchidBean).like_number = ((adapter.data[index] as AccCommentchidBean).like_number.toInt() - 1).toString()
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * After a reply is posted, page 1 is fetched again so the new reply appears.
     */
    override fun comment(info: String) {
        toast(info)
        p = 1
        mPresenter.get_recommend_comment_reply(comment_id, p)
    }

    /**
     * Stops both the refresh and load-more indicators. It then replaces the data on page 1 or
     * appends on later pages. mCurrentCounter ends up holding the total row count, which the
     * load-more check compares with p * 10.
     */
    override fun get_recommend_comment_reply(lists: List<AccCommentchidBean>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                // The empty view is set only when the first page comes back with no rows.
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)
        }
        mCurrentCounter = adapter.data.size
    }

    /**
     * A deletion also reloads from page 1, so the removed reply drops out of the list.
     */
    override fun delete_comment(info: String) {
        toast(info)
        p = 1
        mPresenter.get_recommend_comment_reply(comment_id, p)
    }

    /**
     * The presenter is created lazily. The init block below uses it during construction, so it is
     * already attached when initView runs.
     */
    val mPresenter: AccCommentDetailsPresenter by lazy {
        AccCommentDetailsPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    val adapter: HomeCommentMore2Adapter by lazy {
        HomeCommentMore2Adapter()
    }

    var bean: HomeCommentBean = HomeCommentBean()
    /**
     * This is the id a new reply answers. The header reply and like clicks set it, and so does a
     * row's reply click.
     */
    var redirect_parent_id = ""
    override fun initData() {


    }

    /**
     * Resume and pause are reported to the Umeng analytics agent, in pairs.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * This pairs with the attachView call made in the init block.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
