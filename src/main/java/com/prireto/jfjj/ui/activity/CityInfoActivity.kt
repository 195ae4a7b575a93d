/*
 * Shows a paged list of content items for one region, topped by a header with a horizontal strip
 * of sub-regions. initData reads the "id" and "category_id" extras, builds the main adapter with
 * that header and routes item taps to detail screens. start requests the sub-regions once, then
 * fires autoRefresh, whose listener resets p to 1 and calls getNet. The presenter hands results
 * back through setData for the main list and setData2 for the header strip. The page counter p is
 * shared by the refresh and load-more listeners and setData.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter
import com.prireto.jfjj.adapter.HomeSort2Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Citybean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.CityInfoContract
import com.prireto.jfjj.mvp.presenter.CityInfoPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_city_info.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CityInfoActivity : BaseActivity(), CityInfoContract.View {
    /**
     * "-1" marks no district, so getNet leaves out district_id while it keeps this value.
     */
    var ids: String = "-1"
    lateinit var adapter: FamiflyAdapter
    var bt: TextView? = null
    var rv5: RecyclerView? = null
    var ll4: ConstraintLayout? = null
    var adapter5: HomeSort2Adapter? = null
    var image: View? = null
    private val mPresenter by lazy { CityInfoPresenter(this) }
    var list = ArrayList<HomeFamilyBean>()
    var list2 = ArrayList<Citybean>()
    var category_id = ""
    override fun layoutId(): Int {
        return R.layout.activity_city_info
    }

    /**
     * Page 1 replaces the list and later pages append. An empty later page steps p back and turns
     * off load-more, so p=3 returning nothing leaves p at 2 until a refresh enables load-more
     * again.
     */
    override fun setData(info: ArrayList<HomeFamilyBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p = p - 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // This passes the same list instance the adapter was built with in initData.
        adapter.setNewData(list)
        // kon is the empty-state view, shown only when no page has produced any item.
        if (list.size == 0) {
            kon.visibility = View.VISIBLE
        } else {
            kon.visibility = View.GONE
        }
    }

    /**
     * The header strip is hidden when the region has no sub-regions.
     */
    override fun setData2(info: ArrayList<Citybean>) {
        if (info.size == 0) {
            ll4?.visibility = View.GONE
        } else {
            ll4?.visibility = View.VISIBLE
            adapter5?.setNewData(info)
        }
    }

    /**
     * Runs at construction, so the presenter is created and attached before any lifecycle callback
     * uses it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = intent.getStringExtra("bt")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {

        // A missing extra turns into the text "null" through toString, not the "-1" default.
        ids = intent.getStringExtra("id").toString()
        category_id = intent.getStringExtra("category_id").toString()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = FamiflyAdapter(list)
        adapter.addHeaderView(getHeadView())
        adapter.bindToRecyclerView(rv)
        // The lambda's p is the tapped position and shadows the page counter inside this block.
        adapter.setOnItemClickListener { baseQuickAdapter, _, p ->
            var bean = baseQuickAdapter.data[p] as HomeFamilyBean
            // Items without a link are routed by mold_type, and a mold_type not listed opens
            // nothing. Items with a link open in WebZActivity.
            if (bean.item_link.isNullOrBlank()) {
                when (bean.mold_type) {
                    "0" -> if (bean.subject_type == "1") {
                        if (bean.is_show == "1") {
                            startActivity<SpecialVideoActivity2>("section_id" to bean.item_id)
                        } else {
                            startActivity<SpecialVideoActivity>("section_id" to bean.item_id)
                        }
                    } else {
                        startActivity<ArticleTopicsActivity>(
                            "subject_id" to bean.item_id,
                            "bt" to bean.item_title,
                            "subject_type" to bean.subject_type,
                            "type2" to bean.data_type
                        )
                    }
                    "1" -> startActivity<FamilyVideoDetailActivity>("item_id" to bean.item_id, "type2" to bean.data_type)//视频
                    "2" -> startActivity<FamilyAudioDetailActivity>("item_id" to bean.item_id, "type2" to bean.data_type)//音频
                    "9" -> startActivity<FamilyVideoDetailActivity3>("item_id" to bean.item_id, "type2" to bean.data_type)//视频
                    "7" -> startActivity<FamilyVideoDetailActivity2>("item_id" to bean.item_id)
                    "3" -> startActivity<FamilyArticleDetailActivity>(
                        "item_id" to bean.item_id,
                        "type2" to bean.data_type
                    )//文章
                    "4" -> startActivity<FamilyArticleDetailActivity>(
                        "item_id" to bean.item_id,
                        "type2" to bean.data_type
                    )
                    "5" -> startActivity<FamilyArticleDetailActivity>(
                        "item_id" to bean.item_id,
                        "type2" to bean.data_type
                    )
                    "8" -> startActivity<BlendActivity>(
                        "bt" to bean.item_title,
                        "subject_id" to bean.item_id
                    )
                }
            } else {
                val intent = Intent(this, WebZActivity::class.java)
                intent.putExtra("title", bean.item_title)
                intent.putExtra("url", bean.item_link)
                startActivity(intent)
            }


        }
    }

    override fun start() {
        var map = HttpParams()
        map.put("token", LoginUtils.getUser()?.token)
        map.put("parent_id", ids)
        // Sub-regions are fetched with ids as parent_id, and setData2 fills the header with them.
        mPresenter.getData2("/Api/Family/getHomeRegion", map)
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // This closes the refresh indicator after 2000 ms whether or not the request has
            // returned.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 items in the list is taken as the end of the data, so 7 items turns
            // off load-more instead of asking for page 2.
            if (list.size < 10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p = p + 1
                getNet()
            }

            refreshLayout.finishLoadMore(2000)
        }
        // Triggers the refresh listener above, which loads page 1.
        refreshLayout.autoRefresh()
    }

    /**
     * Header views are kept in fields so setData2 can show, hide and fill them later.
     */
    private fun getHeadView(): View {
        var view = View.inflate(this, R.layout.head_family3, null)
        rv5 = view.find(R.id.rv5)
        bt = view.find(R.id.bt)
        ll4 = view.find(R.id.ll4)
        image = view.find(R.id.image)

        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv5?.layoutManager = manager
        adapter5 = HomeSort2Adapter(list2)
        adapter5?.bindToRecyclerView(rv5)
        // A sub-region tap passes this screen's category_id on along with the tapped region's id.
        adapter5?.setOnItemClickListener { baseQuickAdapter, view, i ->
            var bean = baseQuickAdapter.data[i] as Citybean
            startActivity<FamilySortActivity2>(
                "bt" to bean.region_name,
                "ids2" to bean.id,
                "category_id" to category_id
            )

        }
        return view
    }

    private fun getNet() {
        var map = HttpParams()
        map.put("token", LoginUtils.getUser()?.token)
        if (ids != "-1") {
            map.put("district_id", ids)
        }
        // p is 1 after a refresh and grows by one for each load-more.
        map.put("p", p)
        map.put("category_id", category_id)
        mPresenter.getData("/Api/Family/getFamilyCategoryList", map)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches so the presenter no longer holds this activity after it is destroyed.
        mPresenter.detachView()
    }
}
