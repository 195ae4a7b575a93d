/*
 * Shows a paged list of family items for one category, optionally limited to a town, and opens a
 * matching detail screen when a row is tapped. The refresh and load-more listeners set up in
 * start() change the page counter p and call getNet(), which sends p, category_id and the optional
 * town_id through the presenter. The presenter answers through setData(), which either replaces or
 * extends the shared list behind the adapter. initData() must have filled ids2, category_id and
 * the adapter before start() calls autoRefresh, because getNet() and setData() read them.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.FamilySortContract
import com.prireto.jfjj.mvp.presenter.FamilySortPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_family_sort.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FamilySortActivity2 : BaseActivity(), FamilySortContract.View {
    /**
     * The lazy presenter is created on its first access in init, where it is attached to this
     * view; onDestroy detaches it.
     */
    private val mPresenter by lazy { FamilySortPresenter(this) }
    /**
     * One list instance is shared with the adapter, and setData changes it in place rather than
     * replacing it.
     */
    var list: ArrayList<HomeFamilyBean> = ArrayList()

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: ArrayList<HomeFamilyBean>) {
        // p == 1 means the reply answers a pull-to-refresh, so the old rows are dropped before the
        // new page is added.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page rolls p back. For example, a request for p = 3 that returns
            // nothing leaves p at 2. Load-more then stays off until the next refresh turns it back
            // on.
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter?.setNewData(list)

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_family_sort
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = intent.getStringExtra("bt")
    }

    /**
     * "-1" marks no town filter, and getNet sends town_id only when ids2 differs from it.
     */
    var ids2: String = "-1"
    var category_id: String = "-1"
    override fun initData() {
        ids2 = intent.getStringExtra("ids2").toString()
        category_id = intent.getStringExtra("category_id").toString()


        rv.layoutManager = LinearLayoutManager(this)
        adapter = FamiflyAdapter(list)
        if (::adapter.isInitialized) {
            adapter.bindToRecyclerView(rv)
        }
        adapter.setEmptyView(R.layout.nodate)

        // A row with a non-blank item_link opens in WebZActivity. Otherwise mold_type picks the
        // detail screen, and a mold_type not listed below does nothing.
        adapter.setOnItemClickListener { adapter, view, i ->
            var item = adapter.data[i] as HomeFamilyBean
            if (item.item_link.isNullOrBlank()) {
                when (item.mold_type) {
                    "0" -> {
                        //专题
                        if (item.subject_type == "1") {
                            // Only items with subject_type "1" reach this branch, where is_show
                            // chooses between the two special video screens.
                            if (item.is_show=="1") {
                                //0 默认专题页 1本地紧凑样式
                                startActivity<SpecialVideoActivity2>("section_id" to item.item_id)

                            } else {
                                startActivity<SpecialVideoActivity>("section_id" to item.item_id)
                            }

                        } else {
                            //文章专题
                            startActivity<ArticleTopicsActivity>(
                                "subject_id" to item.item_id,
                                "bt" to item.item_title,
                                "subject_type" to item.subject_type,
                                "type2" to item.data_type
                            )
                        }
                    }
                    "1" -> {
                        //视频
                        startActivity<FamilyVideoDetailActivity>(
                            "item_id" to item.item_id,
                            "type2" to item.data_type
                        )
                    }
                    "7" -> {
                        //新视频
                        startActivity<FamilyVideoDetailActivity2>("item_id" to item.item_id)
                    }
                    "9" -> {
                        //视频
                        startActivity<FamilyVideoDetailActivity3>(
                            "item_id" to item.item_id,
                            "type2" to item.data_type
                        )
                    }
                    "2" -> {
                        //音频
                        startActivity<FamilyAudioDetailActivity>(
                            "item_id" to item.item_id,
                            "type2" to item.data_type
                        )
                    }
                    "8"->{
                        //合拍
                        startActivity<BlendActivity>("bt" to item.item_title,"subject_id" to item.item_id)
                    }
                    "3", "4", "5" -> {
                        //文字
                        startActivity<FamilyArticleDetailActivity>(
                            "item_id" to item.item_id,
                            "type2" to item.data_type
                        )
                    }
                }

            } else {
                val webIntent = Intent(this, WebZActivity::class.java)
                webIntent.putExtra("title", item.item_title)
                webIntent.putExtra("url", item.item_link)
                startActivity(webIntent)
            }

        }
    }

    override fun start() {
        //下拉刷新 上啦加载
        refreshLayout.setOnRefreshListener {
            //下啦刷新
            p = 1
            getNet()
            // The spinner is closed after 2000 ms even if no reply has come yet. setData also
            // closes it when the reply arrives.
            refreshLayout.finishRefresh(2000)
            // This turns load-more back on after an empty page or a short list has turned it off.
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows counts as the last page, so no request is sent and p stays
            // the same.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()

    }

    private fun getNet() {
        val params = HttpParams()
        // token is null when getUser() returns null.
        params.put("token", LoginUtils?.getUser()?.token)
        if (ids2 != "-1") {
            params.put("town_id", ids2)
        }
        params.put("p", p)
        params.put("category_id", category_id)
        mPresenter.getData("/Api/Family/getFamilyCategoryList", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    lateinit var adapter: FamiflyAdapter

}
