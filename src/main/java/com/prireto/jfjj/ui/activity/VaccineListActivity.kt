/*
 * Shows the vaccination records for the id received in the launching intent and keeps them
 * current. initView stores that id, initData wires the list adapter and the pull-to-refresh
 * listener, and start calls autoRefresh, which fires that listener, so start relies on initData
 * having run first. Each refresh, and each EventBus event with code 260, resets p to 1 and asks
 * the presenter for data by id. The presenter answers through setData, which replaces the whole
 * list.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.VaccineListAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.VaccineListBean
import com.prireto.jfjj.mvp.contract.VaccineListContract
import com.prireto.jfjj.mvp.presenter.VaccineListPresenter
import com.prireto.jfjj.util.eventBus.Event
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_vaccine_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 接种信息列表
 */
class VaccineListActivity : BaseActivity(),VaccineListContract.View {
    private val mPresenter by lazy { VaccineListPresenter(this) }
    /**
     * Reading mPresenter here builds the lazy presenter during construction and attaches this view
     * before any lifecycle callback can call it.
     */
    init {
        mPresenter.attachView(this)
    }
    var id = ""
    private val adapter by lazy { VaccineListAdapter() }
    override fun useEventBus(): Boolean {
        return true
    }
    override fun initView() {
        // A missing extra comes back as null and toString turns it into the text "null", so id is
        // never null.
        id=intent.getStringExtra("id").toString()
        tv_title.text="接种信息列表"
        iv_left.onClick {
            finish()
        }
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * 友盟统计，不能删除
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        //条目点击事件
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].vaccine_status!=1){
                startActivity<AddVaccineActivity>("child_id" to id,"name" to adapter.data[position].vaccine_name,
                        "vaccine_content" to adapter.data[position].vaccine_content,"vaccine_id" to adapter.data[position].id,
                        "add_time" to adapter.data[position].vaccine_time,"vaccine_status" to adapter.data[position].vaccine_status)
            }

        }
        //设置默认不加载更多
        refreshLayout.setEnableLoadMore(false)
        //下拉刷新监听
        refreshLayout.setOnRefreshListener {
            p=1
            mPresenter.getData(id)
        }

    }


    override fun start() {
        //默认下拉刷新
        refreshLayout.autoRefresh()
    }
    //数值加载出来后的回调函数
    override fun setData(info: List<VaccineListBean>) {
        // Stops both indicators before swapping in the new list, which replaces the old rows
        // rather than appending to them.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        adapter.setNewData(info)
        mCurrentCounter = adapter.data.size
    }

    /**
     * 接收EventBus发送的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            260->{
                p=1
                mPresenter.getData(id)
            }
            else -> {
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_vaccine_list
    }



}
