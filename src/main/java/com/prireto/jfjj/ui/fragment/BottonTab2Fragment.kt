/*
 * Shows a paged, pull-to-refresh list of Testbean items and opens a detail screen when one is
 * tapped. Refresh and load-more set p and call getNet. TestPresenter sends each page back through
 * setData, which clears or extends the shared list behind the adapter. The presenter is attached
 * in initView and detached in onDestroy, and lazyLoad sets up the views and ends by starting the
 * first refresh.
 */
package com.prireto.jfjj.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.TestListAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.Testbean
import com.prireto.jfjj.mvp.contract.TestContract
import com.prireto.jfjj.mvp.presenter.TestPresenter
import com.prireto.jfjj.ui.activity.TestDetailActivity
import com.prireto.jfjj.ui.activity.Web3Activity
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_test.*
import org.jetbrains.anko.support.v4.startActivity

class BottonTab2Fragment :
    BaseFragment(),
    TestContract.View {


    override fun setData(info: String) {

    }

    /**
     * When p is 1 the page replaces the list; otherwise it is appended. An empty later page moves
     * p back by one and turns off load-more, so the list keeps what it already has.
     */
    override fun setData(info: ArrayList<Testbean>) {
        if(p==1){
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)//禁止上拉加载
            }
        }
        list.addAll(info)
        adapter?.setNewData(list)
    }
    override fun onResume() {
        super.onResume()
        //友盟统计
        MobclickAgent.onPageStart("测试")

    }

    override fun onPause() {
        super.onPause()
        //友盟统计
        MobclickAgent.onPageEnd("测试")
    }


    /**
     * Lazy because requireActivity() would throw if it ran at construction, before the fragment
     * has an activity.
     */
    private val mPresenter  by lazy { TestPresenter(requireActivity()) }
    lateinit var adapter:TestListAdapter
    /**
     * Shared in place between setData and the adapter, and also read by the load-more size check.
     */
    var list=ArrayList<Testbean>()
    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        iv_left.visibility=View.GONE

        tv_title.text="测试"
        rv.layoutManager = LinearLayoutManager(requireActivity())
         adapter=TestListAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as Testbean
            // Type "4" items open the url in Web3Activity and also report the click through
            // getNet2; every other type opens TestDetailActivity with only the id.
            if (data.article_type=="4"){
                startActivity<Web3Activity>("dw" to data.title, "url" to data.url)
                getNet2(data.id)
            }else{
                startActivity<TestDetailActivity>("ids" to data.id)
            }
        }

        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            // Closes the refresh animation after 2000 ms even if no response arrives; setData can
            // close it sooner.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 items, for example 7 after the first page, means no further page is
            // requested and load-more is switched off; with 10 or more, p is advanced and the next
            // page fetched.
            if (list.size<10){
            refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Starts the first load by running the refresh listener above.
        refreshLayout.autoRefresh()
    }

    private fun getNet2(s: String) {
        val params = HttpParams()
        // The token is null when LoginUtils.getUser() returns null.
        params.put("token", com.prireto.jfjj.util.LoginUtils.getUser()?.token)
        params.put("test_id",s)
        mPresenter.getData2("/Api/Test/set_click_count", params)
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", com.prireto.jfjj.util.LoginUtils.getUser()?.token)
        params.put("p", p)
        mPresenter.getData("/Api/Test/get_test_article_list", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int =R.layout.fragment_test


}
