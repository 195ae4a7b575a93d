/*
 * Shows a horizontal row of categories above a vertically scrolling list of recommended items,
 * loading the categories once and then the items for whichever category is selected. lazyLoad
 * wires both RecyclerViews and the SmartRefreshLayout, then getNet asks the presenter for
 * categories. setData selects the first category and calls autoRefresh, whose listener calls
 * getNet2. The presenter answers through setData2 or setError, which merge results into list and
 * clear isRefresh. Tapping an item opens a web page or a detail activity chosen by item_link and
 * mold_type.
 */
package com.prireto.jfjj.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prireto.jfjj.Child
import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter
import com.prireto.jfjj.adapter.HomeSortAdapter
import com.prireto.jfjj.adapter.HouseGtassrootsAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.FamilyStyle2Contract
import com.prireto.jfjj.mvp.presenter.FamilyStyle2Presenter
import com.prireto.jfjj.ui.activity.ArticleTopicsActivity
import com.prireto.jfjj.ui.activity.BlendActivity
import com.prireto.jfjj.ui.activity.FamilyArticleDetailActivity
import com.prireto.jfjj.ui.activity.FamilyAudioDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity2
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity3
import com.prireto.jfjj.ui.activity.SpecialVideoActivity
import com.prireto.jfjj.ui.activity.SpecialVideoActivity2
import com.prireto.jfjj.ui.activity.WebZActivity
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 * The presenter delivers results back through setData, setData2 and setError.
 */
class FamilyStyle2Fragment : BaseFragment(), FamilyStyle2Contract.View {
    var adapter3: HouseGtassrootsAdapter? = null
    var ll4: LinearLayout? = null
    var adapter5: HomeSortAdapter? = null
    var type0: Int = 0
    fun update() {
    }

    /**
     * Called with the category list. An empty list changes nothing and starts no item request.
     * Otherwise the first category gets state 1 and its _child entries fill the header grid.
     * autoRefresh then fires the refresh listener, which requests items for that category's id.
     */
    override fun setData(info: ArrayList<HomeSortBean>) {
        if (info.size > 0) {
            info[0].state = 1
            item_category_id = info[0].id
            adapter5?.setNewData(info[0]._child)
            // The tab click handler indexes list3 by adapter position, so list3 must hold the same
            // entries in the same order as adapter3.
            list3 = info
            adapter3?.setNewData(info)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // The same page name goes to onPageStart and onPageEnd so the analytics library can pair
        // the two calls into one page visit.
        MobclickAgent.onPageStart("首页家教")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("首页家教")
    }

    lateinit var adapter: FamiflyAdapter
    /**
     * Set to 1 by the refresh and load-more listeners and back to 0 by setData2 or setError. Tab
     * taps are ignored while it is 1.
     */
    var isRefresh = 0
    /**
     * When p is 1 the batch replaces the list; otherwise it is appended.
     */
    override fun setData2(info: ArrayList<HomeFamilyBean>) {
        if (p == 1) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            list.clear()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            if (info.size == 0) {
                // An empty follow-up batch undoes the increment and turns load more off. For
                // example, p goes from 2 to 1, and the next refresh turns load more back on.
                p -= 1
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
        // The kon image shows only when no items remain after the merge.
        if (list.size == 0) {
            view?.findViewById<ImageView>(R.id.kon)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.kon)?.visibility = View.GONE
        }
        isRefresh = 0
    }

    override fun setError() {
        isRefresh = 0
        // A failed request steps p back unless it is 1. A failed load more at p=3 leaves p at 2,
        // so the next pull asks for 3 again.
        if (p > 1) {
            p -= 1
        }
    }

    /**
     * list2 only seeds adapter5. Later contents come from setNewData with a category's _child
     * list.
     */
    var list2: ArrayList<Child> = ArrayList()
    var list3: ArrayList<HomeSortBean> = ArrayList()
    var list: ArrayList<HomeFamilyBean> = ArrayList()
    override fun initView() {
        // Attaching lets the presenter deliver setData, setData2 and setError to this fragment.
        mPresenter.attachView(this)
    }

    /**
     * Items are not requested here; that starts only after setData triggers autoRefresh.
     */
    override fun lazyLoad() {
        var layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view?.findViewById<RecyclerView>(R.id.rv_tab2)!!.layoutManager = layoutManager
        adapter3 = HouseGtassrootsAdapter(list3)
        adapter3?.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rv_tab2))
        // The tap is skipped while a request is pending or when the tab is already selected.
        adapter3?.setOnItemClickListener { adapter, _, position ->
            if (isRefresh == 0) {
                var bean = (adapter.data[position] as HomeSortBean)
                if (bean.state != 1) {
                    // Only one category keeps state 1. All are cleared, then the tapped one is
                    // set.
                    list3.forEach {
                        it.state = 0
                    }
                    list3[position].state = 1
                    item_category_id = bean.id
                    adapter.notifyDataSetChanged()
                    adapter5?.setNewData(bean._child)
                    // Clears the old category's items and refreshes with the new item_category_id.
                    updateDate()
                    view?.findViewById<RecyclerView>(R.id.rv_tab2)!!.scrollToPosition(position)
                }
            }
        }
        // Resets p to 1 and re-enables load more, which setData2 may have turned off.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            isRefresh = 1
            p = 1
            getNet2()
            // Closes the refresh spinner after 2000 ms even if no response arrives. setData2 may
            // close it sooner.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(
                2000
            )
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(
                true
            )
        }
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnLoadMoreListener {
                // Fewer than 10 items counts as a complete list. With 7 items, load more is
                // disabled and nothing is sent; with 10, p becomes 2 and a request goes out.
                if (list.size < 10) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                        .setEnableLoadMore(false)
                } else {
                    isRefresh = 1
                    p += 1
                    getNet2()
                }
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                    .finishLoadMore(2000)
            }
        view?.findViewById<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(requireActivity())
        adapter = FamiflyAdapter(list)
        // The header is added before binding so the category grid sits above the items.
        adapter.addHeaderView(getHeadView())
        adapter.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rv))
        getNet()
        // A non-blank item_link opens WebZActivity with the title and URL; otherwise mold_type
        // picks the screen.
        adapter.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.data[position] as HomeFamilyBean
            if (bean.item_link.isNullOrBlank()) {
                // Open the detail screen that matches the item's content type
                when (bean.mold_type) {
                    "0" -> {
                        // Subject type "1" opens a special video screen, chosen by is_show. Any
                        // other subject type opens ArticleTopicsActivity with the title and
                        // data_type.
                        if (bean.subject_type == "1") {
                            if (bean.is_show == "1") {
                                requireActivity().startActivity<SpecialVideoActivity2>(
                                    "section_id" to bean.item_id
                                )
                            } else {
                                requireActivity().startActivity<SpecialVideoActivity>(
                                    "section_id" to bean.item_id
                                )
                            }
                        } else {
                            requireActivity().startActivity<ArticleTopicsActivity>(
                                "subject_id" to bean.item_id,
                                "bt" to bean.item_title,
                                "subject_type" to bean.subject_type,
                                "type2" to bean.data_type
                            )
                        }
                    }
                    "1" -> {
                        requireActivity().startActivity<FamilyVideoDetailActivity>(
                            "item_id" to bean.item_id,
                            "type2" to bean.data_type
                        )
                    }
                    "2" -> {
                        requireActivity().startActivity<FamilyAudioDetailActivity>(
                            "item_id" to bean.item_id,
                            "type2" to bean.data_type
                        )
                    }
                    "3" -> {
                        // Mold types "3", "4" and "5" all open FamilyArticleDetailActivity with
                        // the same extras.
                        requireActivity().startActivity<FamilyArticleDetailActivity>(
                            "item_id" to bean.item_id,
                            "type2" to bean.data_type
                        )
                    }
                    "4" -> {
                        requireActivity().startActivity<FamilyArticleDetailActivity>(
                            "item_id" to bean.item_id,
                            "type2" to bean.data_type
                        )
                    }
                    "5" -> {
                        requireActivity().startActivity<FamilyArticleDetailActivity>(
                            "item_id" to bean.item_id,
                            "type2" to bean.data_type
                        )
                    }
                    "7" -> {
                        // Mold type "7" passes only item_id, and "8" passes the title and id as bt
                        // and subject_id. A mold_type outside the listed values opens nothing.
                        requireActivity().startActivity<FamilyVideoDetailActivity2>(
                            "item_id" to bean.item_id
                        )
                    }
                    "8" -> {
                        requireActivity().startActivity<BlendActivity>(
                            "bt" to bean.item_title,
                            "subject_id" to bean.item_id
                        )
                    }
                    "9" -> {
                        requireActivity().startActivity<FamilyVideoDetailActivity3>(
                            "item_id" to bean.item_id,
                            "type2" to bean.data_type
                        )
                    }
                }
            } else {
                var intent = Intent(requireActivity(), WebZActivity::class.java)
                intent.putExtra("title", bean.item_title)
                intent.putExtra("url", bean.item_link)
                startActivity(intent)
            }
        }
    }

    /**
     * The list is emptied first so the previous category's items do not show while the new ones
     * load. autoRefresh then runs the refresh listener.
     */
    private fun updateDate() {
        list.clear()
        adapter.setNewData(list)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
    }

    private fun getNet2() {
        var params = HttpParams()
        // The token is null when LoginUtils.getUser() returns null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "1")
        params.put("p", p)
        params.put("item_category_id", item_category_id)
        // The response arrives in setData2 on success or in setError on failure.
        mPresenter.getData2("/Api/Family/getFamilyRecommendList", params)
    }

    private fun getHeadView(): View {
        // The header holds ll4, kept in a field, and rv5, a 5-column grid that adapter5 fills with
        // the selected category's children.
        var headView = View.inflate(requireActivity(), R.layout.head_family, null)
        ll4 = headView.find(R.id.ll4)
        var rv5 = headView.find<RecyclerView>(R.id.rv5)
        rv5.layoutManager = GridLayoutManager(requireActivity(), 5)
        adapter5 = HomeSortAdapter(list2)
        adapter5?.bindToRecyclerView(rv5)
        // Taps on grid entries are accepted but do nothing.
        adapter5?.setOnItemClickListener { adapter, view, position -> }
        return headView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initView.
        mPresenter.detachView()
    }

    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "1")
        // The category response arrives in setData. This request is sent only from lazyLoad.
        mPresenter.getData("/Api/Family/getFamilyCategory", params)
    }

    /**
     * Created on first use. Because it calls requireActivity, that first use must happen while the
     * fragment is attached.
     */
    private val mPresenter by lazy { FamilyStyle2Presenter(requireActivity()) }
    /**
     * Starts empty and is set from a category id in setData and on tab taps. getNet2 sends it as
     * item_category_id.
     */
    var item_category_id = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_family_style2
    }
}
