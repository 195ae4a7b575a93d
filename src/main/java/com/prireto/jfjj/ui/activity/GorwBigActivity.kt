/*
 * Shows a paged list of GorwBigBean entries for the id passed in the intent, fetched through
 * GorwBigPresenter. Pull-to-refresh, onRestart and an event with code 259 all reset p to 1 and
 * reload. Pull-up increments p and requests the next page. The presenter answers through setData,
 * which either replaces or appends adapter data and records the total count used by the load-more
 * check.
 */
package com.prireto.jfjj.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.GorwBigAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.GorwBigBean
import com.prireto.jfjj.mvp.contract.GorwBigContract
import com.prireto.jfjj.mvp.presenter.GorwBigPresenter
import com.prireto.jfjj.util.eventBus.Event
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_gorw_big.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GorwBigActivity : BaseActivity(), GorwBigContract.View {
    private val mPresenter by lazy { GorwBigPresenter(this) }
    private val adapter by lazy { GorwBigAdapter() }
    var id=""

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Attaches the view during construction, so the presenter holds this activity before any
     * lifecycle callback can request data.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_gorw_big

    override fun useEventBus(): Boolean = true

    override fun initView() {
        id=intent.getStringExtra("id").toString()
        tv_title.text = "成长大事记"
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.btn_add)
        iv_left.onClick {
            finish()
        }
        iv_right.onClick {
            // An empty big_id is passed with the child id, so the opened screen gets no existing
            // entry id.
            startActivity<AddGorwBigActivity>("child_id" to id, "big_id" to "")
        }
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<GorwBigDetailsActivity>("child_id" to adapter.data[position].child_id, "id" to adapter.data[position].id)
        }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(id, p)
        }
        refreshLayout.setOnLoadMoreListener {
            // fewer items than a full set of pages means there is nothing more to load
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // Example: with p = 2 and 20 items loaded, 20 is not below 20, so page 3 is requested.
            p++
            mPresenter.getData(id, p)
        }
    }

    override fun onRestart() {
        super.onRestart()
        p = 1
        mPresenter.getData(id, p)
    }

    override fun start() {
        // Starts the refresh listener, which loads page 1 through the same path as a manual pull.
        refreshLayout.autoRefresh()
    }

    override fun setData(info: List<GorwBigBean>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        // Page 1 replaces the list, which keeps the list from duplicating rows after a refresh;
        // later pages append.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) adapter.setEmptyView(emptyView)
        } else {
            adapter.addData(info)
        }
        // Kept for the load-more check, which compares it against p times ten.
        mCurrentCounter = adapter.data.size
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(messageEvent: Event) {
        if (messageEvent.code == 259) {
            p = 1
            mPresenter.getData(id, p)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
