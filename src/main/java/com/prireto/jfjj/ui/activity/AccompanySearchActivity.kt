/*
 * Runs a keyword search that loads its results page by page into a list with pull-to-refresh and
 * load-more. A new search and a pull-down both reset the page number p to 1, and load-more raises
 * p only when the previous pages came back full. The presenter returns each page through setData,
 * which replaces the list on page 1 and appends on later pages. setData also records the total row
 * count that the load-more check reads.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AccompanySearchAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AccompanySearchBean
import com.prireto.jfjj.mvp.contract.AccompanySearchContract
import com.prireto.jfjj.mvp.presenter.AccompanySearchPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_accompany_search.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class AccompanySearchActivity : BaseActivity(), AccompanySearchContract.View {

    private val mPresenter by lazy { AccompanySearchPresenter(this) }

    /**
     * Reading mPresenter here creates the presenter during construction, so this view is attached
     * before any callback arrives.
     */
    init {
        mPresenter.attachView(this)
    }

    private val adapter by lazy { AccompanySearchAdapter() }
    /**
     * Refresh and load-more reuse the last submitted term, not whatever is currently typed in the
     * box.
     */
    var search_name = ""

    override fun layoutId(): Int {
        return R.layout.activity_accompany_search
    }

    override fun initView() {
        iv_left.onClick { finish() }

        tv_right.onClick {
            search_name = et_search.text.toString().trim()
            if (search_name.isEmpty()) {
                toast("请输入搜索内容")
            } else {
                p = 1
                mPresenter.getData(search_name, p)

            }
        }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        refreshLayout.setEnableLoadMore(true)

        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(search_name, p)
        }
        // pages hold 10 items; fewer loaded than that means there is nothing more
        refreshLayout.setOnLoadMoreListener {
            // For example, with p at 2 and 17 rows loaded, 17 < 20, so loading stops. With 20 rows
            // loaded, page 3 is requested.
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
            } else {
                p++
                mPresenter.getData(search_name, p)
            }
        }

        adapter.setOnItemClickListener { _, _, i ->
            startActivity<AccDetailsActivity>("id" to adapter.data[i].id)
        }
    }

    override fun initData() {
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

    override fun setData(info: List<AccompanySearchBean>) {
        hideKeyboard(this)

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        adapter.loadMoreComplete()
        // Page 1 replaces the list, and only an empty first page shows the empty view.
        if (p == 1) {
            adapter.setNewData(info)

            if (info.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }

        // This count feeds the load-more check above.
        mCurrentCounter = adapter.data.size
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
