/*
 * Lists entries for one category as a paged list with pull-to-refresh and load-more. The category
 * ids and title come from the intent, each refresh or load-more asks the presenter for a page, and
 * setData replaces or appends the rows. The page number p and the loaded count mCurrentCounter are
 * shared between the listeners and setData. Tapping a row opens the detail screen with that row's
 * id.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AccompanySearchAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AccompanySearchBean
import com.prireto.jfjj.mvp.contract.AccompanyListContract
import com.prireto.jfjj.mvp.presenter.AccompanyListPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_accompany_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AccompanyListActivity : BaseActivity(), AccompanyListContract.View {

    private val mPresenter by lazy { AccompanyListPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    private val adapter by lazy { AccompanySearchAdapter() }
    var category_id = ""
    var child_id = ""
    var category_name = ""
    override fun initView() {

        // A missing extra turns into the text "null" rather than an empty string.
        category_id = intent.getStringExtra("category_id").toString()
        category_name = intent.getStringExtra("category_name").toString()
        child_id = intent.getStringExtra("child_id").toString()
        tv_title.text = category_name
        iv_left.onClick {
            finish()
        }
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            // Refresh always restarts from page 1, so setData replaces the list.
            p = 1
            mPresenter.getData(category_id, child_id, p)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer items than full pages of 10 means there is nothing more to load
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            } else {
                // Example: page 1 returned 10 rows, so mCurrentCounter 10 is not below 1 * 10 and
                // page 2 is requested; with 7 rows loading would stop at the check above.
                p = p + 1
            }
            mPresenter.getData(category_id, child_id, p)
        }

        adapter.setOnItemClickListener { _, view, position ->

            startActivity<AccDetailsActivity>(
                "id" to adapter.data[position].id

            )
        }

    }

    override fun layoutId(): Int = R.layout.activity_accompany_list

    override fun start() {
        // Triggers the refresh listener, which loads page 1.
        refreshLayout.autoRefresh()
    }

    override fun setData(info: List<AccompanySearchBean>) {

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        // Page 1 replaces the rows and shows the empty view when nothing came back; later pages
        // append.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }

        } else {
            adapter.addData(info)
        }
        // Read by the load-more listener to decide whether another page exists.
        mCurrentCounter = adapter.data.size

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
