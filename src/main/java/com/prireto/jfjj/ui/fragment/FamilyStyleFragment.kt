/*
 * Drives a home-screen page with three tabs, backed by a presenter that fetches data over HTTP and
 * calls back into the setData methods. lazyLoad asks for the category list first, and setData3
 * then labels the first two tabs and starts a refresh. That refresh loads the first category's
 * paged feed into list6 through getNet22 and setData4. The third tab instead shows a scroll view
 * of book carousels and lists, filled by getNet and setData. The paging counter p, reset by the
 * refresh listener and stepped by the load-more listener, is shared by the requests and the
 * callbacks, which check it to tell a first page from an appended one.
 */
package com.prireto.jfjj.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.Book2Adapter
import com.prireto.jfjj.adapter.BookAdapter
import com.prireto.jfjj.adapter.FamiflyAdapter
import com.prireto.jfjj.adapter.MyVpAdater
import com.prireto.jfjj.adapter.RedMemoryAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.BannerList2
import com.prireto.jfjj.bean.BookDataBean
import com.prireto.jfjj.bean.BookList1
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.bean.VideoListBean
import com.prireto.jfjj.mvp.contract.FamilyStyleContract
import com.prireto.jfjj.mvp.presenter.FamilyStylePresenter
import com.prireto.jfjj.ui.activity.ArticleTopicsActivity
import com.prireto.jfjj.ui.activity.BlendActivity
import com.prireto.jfjj.ui.activity.BookDetailActivity
import com.prireto.jfjj.ui.activity.BookListActivity
import com.prireto.jfjj.ui.activity.FamilyArticleDetailActivity
import com.prireto.jfjj.ui.activity.FamilyAudioDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity2
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity3
import com.prireto.jfjj.ui.activity.SpecialVideoActivity
import com.prireto.jfjj.ui.activity.SpecialVideoActivity2
import com.prireto.jfjj.ui.activity.WebZActivity
import com.prireto.jfjj.util.GlideImageLoader
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.MyViewPager
import com.prireto.jfjj.util.ScaleTransformer
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.utils.Log
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FamilyStyleFragment : BaseFragment(), FamilyStyleContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_family_style
    }
    /**
     * Book adapters are created and bound in lazyLoad, so setData must not run before lazyLoad;
     * this holds because getNet is only reachable from the tab3 click handler set up there.
     */
    lateinit var adapter: Book2Adapter
    lateinit var adapter2: BookAdapter
    lateinit var adapter3: BookAdapter
    lateinit var adapter4: RedMemoryAdapter
    lateinit var adapter5: Book2Adapter
    /**
     * Nullable, unlike the other adapters, so setData4 and updateDate use safe calls and do
     * nothing to the UI if they run before lazyLoad creates it.
     */
    var adapter6: FamiflyAdapter?=null
    var isRefresh:Int = 0
    /**
     * Category ids for tab1 and tab2, filled by setData3; item_category_id holds whichever one the
     * family feed request currently sends, and stays empty until categories arrive.
     */
    var item_category_id1: String="";
    var item_category_id2: String="";
    var list6 = ArrayList<HomeFamilyBean>()
    var item_category_id: String=""
    /**
     * Parallel lists rebuilt by setBanner, so images[i] and titles[i] describe the same banner
     * entry.
     */
    private var images = arrayListOf<String>()
    private var titles = arrayListOf<String>()
    /**
     * Kept as a field because the banner click listener reads it by position after setBanner
     * returns.
     */
    var bannerList2 =  ArrayList<BannerList2>()

    /**
     * Created on first use with the hosting activity, which happens in initView when the view is
     * attached; detached again in onDestroy.
     */
    private val mPresenter: FamilyStylePresenter by lazy { FamilyStylePresenter(requireActivity()) }
    var list = ArrayList<VideoListBean>()
    var list2 = ArrayList<BookList1>()
    var type = 1
    /**
     * Merges one page of the family feed: when p is 1 the old items are dropped, otherwise the
     * page is appended. An empty later page undoes the increment made by the load-more listener
     * and turns load-more off; for example p goes 3 to 2, and load-more stays off until the
     * refresh listener turns it back on.
     */
    override fun setData4(info: ArrayList<HomeFamilyBean>) {
        if (p == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list6.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (info.size == 0) {
                p--
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
        }
        list6.addAll(info)
        adapter6?.setNewData(list6)
        // The kon image is the empty-state marker, shown only when nothing at all has loaded.
        if (list6.size == 0) {
            requireView().findViewById<ImageView>(R.id.kon).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.kon).visibility = View.GONE
        }
    }
    /**
     * Fewer than two categories leaves both tab labels unchanged, keeps item_category_id empty and
     * triggers no refresh, so the feed stays blank.
     */
    override fun setData3(info: ArrayList<HomeSortBean>) {
        if(info.size >= 2) {  // 确保数组中有足够的元素
            requireView().findViewById<TextView>(R.id.tab1).setText(info[0].category_name)
            requireView().findViewById<TextView>(R.id.tab2).setText(info[1].category_name)
            item_category_id1 = info[0].id
            item_category_id2 = info[1].id
            item_category_id = info[0].id
            // autoRefresh fires the refresh listener from lazyLoad, which resets p to 1 and
            // requests the feed for the first category.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    /**
     * Fills the third tab: a paged carousel from banner_list_1, a single featured book, three book
     * lists and the auto-playing banner from banner_list_2.
     */
    override fun setData(info: BookDataBean) {
        val adater = MyVpAdater(info.banner_list_1, requireActivity())
        requireView().findViewById<MyViewPager>(R.id.viewPage).setAdapter(adater)
        requireView().findViewById<MyViewPager>(R.id.viewPage).setPageTransformer(false, ScaleTransformer())
        // With more than one carousel entry the pager opens on the second page instead of the
        // first.
        if (info.banner_list_1.size > 1) {
            requireView().findViewById<MyViewPager>(R.id.viewPage).setCurrentItem(1)
        }
        // The featured book arrives as a single object and is wrapped in a one-item list because
        // the adapter takes a list.
        val list = ArrayList<BookList1>()
        val info1 = info.book_info
        list.add(info1)
        // A blank id hides the featured row, its divider and its heading; the adapter is only
        // given new data when the row is visible.
        if (list[0].id.isNullOrBlank()){
            requireView().findViewById<RecyclerView>(R.id.rv1).visibility = View.GONE
            requireView().findViewById<View>(R.id.v_line9).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tj).visibility = View.GONE
        }else{
            requireView().findViewById<RecyclerView>(R.id.rv1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.v_line9).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tj).visibility = View.VISIBLE
        adapter.setNewData(list)
        }
        adapter5.setNewData(info.book_list_1)
        adapter2.setNewData(info.book_list_2)
        adapter3.setNewData(info.book_list_3)
        // Assigned before setBanner so the click listener's position lookup and the images list
        // come from the same entries.
        bannerList2 = info.banner_list_2
        setBanner(bannerList2)
    }
    override fun onResume() {
        super.onResume()
        // Manual page tracking for the analytics library; onPageStart here and onPageEnd in
        // onPause must stay paired.
        MobclickAgent.onPageStart("首页家庭")  //手动统计页面
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("首页家庭") //手动统计页面
    }

    /**
     * Clears the shown feed at once so items from the previous tab do not stay visible while the
     * new category loads.
     */
    private fun updateDate() {
        list6.clear()
        adapter6?.setNewData(list6)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
    /**
     * Requests one page of the family feed for item_category_id, sending the current p and a fixed
     * type_id; the response lands in setData4.
     */
    private fun getNet22() {
        val params = HttpParams()
        // getUser() may be null, in which case the token value put here is null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "3")
        params.put("p", p)
        params.put("item_category_id", item_category_id)
        mPresenter.getData4("/Api/Family/getFamilyRecommendList", params = params)
    }
    /**
     * Same merge rules as setData4, but for the video list shown through adapter4.
     */
    override fun setData2(info: ArrayList<VideoListBean>) {
        Log.e("FamilyStyleFragment", info.toString())
        if (p == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            list.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (info.size == 0) {
                p--
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter4.setNewData(list)
        if (list.size == 0) {
            requireView().findViewById<ImageView>(R.id.kon).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.kon).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the banner's image and title lists from the given entries, configures the banner
     * and starts it with a six-second delay between slides.
     */
    private fun setBanner(bannerList: List<BannerList2>) {
        images.clear()
        titles.clear()
        for (b in bannerList) {
            images.add(b.swiper_img)
            titles.add(b.swiper_name)
        }
        view?.findViewById<Banner>(R.id.banner)?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        view?.findViewById<Banner>(R.id.banner)?.setImageLoader(GlideImageLoader())
        view?.findViewById<Banner>(R.id.banner)?.setImages(images)
        view?.findViewById<Banner>(R.id.banner)?.setBannerAnimation(Transformer.DepthPage)
        view?.findViewById<Banner>(R.id.banner)?.setBannerTitles(titles)
        view?.findViewById<Banner>(R.id.banner)?.isAutoPlay(true)
        view?.findViewById<Banner>(R.id.banner)?.setDelayTime(6000)
        view?.findViewById<Banner>(R.id.banner)?.setIndicatorGravity(BannerConfig.CENTER)
        view?.findViewById<Banner>(R.id.banner)?.start()
        // p1 is the clicked banner position; only entries with a non-blank swiper_url open the web
        // page, the rest ignore the click.
        view?.findViewById<Banner>(R.id.banner)?.setOnBannerListener { p1 ->
            if (!bannerList2[p1].swiper_url.isNullOrBlank()) {
                val intent = Intent(context, WebZActivity::class.java)
                intent.putExtra("title", bannerList2[p1].swiper_name)
                intent.putExtra("url", bannerList2[p1].swiper_url)
                context!!.startActivity(intent)
            }
        }
    }

    /**
     * Only attaches the presenter; views and listeners are wired later in lazyLoad.
     */
    override fun initView() {
        mPresenter.attachView(this)
    }
    /**
     * Fetches the categories that drive the two feed tabs; the response goes to setData3.
     */
    private fun getNet11() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "3")
        mPresenter.getData3("/Api/Family/getFamilyCategory", params = params)
    }

    /**
     * Starts the category request first, then wires pagers, lists, adapters, tabs and refresh
     * handlers; the category reply can only trigger a refresh after the refresh listener below is
     * set.
     */
    override fun lazyLoad() {
        getNet11()
        requireView().findViewById<MyViewPager>(R.id.viewPage).setPageMargin(MyUtils.dip2px(requireActivity(), 27f));
        requireView().findViewById<MyViewPager>(R.id.viewPage).setOffscreenPageLimit(3);
        // Each "more" link opens the same list screen with a title and a type from "0" to "3" that
        // picks the list.
        requireView().findViewById<View>(R.id.more1).onClick {
            requireActivity().startActivity<BookListActivity>("title" to "好书上新", "type" to "0")
        }
        requireView().findViewById<View>(R.id.more2).onClick {
            requireActivity().startActivity<BookListActivity>("title" to "父母读物", "type" to "1")
        }
        requireView().findViewById<View>(R.id.more3).onClick {
            requireActivity().startActivity<BookListActivity>("title" to "少儿童书", "type" to "2")
        }
        requireView().findViewById<View>(R.id.moreweek).onClick {
            requireActivity().startActivity<BookListActivity>("title" to "每周绘本", "type" to "3")
        }
        requireView().findViewById<RecyclerView>(R.id.rv1).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvweek).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv2).layoutManager = GridLayoutManager(requireActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv3).layoutManager = GridLayoutManager(requireActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireActivity())
        // All four book adapters start on the same shared list2 until setData gives each its own
        // list.
        adapter = Book2Adapter(list2)
        adapter2 = BookAdapter(list2)
        adapter3 = BookAdapter(list2)
        adapter5 = Book2Adapter(list2)
        // Each book list click reads the tapped BookList1 from the adapter's current data and
        // opens its detail screen by id.
        adapter3.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data[position] as BookList1
            requireActivity().startActivity<BookDetailActivity>("book_id" to list.id)
        }
        adapter5.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data[position] as BookList1
            requireActivity().startActivity<BookDetailActivity>("book_id" to list.id)
        }
        adapter2.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data[position] as BookList1
            requireActivity().startActivity<BookDetailActivity>("book_id" to list.id)
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data[position] as BookList1
            requireActivity().startActivity<BookDetailActivity>("book_id" to list.id)
        }
        adapter6 = FamiflyAdapter(list6);
        adapter6?.bindToRecyclerView(requireView().findViewById(R.id.rv))
        // A non-blank item_link always wins and opens the web view; otherwise mold_type picks the
        // screen, and any value not listed below, such as "6", does nothing on tap.
        adapter6?.setOnItemClickListener { adapter, _, position ->
            val bean2 = adapter.data[position] as HomeFamilyBean
            if (!bean2.item_link.isNullOrBlank()) {
                val intent = Intent(requireActivity(), WebZActivity::class.java)
                intent.putExtra("title", bean2.item_title)
                intent.putExtra("url", bean2.item_link)
                startActivity(intent)
            } else {
                when (bean2.mold_type) {
                    //专题
                    "0" -> {
                        // For special topics, subject_type "1" picks between two video screens by
                        // is_show; any other subject_type opens the article topics screen.
                        if (bean2.subject_type == "1") {
                            if (bean2.is_show == "1") {
                                requireActivity().startActivity<SpecialVideoActivity2>("section_id" to bean2.item_id)
                            } else {
                                requireActivity().startActivity<SpecialVideoActivity>("section_id" to bean2.item_id)
                            }
                        } else {
                            requireActivity().startActivity<ArticleTopicsActivity>(
                                "subject_id" to bean2.item_id,
                                "bt" to bean2.item_title,
                                "subject_type" to bean2.subject_type,
                                "type2" to bean2.data_type
                            )
                        }
                    }
                    //电影
                    "1" -> {
                        requireActivity().startActivity<FamilyVideoDetailActivity>(
                            "item_id" to bean2.item_id,
                            "type2" to bean2.data_type
                        )
                    }
                    //音频
                    "2" -> {
                        requireActivity().startActivity<FamilyAudioDetailActivity>(
                            "item_id" to bean2.item_id,
                            "type2" to bean2.data_type
                        )
                    }
                    //文章
                    "3" -> {
                        requireActivity().startActivity<FamilyArticleDetailActivity>(
                            "item_id" to bean2.item_id,
                            "type2" to bean2.data_type
                        )
                    }
                    //倾听
                    "4" -> {
                        requireActivity().startActivity<FamilyArticleDetailActivity>(
                            "item_id" to bean2.item_id,
                            "type2" to bean2.data_type
                        )
                    }
                    //家庭阅读
                    "5" -> {
                        requireActivity().startActivity<FamilyArticleDetailActivity>(
                            "item_id" to bean2.item_id,
                            "type2" to bean2.data_type
                        )
                    }
                    //父母阅读电影
                    "7" -> {
                        requireActivity().startActivity<FamilyVideoDetailActivity2>("item_id" to bean2.item_id)
                    }
                    //访谈好文、天天取名电影、分享美好音频
                    "8" -> {
                        requireActivity().startActivity<BlendActivity>("bt" to bean2.item_title,"subject_id" to bean2.item_id)
                    }
                    //天天取名电影
                    "9" -> {
                        requireActivity().startActivity<FamilyVideoDetailActivity3>(
                            "item_id" to bean2.item_id,
                            "type2" to bean2.data_type
                        )
                    }
                }
            }
        }
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rv1))
        adapter2.bindToRecyclerView(requireView().findViewById(R.id.rv2))
        adapter3.bindToRecyclerView(requireView().findViewById(R.id.rv3))
        adapter5.bindToRecyclerView(requireView().findViewById(R.id.rvweek))

        // Tab1 and tab2 show the refreshable feed and hide the book scroll view, switch the
        // highlight, point item_category_id at their category and reload through updateDate.
        requireView().findViewById<View>(R.id.tab1).onClick {
            // type is only read by getNet2 and has no effect on the feed request.
            type = 1
            requireView().findViewById<NestedScrollView>(R.id.scroll).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tab1).setBackgroundResource(R.drawable.text_bg_15)
            requireView().findViewById<View>(R.id.tab2).setBackgroundResource(R.drawable.text_bg_15n)
            requireView().findViewById<View>(R.id.tab3).setBackgroundResource(R.drawable.text_bg_15n)
            requireView().findViewById<TextView>(R.id.tab1).setTextColor(Color.parseColor("#ffffff"))
            requireView().findViewById<TextView>(R.id.tab2).setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<TextView>(R.id.tab3).setTextColor(Color.parseColor("#333333"))
            item_category_id=item_category_id1
            updateDate()
        }
        requireView().findViewById<View>(R.id.tab2).onClick {
            type = 2
            item_category_id=item_category_id2
            requireView().findViewById<NestedScrollView>(R.id.scroll).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tab1).setBackgroundResource(R.drawable.text_bg_15n)
            requireView().findViewById<View>(R.id.tab2).setBackgroundResource(R.drawable.text_bg_15)
            requireView().findViewById<View>(R.id.tab3).setBackgroundResource(R.drawable.text_bg_15n)
            requireView().findViewById<TextView>(R.id.tab1).setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<TextView>(R.id.tab2).setTextColor(Color.parseColor("#ffffff"))
            requireView().findViewById<TextView>(R.id.tab3).setTextColor(Color.parseColor("#333333"))
            updateDate()
        }
        // Tab3 shows the book scroll view instead, re-fetches its content on every click, and
        // keeps type and item_category_id as they were.
        requireView().findViewById<View>(R.id.tab3).onClick {
            getNet()
            requireView().findViewById<NestedScrollView>(R.id.scroll).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<View>(R.id.tab1).setBackgroundResource(R.drawable.text_bg_15n)
            requireView().findViewById<View>(R.id.tab2).setBackgroundResource(R.drawable.text_bg_15n)
            requireView().findViewById<View>(R.id.tab3).setBackgroundResource(R.drawable.text_bg_15)
            requireView().findViewById<TextView>(R.id.tab1).setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<TextView>(R.id.tab2).setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<TextView>(R.id.tab3).setTextColor(Color.parseColor("#ffffff"))
        }


        // Pull-to-refresh always restarts at p = 1 and re-enables load-more that an empty page or
        // a short list may have disabled.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            p = 1
            getNet22()
            // Closes the refresh indicator after two seconds even if setData4 has not answered
            // yet.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // With fewer than 10 items loaded no further page is asked for; for example, a first
            // page of 7 items disables load-more on the next pull instead of stepping p to 2.
            if (list6.size < 10) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                // p is stepped before the request so getNet22 sends the next page number; setData4
                // steps it back if that page comes back empty.
                p++
                getNet22()
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)
        }
    }
    fun update(){
    }

    /**
     * Requests one page of family videos with the current p and type; the reply goes to setData2.
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        params.put("type", type)
        mPresenter.getData2("/Api/FamilyBook/get_family_video_list", params = params)
    }

    /**
     * Fetches the book tab's content; the reply goes to setData.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/Index/get_family_book_new", params = params)
    }

    /**
     * Detaching here keeps late presenter responses from calling back into a fragment that no
     * longer exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
