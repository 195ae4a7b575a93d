/*
 * Shows a paged, pull-to-refresh list of consulting items for one category and opens a detail
 * screen when an item is tapped. The refresh and load-more listeners set the page counter p and
 * call getNet, which sends the request through the presenter. The presenter hands the result back
 * to setData, which replaces the list for page 1 and appends to it otherwise. The listeners and
 * adapter must exist before start calls autoRefresh.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.Tab3Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.mvp.presenter.SortDetailPresenter
import com.prireto.jfjj.mvp.contract.SortDetailContract
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_sort_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SortDetailActivity : BaseActivity(), SortDetailContract.View {

    private val mPresenter by lazy { SortDetailPresenter(this) }


    /**
     * Building the activity creates the lazy presenter and attaches this view before any lifecycle
     * callback runs.
     */
    init {
        mPresenter.attachView(this)

    }

    lateinit var adapter: Tab3Adapter
    var list = arrayListOf<ProblemsListBean>()
    var cate_id = ""
    var keyword = ""
    override fun setData(info: ArrayList<ProblemsListBean>) {
        // Page 1 means a refresh, so old items are dropped. On a later page, an empty result
        // undoes the load-more increment, so p stays at the last page that had data, and further
        // loading is switched off.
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

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initView() {

        iv_left.onClick { finish() }
        tv_title.text = intent.getStringExtra("bt")
    }


    override fun initData() {

        refreshLayout.setOnRefreshListener {

            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {

            // Less than a full page loaded so far: there is nothing more to fetch
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()

            }
            refreshLayout.finishLoadMore(2000)

        }
        // If the extra is missing, toString yields the text "null", not a null value.
        cate_id = intent.getStringExtra("cate_id").toString()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = Tab3Adapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ProblemsListBean
            startActivity<ConsultingServiceDetailActivity>("id" to bean.id)
        }
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        // A cate_id of "-1" sends the request without a category filter.
        if (cate_id != "-1") {
            params.put("cate_id", cate_id)
        }

        mPresenter.getData("/Api/Index/get_consult_list_cate", params)
    }

    override fun start() {
        // This fires the refresh listener, which loads page 1.
        refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_sort_detail
    }
}
