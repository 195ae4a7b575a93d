/*
 * Shows one comment as a list header above its paginated replies, and lets the user reply to, like
 * or delete the comment or any reply. start() reads the comment and book ids from the intent,
 * loads the header through getNet() and starts a refresh that pages replies through getNet2(). The
 * presenter answers through the setData callbacks: setData fills the header, setData2 merges a
 * page of replies, and the rest react to likes, deletes and new replies by patching a row,
 * reloading the header or refreshing the list. redirect_parent_id and comment_position hold the
 * target of the last tap until the reply dialog or like result uses them.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.Reply
import com.prireto.jfjj.adapter.CommentAdapter2
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.CommentInfoBean
import com.prireto.jfjj.mvp.contract.CommentMoreContract
import com.prireto.jfjj.mvp.presenter.CommentMorePresenter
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
import org.jetbrains.anko.toast

/**
 * Implements CommentMoreContract.View, so the presenter created below delivers every server result
 * into this activity's setData methods.
 */
class CommentMoreActivity : BaseActivity(),CommentMoreContract.View {
    /**
     * Fills the header views built by the view getter, so it relies on initData having inflated
     * the header first.
     */
    override fun setData(info: CommentInfoBean) {
        XImage.headImage(head,info.head_pic,1)
        name2?.text=info.nick_name
        comment_info2?.text=info.comment
        tv_zan2?.text=info.like_number
        time2?.text=info.add_time
        if (info.is_like==0){
            DrawableUtils.setTextImage(this,R.mipmap.icon_zan_n,tv_zan2!!,1)

        }else{
            DrawableUtils.setTextImage(this,R.mipmap.icon_zan_s,tv_zan2!!,1)
        }

        // Makes the header comment the default reply target and stores its id for the header's
        // reply and delete buttons.
        redirect_parent_id=info.id
        comment_id2=info.id
        // The delete button is shown only when the logged-in user wrote this comment; with no
        // logged-in user the ids differ and it stays hidden.
        if (LoginUtils.getUser()?.user_id==info.user_id){
            tv_del2?.visibility=View.VISIBLE
        }else{
            tv_del2?.visibility=View.GONE
        }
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
     * Called after a reply is posted: closes the popup, calls setNUll on the input dialog and
     * refreshes the replies so the new one appears.
     */
    override fun setData5(info: String) {
        toast(info)
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()
    }

    /**
     * Toggles the like on the tapped reply locally instead of reloading, e.g. is_like 0 and
     * like_number "5" become 1 and "6". The row index is comment_position + 1 because the header
     * takes row 0, so the reply at data index 2 is redrawn at row 3.
     */
    override fun setData4(info: String) {
        toast(info)
        var i=list!!.get(comment_position).like_number!!.toInt()
        if (list!!.get(comment_position).is_like==0){
            (adapter!!.data.get(comment_position) as Reply).is_like=1
            (adapter!!.data.get(comment_position) as Reply).like_number=(i+1).toString()
        }else{
            (adapter!!.data.get(comment_position) as Reply).like_number=(i-1).toString()
            (adapter!!.data.get(comment_position) as Reply).is_like=0
        }
        //头部占一个位置
        adapter!!.notifyItemChanged(comment_position+1)

    }

    /**
     * Called after a delete succeeds; a full refresh reloads replies from page 1.
     */
    override fun setData3(info: String) {
        toast(info)
        refreshLayout.autoRefresh()
    }

    /**
     * Called after the header comment's like is toggled; the header is fetched again so its count
     * and icon match the server.
     */
    override fun setData6(info: String) {
        toast(info)
        getNet()
    }

    /**
     * A first page replaces the list, later pages are appended. An empty later page undoes the
     * increment, e.g. p goes from 3 back to 2, and turns load-more off.
     */
    override fun setData2(info: ArrayList<Reply>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list!!.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                p=p-1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list!!.addAll(info)
        adapter!!.setNewData(list)
    }

    /**
     * Popup that wraps dialog3; it is assigned in start(), so taps before then do nothing.
     */
    private var xDialog: BasePopupView? = null
    /**
     * Parent id sent with a new reply; it keeps the last tapped target, or "-1" to send none.
     */
    var redirect_parent_id="-1"
    var book_id="-1"
    var comment_id="-1"
    /**
     * comment_id is the id from the intent; comment_id2 is the id the server returned for the
     * header.
     */
    var comment_id2="-1"
    /**
     * Adapter data index of the last tapped reply, read later by setData4.
     */
    var comment_position=0

    private var dialog3: CommunityDetailDialog2?=null
    var list:ArrayList<Reply> = arrayListOf()
    lateinit var adapter: CommentAdapter2
    override fun initView() {

        iv_left.onClick {
            finish()
        }
        tv_title.text="评论详情页"
    }

    /**
     * Builds the adapter on the same list that setData2 fills, so list and adapter.data hold the
     * same items.
     */
    override fun initData() {
        rv.layoutManager=LinearLayoutManager(this)
        adapter= CommentAdapter2(list!!)
        // Reading view inflates a new header and rebinds every header field, so it is read only
        // here.
        adapter.addHeaderView(view)
        adapter!!.bindToRecyclerView(rv)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data.get(position) as Reply


            // Stored before the click is handled because the like result comes back later and
            // needs to know which row to update.
            comment_position=position
            when (view.id) {

                R.id.tv_huifu -> {
                    //回复评论
                    redirect_parent_id=bean.id
                    xDialog?.show()
                }

                R.id.tv_zan -> {
                    //通过评论id获得评论点赞
                    var params= HttpParams()
                    params.put("token",LoginUtils.getUser()?.token)
                    params.put("comment_id",bean.id)
                    mPresenter.getData4("/Api/FamilyBook/is_comment_like",params)

                }
                R.id.tv_del -> {
                    DialogUtils.newInstance().Show(this,"确定要删除评论吗?","确定要删除评论吗?",object : DialogCallBack {
                        override fun onConfirm() {
                            var params= HttpParams()
                            params.put("token",LoginUtils.getUser()?.token)
                            params.put("comment_id",bean.id)
                            mPresenter.getData3("/Api/FamilyBook/delete_comment",params)

                        }
                    })
                }
            }
        }
    }
    var tv_zan2: TextView? = null
    var tv_del2: TextView? = null
    /**
     * Inflates the header layout, stores its child views in the fields used by setData, and wires
     * the header's reply, delete and like buttons.
     */
    private val view: View
        get() {
        val view = View.inflate(this, R.layout.head_comment_all, null)
            head = view.find<ImageView>(R.id.head)
            name2 = view.find<TextView>(R.id.name)
            comment_info2 = view.find<TextView>(R.id.comment_info)
            tv_zan2 = view.find<TextView>(R.id.tv_zan)
            tv_hf2 = view.find<TextView>(R.id.tv_huifu)
            time2 = view.find<TextView>(R.id.time)
            tv_del2 = view.find<TextView>(R.id.tv_del2)
            tv_hf2?.onClick {
                redirect_parent_id=comment_id2
                xDialog?.show()
            }
            tv_del2?.onClick {
                DialogUtils.newInstance().Show(this@CommentMoreActivity, "确定要删除评论吗?", "确定要删除评论吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        var params = HttpParams()
                        params.put("token", LoginUtils.getUser()?.token)
                        params.put("comment_id", comment_id2)
                        mPresenter.getData3("/Api/FamilyBook/delete_comment", params)
                    }
                })
            }
            // The header like sends comment_id and its result goes to setData6, which reloads the
            // header instead of patching it.
            tv_zan2?.onClick {
                var params= HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("comment_id",comment_id)
                mPresenter.getData6("/Api/FamilyBook/is_comment_like",params)
            }
        return view
    }
    private val mPresenter: CommentMorePresenter by lazy {
        CommentMorePresenter(this) }
    /**
     * Touching mPresenter here builds it during construction and attaches the view before any
     * lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    var head: ImageView? = null
    var tv_hf2: TextView? = null
    var time2: TextView? = null
    var name2: TextView? = null
    var comment_info2: TextView? = null
    /**
     * Extras missing from the intent become the text "null" through toString().
     */
    override fun start() {
        book_id=intent.getStringExtra("book_id").toString()
        comment_id=intent.getStringExtra("comment_id").toString()

         getNet()

        // A pull to refresh resets to page 1 and turns load-more back on, undoing the switch-off
        // from an empty page.
        refreshLayout!!.setOnRefreshListener { refreshlayout ->
            p=1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true);
        }
        // With fewer than 10 replies loaded in total, no further page is asked for.
        refreshLayout!!.setOnLoadMoreListener { refreshlayout ->
            if (list!!.size<10){
                refreshLayout.setEnableLoadMore(false);
            }else{
                p++
                getNet2()
            }
           refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()

        // Input dialog callback: hides the keyboard and posts the text as a reply to the book,
        // adding redirect_parent_id only when one was chosen.
        dialog3 = CommunityDetailDialog2(this) { content: String ->
                hideKeyboard(this@CommentMoreActivity)
                //发表评论
                var params= HttpParams()
                params.put("token",LoginUtils.getUser()?.token)
                if (redirect_parent_id!="-1"){
                    params.put("redirect_parent_id",redirect_parent_id)
                }


                params.put("book_id",book_id)
                params.put("comment",content)
                mPresenter.getData5("/Api/FamilyBook/comment",params)
        }

        // This local dialog3 shadows the field; it is the popup built around the input dialog and
        // is saved as xDialog.
        val dialog3 =  XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(this.dialog3!!)

        xDialog = dialog3
    }
    /**
     * Loads the current page p of replies; the result arrives in setData2.
     */
    private fun getNet2() {
        var params= HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("comment_id",comment_id)
        params.put("p",p)
        mPresenter.getData2("/Api/FamilyBook/get_family_book_comment_reply",params)
    }

    /**
     * Loads the header comment; the result arrives in setData.
     */
    private fun getNet() {
        var params= HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("comment_id",comment_id)
        mPresenter.getData("/Api/FamilyBook/get_family_book_comment_info",params)
    }



    /**
     * Detaching stops the presenter from delivering results to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    override fun layoutId(): Int {
        return R.layout.activity_comment_more

    }
}
