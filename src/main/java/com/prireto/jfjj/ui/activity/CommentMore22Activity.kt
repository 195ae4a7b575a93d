/*
 * Shows one comment as a list header above a paged list of its replies, and lets the user like,
 * delete or reply to the comment or to any reply. start reads the item and comment ids from the
 * intent, asks the presenter for the header comment (getNet) and for pages of replies (getNet2),
 * and builds the reply popup. The presenter answers through the setData callbacks: setData fills
 * the header, setData2 fills or extends the replies, and the others show the server message and
 * then refresh, reload the header, patch one row or close the screen. Click handlers store state
 * in fields such as redirect_parent_id and comment_position, which later callbacks and the popup
 * read.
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
import com.prireto.jfjj.bean.PInfoBean
import com.prireto.jfjj.mvp.contract.CommentMore22Contract
import com.prireto.jfjj.mvp.presenter.CommentMore22Presenter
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

class CommentMore22Activity : BaseActivity(), CommentMore22Contract.View {
    /**
     * Created lazily but attached in init, so the presenter exists before any lifecycle callback;
     * onDestroy detaches it.
     */
    private val mPresenter by lazy { CommentMore22Presenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var list = ArrayList<Comment2BeanX>()
    lateinit var adapter: CommentAdapter3
    var ids = ""
    /**
     * "-1" means no parent; the reply request sends redirect_parent_id only when it differs from
     * "-1".
     */
    var redirect_parent_id = "-1"
    var book_id = "-1"
    var comment_id = "-1"
    var comment_info2: TextView? = null
    var name2: TextView? = null
    var time2: TextView? = null
    var tv_zan2: TextView? = null
    var tv_hf2: TextView? = null
    var tv_del2: TextView? = null
    var head: ImageView? = null

    private var dialog3: CommunityDetailDialog2? = null
    private var xDialog: BasePopupView? = null
    var comment_id2 = "-1"
    /**
     * Data index of the reply row clicked last; setData4 reads it when the like response arrives.
     */
    var comment_position = 0
    override fun layoutId(): Int {
        return R.layout.activity_comment_more
    }

    /**
     * Writes into the header views that getView created, so initData must have run first; tv_zan2
     * is force-unwrapped below. The header comment's id becomes both the default reply target and
     * the id used to delete the header.
     */
    override fun setData(info: PInfoBean) {
        XImage.headImage(head, info.head_pic, 1)
        name2?.text = info.nick_name
        comment_info2?.text = info.comment
        tv_zan2?.text = info.like_number
        time2?.text = info.add_time
        ids = info.id
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this, R.mipmap.icon_zan_n, tv_zan2!!, 1)
        } else {
            DrawableUtils.setTextImage(this, R.mipmap.icon_zan_s, tv_zan2!!, 1)
        }
        redirect_parent_id = info.id
        comment_id2 = info.id

        // With no logged-in user the left side is null, equals returns false and the delete button
        // stays hidden.
        if (LoginUtils.getUser()?.user_id.equals(info.user_id)) {
            tv_del2?.visibility = View.VISIBLE
        } else {
            tv_del2?.visibility = View.GONE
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
     * A reply was posted: the popup closes, and autoRefresh runs the refresh listener, which
     * reloads page 1 of the replies.
     */
    override fun setData5(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()

    }

    /**
     * Updates the row locally instead of reloading: like_number "4" with is_like 0 becomes "5"
     * with is_like 1, and "4" with is_like 1 becomes "3" with is_like 0. parseInt throws if the
     * count is not numeric.
     */
    override fun setData4(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        val x=list[comment_position]
        val parseInt = Integer.parseInt(x.like_number)
        if (x.is_like==0){
            (adapter.data.get(comment_position)).is_like = 1
            (adapter.data.get(comment_position)).like_number = "${parseInt+1}"
        }else{
            (adapter.data.get(comment_position)).like_number = "${parseInt-1}"
            (adapter.data.get(comment_position)).is_like = 0
        }
        // the header view occupies adapter position 0
        adapter.notifyItemChanged(comment_position+1)
    }

    override fun setData3(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        refreshLayout.autoRefresh()

    }

    /**
     * The header like changed, so the header comment is fetched again.
     */
    override fun setData6(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        getNet()

    }

    /**
     * The header comment was deleted, so the screen closes.
     */
    override fun setData7(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    /**
     * On page 1 the old rows are cleared first; on a later page an empty result steps p back and
     * turns off load-more, so the page number keeps pointing at the last page that had data.
     */
    override fun setData2(info: ArrayList<Comment2BeanX>) {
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
        // The same list instance is handed back to the adapter after each page.
        adapter.setNewData(list)
    }

    override fun initView() {
        val iv_left: ImageView = findViewById(R.id.iv_left)
        iv_left.onClick {
            finish()
        }
        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.setText("评论详情页")


    }

    override fun initData() {

        rv.layoutManager = LinearLayoutManager(this)
        adapter = CommentAdapter3(list)
        adapter.addHeaderView(getView())
        adapter.bindToRecyclerView(rv)
        // position is a data index that does not count the header, which is why setData4 notifies
        // position plus one.
        adapter.setOnItemChildClickListener { adapter, view,position->
            val bean = adapter.data[position] as Comment2BeanX
            comment_position=position
            when (view.id) {
                R.id.tv_zan -> {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", bean.id)
                    mPresenter.getData4("/Api/FamilyBook/is_comment_like_family_video", params)
                }
                R.id.tv_del -> {
                    // The delete request is sent only after the user confirms.
                    DialogUtils.newInstance().Show(this,"确定要删除评论吗?","确定要删除评论吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("comment_id", bean.id)
                            mPresenter.getData3("/Api/FamilyBook/delete_family_video_comment", params)
                        }
                    })

                }
                // Makes this reply the parent of the next reply; the popup's submit callback reads
                // redirect_parent_id.
                R.id.tv_huifu -> {
                    redirect_parent_id = bean.id
                    xDialog?.show()
                }
            }
        }
    }

    /**
     * Inflates the header and keeps its views in fields so that setData can fill them later.
     */
    private fun getView(): View {
        val inflate = View.inflate(this, R.layout.head_comment_all, null)
        head = inflate.findViewById(R.id.head)
        name2 = inflate.findViewById(R.id.name)
        comment_info2 = inflate.findViewById(R.id.comment_info)
        tv_zan2 = inflate.findViewById(R.id.tv_zan)
        tv_hf2 = inflate.findViewById(R.id.tv_huifu)
        time2 = inflate.findViewById(R.id.time)
        tv_del2 = inflate.findViewById(R.id.tv_del2)
        tv_hf2?.onClick {
            // Resets the target to the header comment, because an earlier tap on a row's reply
            // button may have changed redirect_parent_id.
            redirect_parent_id = comment_id2
            xDialog?.show()
        }
        tv_del2?.onClick {
            DialogUtils.newInstance().Show(this@CommentMore22Activity,"确定要删除评论吗?","确定要删除评论吗?",object :DialogCallBack{
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("comment_id", ids)
                    mPresenter.getData7("/Api/FamilyBook/delete_family_video_comment", params)
                }
            })

        }
        tv_zan2?.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            // Sends comment_id from the intent, while the header delete above sends ids from
            // setData.
            params.put("comment_id", comment_id)
            mPresenter.getData6("//Api/FamilyBook/is_comment_like_family_video", params)

        }
        return inflate
    }

    override fun start() {
        // toString turns a missing extra into the text "null", not into a null value.
        book_id = intent.getStringExtra("item_id").toString()
        comment_id = intent.getStringExtra("comment_id").toString()
        getNet()
        // Each refresh starts at page 1 and turns load-more back on, since setData2 or the
        // load-more listener may have turned it off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows is taken to mean that every reply has arrived, so no
            // request is made; with 10 rows p goes from 1 to 2.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Triggers the refresh listener, so page 1 of the replies loads together with the header
        // request from getNet.
        refreshLayout.autoRefresh()
        // The popup passes the entered text as it; the comment is posted under family_video_id,
        // which comes from the item_id extra.
        dialog3 = CommunityDetailDialog2(this) {
            hideKeyboard(this)
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            if (redirect_parent_id != "-1") {
                params.put("redirect_parent_id", redirect_parent_id)
            }
            params.put("family_video_id", book_id)
            params.put("comment", it)
            mPresenter.getData5("/Api/FamilyBook/comment_family_video", params)
        }
        // The popup is built once here and opened by the reply buttons; moveUpToKeyboard keeps it
        // visible above the soft keyboard.
        xDialog = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {

            })
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)
    }

    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("comment_id", comment_id)
        // p is the page number, set by the refresh and load-more listeners and decremented by
        // setData2.
        params.put("p", p)
        mPresenter.getData2("/Api/FamilyBook/get_family_video_comment_reply", params)
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("comment_id", comment_id)
        mPresenter.getData("/Api/FamilyBook/get_family_video_comment_info", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
