/*
 * Shows a list of regions for one category and lets the user open a region's details or flip a
 * per-row state flag. The presenter is attached in init and detached in onDestroy. initData builds
 * the adapter and starts an automatic refresh, which calls getNet. getNet asks the presenter for
 * the region list, and the presenter hands the result back through setData, which swaps it into
 * the adapter. The tap handlers read rows from the adapter and edit rows in list, so both must
 * hold the same items in the same order.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CityListAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.CityBean2
import com.prireto.jfjj.mvp.contract.CityListContract
import com.prireto.jfjj.mvp.presenter.CityListPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_city_list.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class CityListActivity : BaseActivity(), CityListContract.View {
    lateinit var adapter: CityListAdapter

    private val mPresenter by lazy { CityListPresenter(this) }
    var list: ArrayList<CityBean2> = arrayListOf()

    override fun setData(info: ArrayList<CityBean2>) {
        // The list reference is replaced, not merged, so the child-click handler below edits rows
        // of the latest result by position.
        list = info
        adapter?.setNewData(list)
    }

    override fun start() {
    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_city_list

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "地区列表"
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    var category_id = ""
    override fun initData() {
        // Kotlin's toString() on a null extra gives the text "null", so a missing category_id is
        // forwarded to CityInfoActivity as "null", not as an empty string.
        category_id=intent.getStringExtra("category_id").toString()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = CityListAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.data[i] as CityBean2
            startActivity<CityInfoActivity>("bt" to bean.region_name, "id" to bean.id,"category_id" to category_id)
        }
        adapter.setOnItemChildClickListener { adapter, _, i ->
            val bean = adapter.data[i] as CityBean2
            // A state of 1 becomes 0 and any other value becomes 1, so a row at 2 goes to 1 on its
            // first tap.
            if (bean.state == 1) {
                list[i].state = 0
            } else {
                list[i].state = 1
            }
            adapter.notifyItemChanged(i)
        }
        refreshLayout.setOnRefreshListener {
            getNet()
            // The indicator closes on a fixed two-second delay, whether or not setData has been
            // called by then.
            refreshLayout.finishRefresh(2000)
        }
        //触发自动刷新
        refreshLayout.autoRefresh()
    }

    private fun getNet() {
        val params = HttpParams()
        // With no logged-in user the token is put as null.
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/Family/getHomeRegionList", params)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
