/*
 * Shows the user's fans as a paged list and opens a fan's user page when a child view in a row is
 * tapped. initData() builds the adapter over the shared list and sets the refresh and load-more
 * listeners, which change the page counter p and call getNet(). The presenter answers through
 * setData(), which replaces the list on page 1 and appends to it on later pages. start() is empty
 * here, so the autoRefresh call in initData starts the first load. The presenter is attached in
 * init and detached in onDestroy.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FansAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Follow2Bean
import com.prireto.jfjj.mvp.contract.FansContract
import com.prireto.jfjj.mvp.presenter.FansPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_fans.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FansActivity : BaseActivity(), FansContract.View {
    private val mPresenter by lazy { FansPresenter(this) }
    var list: ArrayList<Follow2Bean> = ArrayList()

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: ArrayList<Follow2Bean>) {
        // Page 1 answers a refresh, so earlier rows are cleared. An empty later page rolls p back
        // by one and turns load-more off; for example, p = 2 returning nothing brings p back to 1.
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
        adapter?.setNewData(list)
    }

    override fun layoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "我的粉丝"
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = FansAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        //下拉刷新 上啦加载
        refreshLayout.setOnRefreshListener {
            //下啦刷新
            p = 1
            getNet()
            // The spinner is closed after 2000 ms, and load-more is turned back on if an empty
            // page turned it off.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // When fewer than 10 rows are loaded, no further page is requested and p is left
            // unchanged.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
        // This reacts to clicks on child views of a row, not on the row itself, and passes the
        // tapped bean's user_id as userId.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            startActivity<UserPageActivity>("userId" to (adapter.data[position] as Follow2Bean).user_id)
        }
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils?.getUser()?.token)
        params.put("p", p)
        mPresenter.getData("/Api/User/my_fans", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
    }

    lateinit var adapter: FansAdapter
}
