/*
 * Lists the users the current user follows, with pull-to-refresh and page-by-page loading into one
 * shared list. getNet sends the token and the page number p to "/Api/User/my_follow", and the
 * presenter hands the rows to setData. setData either replaces the list (page 1) or appends to it.
 * An item's cancel button asks for confirmation and then posts to "/Api/User/is_follow". That
 * reply reaches setData2, which forces a refresh so the list starts again from page 1.
 */
package com.prireto.jfjj.ui.activity

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.Follow2Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Follow2Bean
import com.prireto.jfjj.mvp.contract.Follow2Contract
import com.prireto.jfjj.mvp.presenter.Follow2Presenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_follow2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class Follow2Activity : BaseActivity(),Follow2Contract.View{
    lateinit var adapter: Follow2Adapter
    private val mPresenter by lazy { Follow2Presenter(this) }
    var list = arrayListOf<Follow2Bean>()
    init {
        mPresenter.attachView(this)
    }

    /**
     * Page 1 clears the list before adding. On a later page, an empty reply steps p back and turns
     * load-more off. For example, with p at 3, an empty reply leaves p at 2 and stops paging until
     * the next refresh turns it back on.
     */
    override fun setData(info: ArrayList<Follow2Bean>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        // list is the same object given to the adapter in initData, so setNewData redraws from the
        // accumulated rows.
        list.addAll(info)
        adapter.setNewData(list)
    }

    /**
     * Any reply to the unfollow request is toasted. autoRefresh then runs the refresh listener,
     * which reloads page 1 so the removed user drops out.
     */
    override fun setData2(info: String) {
        val tds = Toast.makeText(this@Follow2Activity, info, Toast.LENGTH_SHORT)
        tds.run {
            show()
        }
        refreshLayout.autoRefresh()
    }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="我的关注"
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this@Follow2Activity)
        adapter = Follow2Adapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        // A refresh resets p to 1 and turns load-more back on. finishRefresh(2000) closes the
        // indicator after 2 seconds even if no reply has come; setData closes it sooner.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows is taken to mean there is no further page, so no request
            // is sent.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }

            refreshLayout.finishLoadMore(2000)
        }
        // Starts the first load by running the refresh listener above.
        refreshLayout.autoRefresh()
        adapter.setOnItemChildClickListener{ adapter, view, position ->
            val itemData = adapter.data[position]as Follow2Bean
            when (view.id) {
                R.id.canle -> {
                    // Nothing is sent unless the user confirms in the dialog.
                    DialogUtils.newInstance().Show(this@Follow2Activity,"确定要取消关注吗?","确定要取消关注吗?",object :DialogCallBack{
                        override fun onConfirm() {
                            val defaultParams = HttpParams()
                            val user = LoginUtils.getUser()
                            defaultParams.put("token", user?.token)
                            defaultParams.put("user_id", itemData.user_id)
                            mPresenter.getData2("/Api/User/is_follow",defaultParams)
                        }
                    })
                }
                R.id.image -> {
                    // Opens the profile of the tapped user, passing user_id under the key
                    // "userId".
                    startActivity<UserPageActivity>("userId" to itemData.user_id)
                }
            }
        }
    }

    override fun start() {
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
     * Builds the list request for page p. The reply arrives in setData, which relies on p still
     * holding the page that was asked for.
     */
    private fun getNet() {
        val defaultParams = HttpParams()
        val user = LoginUtils.getUser()
        defaultParams.put("token",user?.token)
        defaultParams.put("p",p)
        mPresenter.getData("/Api/User/my_follow",defaultParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_follow2
    }
}
