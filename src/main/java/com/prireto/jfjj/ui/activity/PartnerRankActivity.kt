/*
 * Shows partner institutions fetched by the presenter in one unpaged list, with pull-to-refresh
 * requesting the whole list again. The presenter is attached in init and detached in onDestroy.
 * Each result replaces the list and stops the refresh spinner.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.PartnerRankAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ShoppingBean
import com.prireto.jfjj.mvp.contract.PartnerRankContract
import com.prireto.jfjj.mvp.presenter.PartnerRankPresenter
import kotlinx.android.synthetic.main.activity_partner_rank.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PartnerRankActivity : BaseActivity(), PartnerRankContract.View {
    override fun start() {
    }

    override fun initView() {
        tv_title.text = "合作机构展示"
        iv_left.onClick {
            finish()
        }
        // Loading starts here rather than in initData. The result arrives through setData and goes
        // to the lazily created adapter.
        mPresenter.getData()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener {
            mPresenter.getData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: List<ShoppingBean>) {
        swipeRefreshLayout.isRefreshing = false
        // The whole list is replaced each time, so refreshing never duplicates rows.
        adapter.setNewData(info)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_partner_rank
    }

    private val mPresenter: PartnerRankPresenter by lazy {
        PartnerRankPresenter(this)
    }
    private val adapter: PartnerRankAdapter by lazy {
        PartnerRankAdapter()
    }

    init {
        mPresenter.attachView(this)
    }
}
