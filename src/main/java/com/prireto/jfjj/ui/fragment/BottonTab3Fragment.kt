/*
 * Drives a tab page that shows a grid of items, a swipeable pager of child cards, a child topic
 * list, a parent growth plan list and up to three appointments. The presenter is attached in
 * initView, and lazyLoad or pull-to-refresh then fire four requests. The presenter answers through
 * the View callbacks, and each callback rebuilds its own section. Pager swipes and the child
 * callback share the lists and child_id state, which decides whose topics load and which child id
 * the topic screens receive. The presenter is detached in onDestroy.
 */
package com.prireto.jfjj.ui.fragment

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AccmpanyBaoBaoAdapter
import com.prireto.jfjj.adapter.AdapterViewpager
import com.prireto.jfjj.adapter.AuditAdapter
import com.prireto.jfjj.adapter.MaleAppointmentAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.AccmpanyBaoBaoBean
import com.prireto.jfjj.bean.AccmpanyPlanBean
import com.prireto.jfjj.bean.AppointmentBean
import com.prireto.jfjj.bean.ShoppingBean
import com.prireto.jfjj.mvp.contract.ShoppingCartContract
import com.prireto.jfjj.mvp.presenter.ShoppingCartPresenter
import com.prireto.jfjj.ui.activity.AccDetailsActivity
import com.prireto.jfjj.ui.activity.AccompanyListActivity
import com.prireto.jfjj.ui.activity.AccompanySearchActivity
import com.prireto.jfjj.ui.activity.AddBaobaoActivity
import com.prireto.jfjj.ui.activity.EarlyEducationDetailsActivity
import com.prireto.jfjj.ui.activity.MakeAppointmentActivity
import com.prireto.jfjj.ui.activity.PartnerRankActivity
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.view.ViewFactory
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_shopping_cart_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.yesButton

class BottonTab3Fragment : BaseFragment(), ShoppingCartContract.View {


    /**
     * Built lazily from the host activity, so it is first created by attachView in initView and
     * needs the fragment to be attached, because requireActivity throws otherwise.
     */
    private val mPresenter by lazy {
        ShoppingCartPresenter(requireActivity())
    }
    /**
     * Filled by setData and laid out five cells per row by the grid manager set below.
     */
    private val adapter: AccmpanyBaoBaoAdapter by lazy { AccmpanyBaoBaoAdapter() }
    private val bmList = ArrayList<String>()
    override fun initView() {
        // Attaching before any request gives callbacks from lazyLoad or refresh a view to deliver
        // to.
        mPresenter.attachView(this)
        tv_title.text = "陪伴"
        iv_left.visibility = View.GONE
        rv.layoutManager = GridLayoutManager(requireActivity(), 5)
        rv.adapter = adapter
        tv_add_baobao.onClick {
            startActivity<AddBaobaoActivity>("id" to "")
        }
        ll_search.onClick {
            startActivity<AccompanySearchActivity>()
        }
        viewPage2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page positions match lists, because setUserChild builds one page per child in list
            // order, so swiping to page 2 makes lists[2].id the child_id and reloads that child's
            // topics.
            override fun onPageSelected(position: Int) {
                var bean = lists?.get(position)

                child_id = bean!!.id
                mPresenter.getChildTopic(child_id)
            }
        })
        // Pull-to-refresh reruns the same four requests as lazyLoad, and setData, setUserChild,
        // setChildTopic and setParentGrowthPlan each turn the spinner off when they are called.
        swipeRefreshLayout.setOnRefreshListener {
            mPresenter.getData()
            mPresenter.getUserChild()
            mPresenter.getParentGrowthPlan()
            mPresenter.requestAppointmentData()

        }
        tv_more.onClick {
            startActivity<PartnerRankActivity>()
        }

        cv_enter.onClick {
            startActivity<MakeAppointmentActivity>()
        }
    }

    /**
     * Replaced on every non-empty getAppointmentData call.
     */
    lateinit var bmAdapter: MaleAppointmentAdapter
    override fun lazyLoad() {
        mPresenter.getData()
        mPresenter.getUserChild()
        mPresenter.getParentGrowthPlan()
        mPresenter.requestAppointmentData()
    }

    /**
     * Shows at most three appointments, so with five results only subList(0, 3) is bound, and an
     * empty result hides the whole section. Clicks look up the full list, and because only
     * positions 0–2 are shown, these map to the same items.
     */
    override fun getAppointmentData(list: List<AppointmentBean>) {
        if (list.isNotEmpty()) {
            ll_appointment.visibility = View.VISIBLE
            bmAdapter = if (list.size > 3) {
                MaleAppointmentAdapter(ArrayList(list.subList(0, 3)))
            } else {
                MaleAppointmentAdapter(list as ArrayList<AppointmentBean>)
            }
            bmAdapter.bindToRecyclerView(refresh_view_yybm)
            bmAdapter.setOnItemChildClickListener { adapter, view, position ->
                startActivity<EarlyEducationDetailsActivity>(
                    "id" to list[position].id
                )
            }
        } else ll_appointment.visibility = View.GONE
    }

    /**
     * Delivered on the main thread because useEventBus opts in. Only code 32 is handled, and it
     * reloads the children so the pager is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {

        if (messageEvent.code == 32) {
            mPresenter.getUserChild()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shopping_cart_new
    }

    fun update() {
    }
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPageEnd in onPause so analytics records time on this page under one name.
        MobclickAgent.onPageStart("陪伴")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("陪伴")
    }

    override fun setData(info: List<ShoppingBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.setNewData(info)
    }

    /**
     * Shared between setUserChild, the pager listener and the topic click handlers. child_id is
     * read at tap time, so it always reflects the latest selection.
     */
    var lists: List<AccmpanyBaoBaoBean>? = null
    var child_id: String = ""
    /**
     * Rebuilds the whole pager on every call. A card's delete action first asks for confirmation,
     * then calls the presenter's delChild, whose callback toasts and reloads this list.
     */
    override fun setUserChild(list: List<AccmpanyBaoBaoBean>) {
        swipeRefreshLayout.isRefreshing = false
        lists = list
        var list1 = mutableListOf<View>()
        var factory = ViewFactory()
        factory.setOnDelBaobao(object : ViewFactory.DelBoabao {
            override fun del(id: String) {
                requireActivity().alert("删除宝宝信息?", "提醒") {
                    yesButton {
                        mPresenter.delChild(id)
                    }
                    noButton { }
                }.show()
            }
        })
        list.forEach {
            list1.add(factory.CreatView(requireActivity(), it))
        }
        viewPage2.adapter = AdapterViewpager(list1)
        // A fresh adapter starts on page 0, so the first child becomes selected. With no children,
        // "0" is used as the child id and the pager is hidden.
        if (list.size != 0) {
            child_id = list[0].id
            mPresenter.getChildTopic(child_id)
            viewPage2.visibility = View.VISIBLE
        } else {
            child_id = "0"
            viewPage2.visibility = View.GONE
            mPresenter.getChildTopic("0")
        }

    }

    override fun setChildTopic(list: List<AccmpanyPlanBean>) {
        swipeRefreshLayout.isRefreshing = false
        // Category "1" topics: every fourth one gets item type 1, the others type 2; all other topics type 3
        for ((index, info) in list.withIndex()) {
            if (info.category_num == "1") {
                if (index % 4 == 0) {
                    info.itemType = 1
                } else {
                    info.itemType = 2
                }
            } else {
                info.itemType = 3
            }
        }
        // A new adapter is created on each call. Taps on type 1 or 2 rows open the row's first
        // article. If article_list is empty, the index throws and the catch swallows it, so the
        // tap does nothing. Type 3 rows ignore item taps.
        var adapterPlan = AuditAdapter(ArrayList())
        adapterPlan.setOnItemClickListener { adapter, view, position ->
            if (adapterPlan.data[position].itemType == 2 || adapterPlan.data[position].itemType == 1) {
                try {
                    startActivity<AccDetailsActivity>(
                        "id" to adapterPlan.data[position].article_list[0].id
                    )
                } catch (e: Exception) {

                }

            }
        }
        rb_cz.layoutManager = LinearLayoutManager(requireActivity())
        rb_cz.adapter = adapterPlan
        adapterPlan.setNewData(list)
        // Tapping a topic title opens that category's list with the current child_id.
        adapterPlan.setOnItemChildClickListener { adapter, view, position ->
            when (view!!.id) {
                R.id.tv_topic -> {
                    startActivity<AccompanyListActivity>(
                        "category_id" to adapterPlan.data[position].id,
                        "category_name" to adapterPlan.data[position].accompany_category_name,
                        "child_id" to child_id
                    )
                }
            }
        }

    }

    override fun setParentGrowthPlan(list: List<AccmpanyPlanBean>) {
        swipeRefreshLayout.isRefreshing = false
        // The index counts all topics, not only category "1" ones, so categories
        // ["1","1","2","1","1"] get types 1, 2, 3, 2, 1.
        for ((index, info) in list.withIndex()) {
            if (info.category_num == "1") {
                if (index % 4 == 0) {
                    info.itemType = 1
                } else {
                    info.itemType = 2
                }
            } else {
                info.itemType = 3
            }
        }
        // Same row wiring as setChildTopic, but it fills rb_fm, and the item click is registered
        // after the data is set.
        var adapterPlan = AuditAdapter(ArrayList())
        rb_fm.layoutManager = LinearLayoutManager(requireActivity())
        rb_fm.adapter = adapterPlan
        adapterPlan.setNewData(list)
        adapterPlan.setOnItemChildClickListener { adapter, view, position ->
            when (view!!.id) {
                R.id.tv_topic -> {
                    startActivity<AccompanyListActivity>(
                        "category_id" to adapterPlan.data[position].id,
                        "category_name" to adapterPlan.data[position].accompany_category_name,
                        "child_id" to child_id
                    )
                }
            }
        }
        adapterPlan.setOnItemClickListener { adapter, view, position ->

            if (adapterPlan.data[position].itemType == 2 || adapterPlan.data[position].itemType == 1) {
                try {
                    startActivity<AccDetailsActivity>(
                        "id" to adapterPlan.data[position].article_list[0].id
                    )
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Shows the presenter's message, then reloads the children. This rebuilds the pager and resets
     * the selection to the first remaining child.
     */
    override fun delChild(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        mPresenter.getUserChild()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here keeps late presenter callbacks from reaching this destroyed view.
        mPresenter.detachView()
    }
}
