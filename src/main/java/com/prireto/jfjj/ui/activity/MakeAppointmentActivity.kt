/*
 * Shows a paged list of appointment items, filtered by one of four type tabs, loaded through
 * MakeAppointmentPresenter and displayed by MaleAppointmentAdapter. Tab clicks, pull-to-refresh
 * and load-more all lead to getNet, which asks the presenter for data using selectedType and p.
 * The presenter answers through getAppointmentData, which either replaces or extends the shared
 * list. That list is the same object handed to the adapter, so it is changed in place and then
 * passed back with setNewData. The presenter is attached in the constructor and detached in
 * onDestroy.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MaleAppointmentAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AppointmentBean
import com.prireto.jfjj.mvp.contract.MakeAppointmentContract
import com.prireto.jfjj.mvp.presenter.MakeAppointmentPresenter
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_make_appointment.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * @Description:立即预约
 */
class MakeAppointmentActivity : BaseActivity(), MakeAppointmentContract.View {
    override fun layoutId(): Int = R.layout.activity_make_appointment

    override fun start() {
    }

    /**
     * Index of the active tab, 0 to 3 for tv_type_1 to tv_type_4. It is sent to the presenter as a
     * string, so tapping tv_type_3 sends "2".
     */
    private var selectedType = 0

    lateinit var adapter: MaleAppointmentAdapter
    private val mPresenter by lazy { MakeAppointmentPresenter(this) }

    /**
     * Backing list shared with the adapter. It is cleared only when a response arrives while p
     * equals 1.
     */
    private var list = ArrayList<AppointmentBean>()

    init {
        // This runs during construction, so the lazy presenter is created before any lifecycle
        // callback. detachView in onDestroy is the matching release.
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        ll_record.onClick { startActivity<PerformancesRecordActivity>() }
        tv_type_1.onClick {
            // The guard skips the restyle and the request when the active tab is tapped again.
            if(selectedType != 0){
                selectedType = 0
                changeTypeUI()
                refreshListData()
            }
        }
        tv_type_2.onClick {
            if(selectedType != 1){
                selectedType = 1
                changeTypeUI()
                refreshListData()
            }
        }
        tv_type_3.onClick {
            if(selectedType != 2){
                selectedType = 2
                changeTypeUI()
                refreshListData()
            }
        }
        tv_type_4.onClick {
            if(selectedType != 3){
                selectedType = 3
                changeTypeUI()
                refreshListData()
            }
        }
    }

    /**
     * Setting p to 1 makes the next response replace the list instead of appending to it.
     * Load-more is re-enabled in case an earlier empty response switched it off.
     */
    private fun refreshListData() {
        p = 1
        getNet()
        refresh_appointment.setEnableLoadMore(true)
    }

    override fun initData() {
        adapter = MaleAppointmentAdapter(list)
        adapter.bindToRecyclerView(refresh_view)
        adapter.setEmptyView(R.layout.nodate)
        refresh_appointment.setOnRefreshListener {
            p = 1
            getNet()
            // The timed finishRefresh ends the indicator even if no response comes.
            // getAppointmentData also calls finishRefresh when a response does arrive.
            refresh_appointment.finishRefresh(2000)
            refresh_appointment.setEnableLoadMore(true)

        }
        refresh_appointment.setOnLoadMoreListener { refresh ->
            if (list.size < 10) {
                refresh_appointment.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refresh_appointment.finishLoadMore(2000)

        }
        refresh_appointment.autoRefresh()
        // Tapping an item's child view opens the details screen, passing the item's id under the
        // "id" key.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as AppointmentBean
            startActivity<EarlyEducationDetailsActivity>("id" to item.id)
        }
    }


    private fun getNet() {
        mPresenter.requestListData(selectedType.toString(), p.toString())
    }

    override fun getAppointmentData(data: ArrayList<AppointmentBean>) {
        // Example: after a load-more at p 3, an empty response decrements p back to 2 and disables
        // load-more. A non-empty response at p 3 skips that step and is appended below.
        if (p == 1) {
            refresh_appointment.finishRefresh()
            list.clear()
        } else {
            refresh_appointment.finishLoadMore()
            if (data.size == 0) {
                p--
                refresh_appointment.setEnableLoadMore(false)
            }
        }
        // For a response at p 1 this refills the just-cleared list; any other response is added
        // after the existing items.
        list.addAll(data)
        adapter.setNewData(list)
    }

    /**
     * Restyles all four tabs: the tab at selectedType gets the _s background and white text, the
     * other three get the _n background and c_666666 text. Values outside 0 to 3 change nothing.
     */
    private fun changeTypeUI() {
        when (selectedType) {
            0 -> {
                tv_type_1.setBackgroundResource(R.drawable.shape_appointment_type_s)
                tv_type_1.setTextColor(resources.getColor(R.color.white))
                tv_type_2.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_2.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_3.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_3.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_4.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_4.setTextColor(resources.getColor(R.color.c_666666))
            }
            1 -> {
                tv_type_1.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_1.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_2.setBackgroundResource(R.drawable.shape_appointment_type_s)
                tv_type_2.setTextColor(resources.getColor(R.color.white))
                tv_type_3.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_3.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_4.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_4.setTextColor(resources.getColor(R.color.c_666666))
            }
            2 -> {
                tv_type_1.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_1.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_2.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_2.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_3.setBackgroundResource(R.drawable.shape_appointment_type_s)
                tv_type_3.setTextColor(resources.getColor(R.color.white))
                tv_type_4.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_4.setTextColor(resources.getColor(R.color.c_666666))
            }
            3 -> {
                tv_type_1.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_1.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_2.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_2.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_3.setBackgroundResource(R.drawable.shape_appointment_type_n)
                tv_type_3.setTextColor(resources.getColor(R.color.c_666666))
                tv_type_4.setBackgroundResource(R.drawable.shape_appointment_type_s)
                tv_type_4.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the call in onPause, so MobclickAgent is told each time this screen is shown
        // and hidden.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with attachView in init.
        mPresenter.detachView()
    }
}
