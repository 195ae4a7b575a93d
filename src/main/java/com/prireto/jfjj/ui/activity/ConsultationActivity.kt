/*
 * Shows the logged-in user's consultations as a paged list with pull-to-refresh and load-more.
 * Both gestures go through getNet, which sends the page counter p. The presenter returns each page
 * to setData, which replaces the list on page 1 and appends on later pages. An empty later page
 * steps p back and turns load-more off. Tapping a row opens its detail screen by id.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.ConsultationAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ConsultationBean
import com.prireto.jfjj.mvp.contract.ConsultationContract
import com.prireto.jfjj.mvp.presenter.ConsultationPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_consultation.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class ConsultationActivity : BaseActivity(), ConsultationContract.View {
    lateinit var adapter: ConsultationAdapter

    private val mPresenter by lazy { ConsultationPresenter(this) }
    var list: ArrayList<ConsultationBean> = arrayListOf()

    override fun setData(info: ArrayList<ConsultationBean>) {
        // On page 1 the old rows are cleared so a refresh replaces the list instead of adding to
        // it.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // Example: p is 3 and the page comes back empty, so p returns to 2 and load-more stays
            // off until the next refresh turns it on again.
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter?.setNewData(list)
    }

    override fun start() {
    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_consultation

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "我的咨询"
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
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // Load-more is turned back on here because an earlier empty page may have turned it
            // off.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // A list with fewer than 10 rows is taken to have no further pages, so with 7 rows no
            // request is sent and load-more is turned off.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        rv.layoutManager = LinearLayoutManager(this)
        adapter = ConsultationAdapter(list)
        adapter?.bindToRecyclerView(rv)
        // This layout is shown while the list has no rows.
        adapter.setEmptyView(R.layout.nodate)
        adapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.data[i] as ConsultationBean
            startActivity<ConsultingServiceDetailActivity>("id" to bean.id)
        }
        refreshLayout.autoRefresh()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        mPresenter.getData("/Api/User/get_consult_list_my", params)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
