/*
 * Drives a screen of category tabs, a header with regions and a module strip, and a paged feed
 * list beneath them. lazyLoad builds the lists and calls getNet, which asks the presenter for
 * categories. setData then marks the first tab selected, requests regions through getNet3 and
 * auto-refreshes the feed. The refresh and load-more listeners call getNet2, and the results come
 * back through setData2. A tab click switches item_category_id, calls toGetList for the module
 * strip (handled in getListSuccess) and clears and reloads the feed, while isRefresh blocks tab
 * clicks until a feed request answers.
 */
package com.prireto.jfjj.ui.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter
import com.prireto.jfjj.adapter.HomeSort2Adapter
import com.prireto.jfjj.adapter.HouseGtassrootsAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.Citybean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.GrassrootsPracticeContract
import com.prireto.jfjj.mvp.presenter.GrassrootsPracticePresenter
import com.prireto.jfjj.ui.activity.ArticleTopicsActivity
import com.prireto.jfjj.ui.activity.BlendActivity
import com.prireto.jfjj.ui.activity.CityInfoActivity
import com.prireto.jfjj.ui.activity.CityListActivity
import com.prireto.jfjj.ui.activity.FamilyArticleDetailActivity
import com.prireto.jfjj.ui.activity.FamilyAudioDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity2
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity3
import com.prireto.jfjj.ui.activity.LearnTogetherActivity
import com.prireto.jfjj.ui.activity.SpecialVideoActivity
import com.prireto.jfjj.ui.activity.SpecialVideoActivity2
import com.prireto.jfjj.ui.activity.WebZActivity
import com.prireto.jfjj.util.FamiflyContentViewUtils
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Acts as the View side of GrassrootsPracticeContract, so the presenter calls back into the set*
 * and getListSuccess methods after each request.
 */
class GrassrootsPracticeFragment : BaseFragment() ,GrassrootsPracticeContract.View {


    override fun getLayoutId(): Int {
        return R.layout.fragment_grassroots_practice
    }
    /**
     * Adapter for the horizontal tab row in rv_tab; it stays null until lazyLoad creates it.
     */
    var adapter3: HouseGtassrootsAdapter?=null
    /**
     * Tab data; setData swaps in the incoming list, and tab clicks change the state flags of its
     * entries in place.
     */
    var list3 = ArrayList<HomeSortBean>()

    /**
     * Feed items; setData2 replaces them on page 1 and appends to them on later pages, and this
     * same list is handed to the feed adapter.
     */
    var list = ArrayList<HomeFamilyBean>()
    /**
     * Starts empty and is the first backing list of adapter5; setData3 replaces the adapter data
     * later.
     */
    var list2 = ArrayList<Citybean>()

    var adapter5: HomeSort2Adapter?=null

    /**
     * Header views cached by getHeadView so that setData and tab clicks can show or hide them
     * according to region_status.
     */
    var rv5: RecyclerView? = null

    var bt: TextView? = null
    var more: TextView? = null
    var image: View? = null
    var content: LinearLayout? = null
    var llNewBar: LinearLayout? = null

    /**
     * On a non-empty list the first category becomes the selected tab, both category ids take its
     * id, and the region views are shown only when region_status is "1". An empty list leaves the
     * selection and the feed untouched.
     */
    override fun setData(info: ArrayList<HomeSortBean>) {
        // The region request goes out first, whether or not info is empty.
        getNet3()
        if (info.size>0){
            info[0].state = 1
            item_category_id1=info.get(0).id
            item_category_id=item_category_id1
            if (info[0].region_status=="1"){
                bt?.setVisibility(View.VISIBLE)
                more?.setVisibility(View.VISIBLE)
                image?.setVisibility(View.VISIBLE)
                rv5?.setVisibility(View.VISIBLE)
            }else{
                bt?.setVisibility(View.GONE)
                more?.setVisibility(View.GONE)
                image?.setVisibility(View.GONE)
                rv5?.setVisibility(View.GONE)
            }
            // The tab list is replaced by info itself, so the state flags changed later by tab
            // clicks belong to the same objects the tab adapter shows.
            list3 = info
            adapter3?.setNewData(info)
            // autoRefresh fires the refresh listener set up in lazyLoad, so the feed loads page 1
            // for the newly selected category.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        }
    }
    /**
     * Requests regions with only the user token, so the result does not depend on the selected
     * category.
     */
    private  fun getNet3(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter!!.getData3("/Api/Family/getHomeRegion",params)
    }
    /**
     * onPageStart and onPageEnd use the same page name, and that pairing is what lets the
     * analytics SDK record a visit to this page.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("首页基层社会治理实践");

    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("首页基层社会治理实践");

    }
    /**
     * Merges one feed page into list and clears isRefresh, which lets tab clicks work again.
     */
    override fun setData2(info: ArrayList<HomeFamilyBean>) {
        // When p is 1 the result is a fresh first page, so the old items are dropped before the
        // new ones are added.
        if (p == 1) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
            list.clear()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
            // An empty later page undoes the increment made by load-more (for example p goes from
            // 3 back to 2) and turns load-more off until the next refresh turns it back on.
            if (info.size == 0) {
                p--
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
        if (list.size == 0) {
            view?.findViewById<ImageView>(R.id.kon)!!.visibility = View.GONE
        }else{
            view?.findViewById<ImageView>(R.id.kon)!!.visibility = View.GONE
        }
        isRefresh = 0

    }
    /**
     * Puts the regions into the header strip; the list is used as it arrives.
     */
    override fun setData3(info: ArrayList<Citybean>) {
        adapter5?.setNewData(info)

    }

    /**
     * Clears isRefresh so a failed request does not leave tab clicks blocked.
     */
    override fun setError() {
        isRefresh=0
    }

    /**
     * The presenter is built on first use with requireActivity(), so the first access must happen
     * while the fragment is attached to an activity.
     */
    private val mPresenter: GrassrootsPracticePresenter by lazy {
        GrassrootsPracticePresenter(
            requireActivity()
        )
    }

    /**
     * Attaches this view to the presenter before any request, so its callbacks have a target.
     */
    override fun initView() {
        mPresenter!!.attachView(this)
    }

    /**
     * lateinit, so setData2 and updateDare throw UninitializedPropertyAccessException if they run
     * before lazyLoad assigns it.
     */
    lateinit var adapter: FamiflyAdapter

    /**
     * Inflates the feed header, caches its views in fields, wires the clicks on the new-bar row
     * and the more link, and binds the horizontal region strip.
     */
    private fun getHeadView(): View {
        val view = View.inflate(
            requireActivity(),
            R.layout.head_family2,
            null
        )
         rv5 = view.findViewById<RecyclerView>(R.id.rv5)
         bt = view.findViewById<TextView>(R.id.bt)
         more = view.findViewById<TextView>(R.id.more)
         image = view.findViewById(R.id.image)
        content  = view.findViewById(R.id.content)

        llNewBar = view.findViewById(R.id.ll_new_bar)
        llNewBar?.onClick {
            requireActivity().startActivity<LearnTogetherActivity>()
        }
        // item_category_id is read when the click happens, so the link opens the category
        // currently selected, not the one selected when the header was built.
        more?.onClick {
            requireActivity().startActivity<CityListActivity>("category_id" to item_category_id)

        }

        val staggeredGridLayoutManager = LinearLayoutManager(requireActivity())
        staggeredGridLayoutManager.setOrientation(RecyclerView.HORIZONTAL)
        rv5?.setLayoutManager(staggeredGridLayoutManager)
        adapter5 = HomeSort2Adapter(list2)
        adapter5!!.bindToRecyclerView(rv5)
        // Opens the region detail with the region's name and id plus the current category id.
        adapter5!!.setOnItemClickListener { adapter, view, position ->
            val  bean = adapter.data[position] as Citybean
            requireActivity().startActivity<CityInfoActivity>("bt" to bean.region_name,"id" to bean.id,"category_id" to item_category_id)
        }
        return view
    }


    /**
     * Sets up the feed and tab lists, attaches the header, wires the tab, item, refresh and
     * load-more handlers, then starts the category request.
     */
    override fun lazyLoad() {
        val staggeredGridLayoutManager = LinearLayoutManager(requireActivity())
        staggeredGridLayoutManager.setOrientation(RecyclerView.HORIZONTAL)
        view?.findViewById<RecyclerView>(R.id.rv)!!.setLayoutManager(LinearLayoutManager(requireActivity()))
        view?.findViewById<RecyclerView>(R.id.rv_tab)!!.setLayoutManager(staggeredGridLayoutManager)
         adapter= FamiflyAdapter(list)
        // The header is added before binding, so it sits above every feed item in rv.
        adapter.addHeaderView(getHeadView())
         adapter3 = HouseGtassrootsAdapter(list3)
        adapter.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rv))
        adapter3?.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rv_tab))
        // A tab click only acts when no feed request is running (isRefresh is 0) and the tapped
        // tab is not already selected.
        adapter3?.setOnItemClickListener { adapter1, _, position ->
            if (isRefresh==0){
                val bean = adapter1.data[position] as HomeSortBean
                if (bean.state!=1){
                    // Clears every tab first, so exactly one tab ends up with state 1.
                    list3.forEach {
                        it.state=0
                    }
                    list3[position].state=1
                    item_category_id=bean.id
                    // When region_status is "1" the whole region header plus the module strip is
                    // shown; any other value hides all six views.
                    if (bean.region_status=="1"){
                        bt?.setVisibility(View.VISIBLE)
                        more?.setVisibility(View.VISIBLE)
                        image?.setVisibility(View.VISIBLE)
                        rv5?.setVisibility(View.VISIBLE)
                        content?.setVisibility(View.VISIBLE)
                        llNewBar?.setVisibility(View.VISIBLE)
                    }else{
                        bt?.setVisibility(View.GONE)
                        more?.setVisibility(View.GONE)
                        image?.setVisibility(View.GONE)
                        rv5?.setVisibility(View.GONE)
                        content?.setVisibility(View.GONE)
                        llNewBar?.setVisibility(View.GONE)
                    }
                    // The module request sends the current p, together with limit 5 and
                    // module_type 2, for the new category.
                    toGetList()
                    adapter1.notifyDataSetChanged()
                    // Empties the feed at once and then auto-refreshes it, which sets p to 1 and
                    // reloads through getNet2.
                    updateDare()
                    view?.findViewById<RecyclerView>(R.id.rv_tab)!!.scrollToPosition(position)
                }
            }

        }
        getNet()
        // Items with a non-blank item_link open WebZActivity with that title and URL. The rest are
        // routed by mold_type, and a value with no branch, such as "6", does nothing.
        adapter.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.data[position] as HomeFamilyBean
                if (bean.item_link.isNullOrBlank()) {
                    when (bean.mold_type) {
                        //专题
                        "0" -> {
                            // A topic opens one of the special video screens only when
                            // subject_type is "1", choosing between them by is_show; any other
                            // subject type opens the article topics screen.
                            if (bean.subject_type == "1") {
                                if (bean.is_show == "1"){
                                    requireActivity().startActivity<SpecialVideoActivity2>(
                                        "section_id" to bean.item_id
                                    )
                                }else{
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
                        //视频
                        "1" -> {
                            requireActivity().startActivity<FamilyVideoDetailActivity>(
                                "item_id" to bean.item_id,
                                "type2" to bean.data_type
                            )
                        }
                        //音频
                        "2" -> {
                            requireActivity().startActivity<FamilyAudioDetailActivity>(
                                "item_id" to bean.item_id,
                                "type2" to bean.data_type
                            )
                        }
                        //文章
                        "3" -> {
                            requireActivity().startActivity<FamilyArticleDetailActivity>(
                                "item_id" to bean.item_id,
                                "type2" to bean.data_type
                            )
                        }
                        //文章
                        "4" -> {
                            requireActivity().startActivity<FamilyArticleDetailActivity>(
                                "item_id" to bean.item_id,
                                "type2" to bean.data_type
                            )
                        }
                        //文章
                        "5" -> {
                            requireActivity().startActivity<FamilyArticleDetailActivity>(
                                "item_id" to bean.item_id,
                                "type2" to bean.data_type
                            )
                        }
                        "7" -> {
                            requireActivity().startActivity<FamilyVideoDetailActivity2>(
                                "item_id" to bean.item_id
                            )
                        }
                        //混合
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
                    val intent2 = Intent(requireActivity(), WebZActivity::class.java)
                    intent2.putExtra("title", bean.item_title)
                    intent2.putExtra("url", bean.item_link)
                    startActivity(intent2)
                }

        }
        // A refresh sets isRefresh, resets p to 1, asks for the first page and re-enables
        // load-more, which an empty page may have switched off.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {

            isRefresh=1
            p=1
            getNet2()
            // Closes the refresh animation after 2000 ms whether or not the response has come, and
            // setData2 may close it sooner.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(2000)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)

        }
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener {
            // With fewer than 10 items loaded, for example 7, load-more is turned off without a
            // request; only with 10 or more is p raised and the next page requested.
            if (list.size < 10){
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
            }else{
                isRefresh=1
                p++
                getNet2()
            }
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(2000)

        }


    }


    /**
     * Fetches the module items shown in the header content area for item_category_id.
     */
    private fun toGetList(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "4")
        params.put("p", p)
        params.put("item_category_id", item_category_id)
        params.put("limit", "5")
        params.put("module_type", "2")
        mPresenter!!.getList("/Api/Family/getFamilyRecommendModuleList",params)
    }

    /**
     * Set to 1 while a feed request is running and back to 0 in setData2 or setError, and tab
     * clicks are ignored while it is 1.
     */
    var isRefresh:Int =0


    /**
     * Keeps the id of the first category delivered to setData; tab clicks change only
     * item_category_id.
     */
    var item_category_id1=""

    /**
     * Clears the feed adapter before the refresh, so items from the previous category do not show
     * while the new page loads.
     */
    private fun updateDare(){
        list.clear()
        adapter.setNewData(list)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
    }

    /**
     * The currently selected category, sent with feed and module requests and passed to the region
     * screens.
     */
    var item_category_id=""
    /**
     * Requests one feed page for the selected category, with p sent as the "p" parameter.
     */
    private  fun getNet2(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "4")
        params.put("p", p)
        params.put("item_category_id", item_category_id)
        mPresenter!!.getData2("/Api/Family/getFamilyRecommendList",params)
    }
    /**
     * Requests the category list for type_id 4, the same type_id the feed and module requests use.
     */
    private  fun getNet(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "4")
        mPresenter!!.getData("/Api/Family/getFamilyCategory",params)
    }
    /**
     * Detaches the view so the presenter holds no reference to this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.detachView()
    }

    /**
     * Rebuilds the module strip in content from scratch, one view per item, and hides both content
     * and the new-bar row when the list is empty.
     */
    override fun getListSuccess(info: ArrayList<HomeFamilyBean>) {
        // Removing the old child views first keeps repeated calls, one per tab switch, from
        // stacking their rows.
        content?.removeAllViews()
        Log.v("点位","111"+info)
        if (info.size == 0) {
            content?.visibility = View.GONE
            llNewBar?.visibility = View.GONE
        } else {
            content?.visibility = View.VISIBLE
            llNewBar?.visibility = View.VISIBLE
            info.forEach {
                // activity!! throws if the fragment has been detached when the response arrives.
                val bindDataView = FamiflyContentViewUtils.getBindDataView(activity!!, it)
                // Each row uses the same routing rules as the feed item click: a non-blank
                // item_link opens the web page, and otherwise mold_type picks the screen.
                bindDataView.setOnClickListener { _ ->
                    if (!it.item_link.isNullOrBlank()) {
                        val intent2 = Intent(requireActivity(), WebZActivity::class.java)
                        intent2.putExtra("title", it.item_title)
                        intent2.putExtra("url", it.item_link)
                        startActivity(intent2)
                    } else {
                        when (it.mold_type) {
                            //专题
                            "0" -> {
                                if (it.subject_type == "1") {
                                    if (it.is_show == "1"){
                                        requireActivity().startActivity<SpecialVideoActivity2>(
                                            "section_id" to it.item_id
                                        )
                                    }else{
                                        requireActivity().startActivity<SpecialVideoActivity>(
                                            "section_id" to it.item_id
                                        )
                                    }
                                } else {
                                    requireActivity().startActivity<ArticleTopicsActivity>(
                                        "subject_id" to it.item_id,
                                        "bt" to it.item_title,
                                        "subject_type" to it.subject_type,
                                        "type2" to it.data_type
                                    )
                                }

                            }
                            //视频
                            "1" -> {
                                requireActivity().startActivity<FamilyVideoDetailActivity>(
                                    "item_id" to it.item_id,
                                    "type2" to it.data_type
                                )
                            }
                            //音频
                            "2" -> {
                                requireActivity().startActivity<FamilyAudioDetailActivity>(
                                    "item_id" to it.item_id,
                                    "type2" to it.data_type
                                )
                            }
                            //文章
                            "3" -> {
                                requireActivity().startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to it.item_id,
                                    "type2" to it.data_type
                                )
                            }
                            //文章
                            "4" -> {
                                requireActivity().startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to it.item_id,
                                    "type2" to it.data_type
                                )
                            }
                            //文章
                            "5" -> {
                                requireActivity().startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to it.item_id,
                                    "type2" to it.data_type
                                )
                            }
                            "7" -> {
                                requireActivity().startActivity<FamilyVideoDetailActivity2>(
                                    "item_id" to it.item_id
                                )

                            }
                            //混合
                            "8" -> {
                                requireActivity().startActivity<BlendActivity>(
                                    "bt" to it.item_title,
                                    "subject_id" to it.item_id
                                )
                            }
                            "9" -> {
                                requireActivity().startActivity<FamilyVideoDetailActivity3>(
                                    "item_id" to it.item_id,
                                    "type2" to it.data_type
                                )
                            }
                        }
                    }
                }
                // Rows are appended in list order, so the strip shows the items in the order the
                // response lists them.
                content?.addView(bindDataView)
            }
        }

    }

    fun update() {
    }

}
