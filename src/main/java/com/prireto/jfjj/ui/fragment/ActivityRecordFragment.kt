/*
 * Shows a refreshable, paged list of AppointmentTypeBean records for the type passed in the
 * fragment arguments, fetched through ActivityRecordPresenter. initView attaches the presenter,
 * reads the type and wires the adapter and the refresh and load-more listeners. lazyLoad then
 * starts a refresh, which fetches page 1, and the presenter hands each page back through setData.
 * The page counter p and the loaded count mCurrentCounter are shared between the listeners and
 * setData.
 */
package com.prireto.jfjj.ui.fragment

import android.os.Bundle
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MaleAppointmentTypeAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.AppointmentTypeBean
import com.prireto.jfjj.mvp.contract.ActivityRecordContract
import com.prireto.jfjj.mvp.presenter.ActivityRecordPresenter
import com.prireto.jfjj.ui.activity.EarlyEducationDetailsActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_record_list.*
import org.jetbrains.anko.startActivity

class ActivityRecordFragment : BaseFragment(), ActivityRecordContract.View {
    /**
     * Builds a separate fragment with the type stored under "type", which initView reads back.
     */
    fun newInstance(type: String): ActivityRecordFragment {
        val args = Bundle()
        args.putString("type", type)
        val fragment = ActivityRecordFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause so the page is timed only while it is visible.
        MobclickAgent.onPageStart("活动记录")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("活动记录")
    }

    override fun getLayoutId(): Int = R.layout.fragment_record_list
    private val mPresenter by lazy { ActivityRecordPresenter(requireActivity()) }
    var type = ""
    override fun initView() {
        mPresenter.attachView(this)
        // Fails if the fragment was created without arguments, so it must come from newInstance.
        type = arguments!!.getString("type", "")
        adapter = MaleAppointmentTypeAdapter(list)
        rv.adapter = adapter
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(type, p)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer items than full pages of 10 means there is nothing more to load
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            mPresenter.getData(type, ++p)
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = adapter.data[position] as AppointmentTypeBean
            requireActivity().startActivity<EarlyEducationDetailsActivity>("id" to bean.activity_id)
        }
    }

    private lateinit var adapter: MaleAppointmentTypeAdapter
    private var list: ArrayList<AppointmentTypeBean> = ArrayList()
    /**
     * autoRefresh triggers the refresh listener, which resets p to 1 and fetches the first page.
     */
    override fun lazyLoad() {
        refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: List<AppointmentTypeBean>) {
        // Both indicators are stopped because the same callback answers refresh and load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        // Page 1 replaces the list, and an empty first page shows the empty view. Later pages are
        // appended.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) adapter.setEmptyView(emptyView)
        } else {
            adapter.addData(info)
        }
        // The load-more check compares this count against p * 10.
        mCurrentCounter = adapter.data.size
    }

}
