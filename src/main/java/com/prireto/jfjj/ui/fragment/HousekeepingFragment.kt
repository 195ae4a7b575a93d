/*
 * Shows a categorised feed: a wrapping row of categories, a header grid with the selected
 * category's children, and a paged item list whose rows open different detail screens. lazyLoad
 * wires the views and calls getNet; setData receives the categories, selects the first one and
 * starts a refresh. The refresh and load-more listeners call getNet2, and setData2 fills list2.
 * The fields p, item_category_id and isRefresh carry the paging and selection state between these
 * calls.
 */
package com.prireto.jfjj.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prireto.jfjj.Child
import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter12
import com.prireto.jfjj.adapter.HouseSort2Adapter
import com.prireto.jfjj.adapter.HouseSortAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.HousekeepingContract
import com.prireto.jfjj.mvp.presenter.HousekeepingPresenter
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
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_housekeeping.*
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.startActivity

class HousekeepingFragment : BaseFragment(), HousekeepingContract.View{
    /**
     * Created on first use; initView attaches this fragment as the view and onDestroy detaches it.
     */
    private val mPresenter: HousekeepingPresenter by lazy { HousekeepingPresenter(requireActivity()) }
    /**
     * Set to 1 when a list request starts and back to 0 in setData2 or setError; category clicks
     * are ignored while it is 1.
     */
    var isRefresh=0

    lateinit var adapter:FamiflyAdapter12

    var adapter2: HouseSortAdapter? = null

    var adapter4: HouseSort2Adapter? = null

    /**
     * After setData this is the same list object that adapter2 shows, so state changes made
     * through it appear after notifyDataSetChanged.
     */
    var list = ArrayList<HomeSortBean>()
    var list3 = ArrayList<Child>()
    var list2=ArrayList<HomeFamilyBean>()
    /**
     * Empty until setData picks the first category; it is sent with every item-list request.
     */
    var item_category_id=""
    var list4 = ArrayList<Child>()

    var kon: ImageView? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_housekeeping
    }

    override fun initView() {
        mPresenter.attachView(this)
    }
    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("首页家风")
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("首页家风")
    }

    override fun lazyLoad(){
        getNet()
        var manager2: LinearLayoutManager?=null
        var manager3: FlexboxLayoutManager?=null
        manager2 = LinearLayoutManager(requireActivity())
        manager3 = FlexboxLayoutManager(requireActivity())
        manager3.flexDirection =FlexDirection.ROW // 主轴方向
        manager3.flexWrap = FlexWrap.WRAP // 换行
        rv.layoutManager=manager2
        rv2.layoutManager = manager3
        adapter = FamiflyAdapter12(list2)

        // A non-blank item_link always opens the web screen; only otherwise does mold_type pick a
        // screen. For example, mold_type "0" with subject_type "1" and is_show "1" opens
        // SpecialVideoActivity2 with section_id set to item_id.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.data[position] as HomeFamilyBean
            if (!bean.item_link.isNullOrBlank()) {
                val intIntent = Intent(requireActivity(),WebZActivity::class.java)
                intIntent.putExtra("title", bean.item_title)
                intIntent.putExtra("url", bean.item_link)
                startActivity(intIntent)
            }else {
                // Types "3", "4" and "5" all open the article detail screen with the same extras;
                // a mold_type not listed opens nothing.
                when (bean.mold_type) {
                    "7" ->  //开启详情页面f 7为视频
                        startActivity<FamilyVideoDetailActivity2>("item_id" to bean.item_id)
                    "9" ->
                        startActivity<FamilyVideoDetailActivity3>("item_id" to bean.item_id
                            , "type2" to bean.data_type)
                    "0" ->
                        if (bean.subject_type == "1")//专题
                            if(bean.is_show=="1")//电视剧
                                startActivity<SpecialVideoActivity2>("section_id" to bean.item_id)
                            else{//专栏
                                startActivity<SpecialVideoActivity>("section_id" to bean.item_id)
                            }
                        else//话题
                            startActivity<ArticleTopicsActivity>("subject_id" to bean.item_id
                                , "bt" to bean.item_title
                                , "subject_type" to bean.subject_type
                                , "type2" to bean.data_type)
                    "1" ->
                        startActivity<FamilyVideoDetailActivity>("item_id" to bean.item_id
                            , "type2" to bean.data_type)
                    "2" ->
                        startActivity<FamilyAudioDetailActivity>("item_id" to bean.item_id
                            , "type2" to bean.data_type)
                    "3" ->
                        startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id
                            , "type2" to bean.data_type)
                    "4" ->
                        startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id
                            , "type2" to bean.data_type)
                    "5" ->
                    //圖集跳轉圖集詳情 5
                        startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id
                            , "type2" to bean.data_type)
                    "8" ->
                        //融媒
                        startActivity<BlendActivity>("bt" to bean.item_title
                            , "subject_id" to bean.item_id)
                }
            }

        }

        adapter2 = HouseSortAdapter(list)

        // Reading head inflates a new header and, as side effects, creates adapter4 and sets kon.
        // Before that, adapter4 is null and the safe calls on it do nothing.
        adapter.addHeaderView(head)
        adapter.bindToRecyclerView(rv)
        adapter2?.bindToRecyclerView(rv2)

        adapter2?.setOnItemClickListener { adapter, view, position ->

            if (isRefresh==0){
                // Here adapter is the listener's parameter, the category adapter, not the
                // item-list field.
                val bean=adapter.data[position] as HomeSortBean?
                if(bean!!.state==1) return@setOnItemClickListener
                // Exactly one category is left with state 1. Tapping the already selected one
                // returns early, so it does not reload.
                for (b in list) b.state=0
                list.get(position).state=1
                item_category_id=bean.id
                adapter4?.setNewData(bean._child)
                adapter.notifyDataSetChanged()
                updateDate()}

        }
        // Resetting p to 1 makes setData2 take its first branch and replace list2 instead of
        // appending to it.
        refreshLayout.setOnRefreshListener {
            isRefresh=1
            p = 1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            val size=list2.size
            // Load-more only asks for the next page when the list already holds at least 10 items.
            // With 7 items it disables load-more; with 10, p goes from 1 to 2 and a request is
            // sent.
            if (size< 10){
                refreshLayout.setEnableLoadMore(false)
            }else {
                isRefresh=1
                p++
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    /**
     * Clears the shown items and then asks refreshLayout to refresh, which loads the new
     * item_category_id starting from the first page.
     */
    private fun updateDate() {
        list2.clear()
        adapter.setNewData(list2)
        refreshLayout.autoRefresh()
    }

    /**
     * The fixed type_id "2", p and item_category_id decide which page of which category is
     * requested.
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "2")
        params.put("p", p)
        params.put("item_category_id", item_category_id)
        mPresenter.getData2("/Api/Family/getFamilyRecommendList", params)
    }

    fun update() {

    }

    /**
     * The getter builds a new view on each read, so it is read only once, in lazyLoad.
     */
    private val head: View get(){
        val head = View.inflate(requireActivity(), R.layout.head_house, null)
        val rv=head.find<RecyclerView>(R.id.rv)
        kon=head.find<ImageView>(R.id.kon)
        adapter4 = HouseSort2Adapter(list3)
        rv.layoutManager = GridLayoutManager(requireActivity(), 4)
        adapter4?.bindToRecyclerView(rv)
        adapter4?.setOnItemClickListener { _, _, _ -> }
        return head
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type_id", "2")
        mPresenter.getData("/Api/Family/getFamilyCategory", params)
    }
    /**
     * The first category becomes the selected one. Its children fill the header grid and its id is
     * used for the item list. The refresh at the end then loads that category's first page.
     */
    override fun setData(info: java.util.ArrayList<HomeSortBean>) {
        list4 = info[0]._child
        adapter4?.setNewData(list4)
        info[0].state = 1
        list = info
        adapter2?.setNewData(info)
        val da=info[0]
        item_category_id=da.id

        refreshLayout.autoRefresh()
    }

    override fun setData2(info: ArrayList<HomeFamilyBean>) {
        // Any p other than 1 is treated as a load-more result. An empty result there moves p back,
        // so p=3 with no items returns to 2 and load-more is switched off.
        when(p){
            1->{
                refreshLayout.finishRefresh()
                list2.clear()
            }
            else->{
                refreshLayout.finishLoadMore()
                if (info.size==0){
                    p--
                    refreshLayout.setEnableLoadMore(false)
                }
            }
        }
        // Items from later pages are appended, so list2 keeps all pages loaded since the last
        // refresh.
        list2.addAll(info)
        if (adapter!=null) adapter!!.setNewData(list2)
        // kon is shown only when no items are loaded at all, for example when page 1 returns zero
        // items.
        if (list2.size==0) kon?.visibility=View.VISIBLE else kon?.visibility=View.GONE
        isRefresh=0
    }

    override fun setError() {
        // Undoes the page step of a failed load-more, so a failed page 3 leaves p at 2 and the
        // next load-more asks for page 3 again. p stays at 1 when a refresh fails.
        if (p > 1) p--
        isRefresh=0
    }

}
