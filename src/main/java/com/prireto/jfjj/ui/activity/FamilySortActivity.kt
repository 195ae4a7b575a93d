/*
 * Shows a paged, pull-to-refresh list of HomeFamilyBean items for the category id passed in the
 * intent, and opens a detail screen for the tapped item. The refresh and load-more listeners set p
 * and call getNet, which sends token, category id and p to the presenter. setData then replaces
 * the list when p is 1, or appends to it otherwise. The presenter is attached while the activity
 * is constructed and detached in onDestroy.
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

class FamilySortActivity : BaseActivity(),FamilySortContract.View{
    override fun layoutId(): Int {
        return R.layout.activity_family_sort
    }

    private val mPresenter by lazy { FamilySortPresenter(this) }
    /**
     * Reading mPresenter here forces the lazy value, so the presenter exists and is attached as
     * soon as the activity object is constructed, before onCreate.
     */
    init {
        mPresenter.attachView(this)
    }

    lateinit var adapter:FamiflyAdapter
    var list:ArrayList<HomeFamilyBean> = ArrayList()
    var ids=""
    override fun setData(info: ArrayList<HomeFamilyBean>) {
        // When p is 1 the old items are dropped so a refresh replaces the list. Otherwise results
        // are appended, and an empty result steps p back, for example from 3 to 2, and turns off
        // load-more, so p again matches the last request that returned items.
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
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
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text=intent.getStringExtra("bt")
    }

    override fun initData() {
        // toString on a missing extra gives the text "null", which is then sent as category_id.
        ids=intent.getStringExtra("id").toString()

        rv.layoutManager= LinearLayoutManager(this)

        adapter= FamiflyAdapter(list)

        adapter?.bindToRecyclerView(rv)

        adapter.setEmptyView(R.layout.nodate)
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = baseQuickAdapter.data[i] as HomeFamilyBean
            // A non-blank item_link wins over mold_type and opens the web page; otherwise
            // mold_type picks the screen, and any value not listed below, such as "6", does
            // nothing.
            if (!bean.item_link.isNullOrBlank()) {
                // 有外链时直接打开网页
                val intent = Intent(this, WebZActivity::class.java)
                intent.putExtra("title", bean.item_title)
                intent.putExtra("url", bean.item_link)
                startActivity(intent)
            } else {
                when (bean.mold_type) {
                    "0" -> {
                        // For mold_type "0", subject_type "1" picks one of two video screens by
                        // is_show; any other subject_type opens the article topic list.
                        if (bean.subject_type == "1") {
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
                    }
                    "1" -> startActivity<FamilyVideoDetailActivity>("item_id" to bean.item_id, "type2" to bean.data_type)
                    "2" -> startActivity<FamilyAudioDetailActivity>("item_id" to bean.item_id, "type2" to bean.data_type)
                    "3", "4", "5" -> startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id, "type2" to bean.data_type)
                    "7" -> startActivity<FamilyVideoDetailActivity2>("item_id" to bean.item_id)
                    "8" -> startActivity<BlendActivity>("bt" to bean.item_title, "subject_id" to bean.item_id)
                    "9" -> startActivity<FamilyVideoDetailActivity3>("item_id" to bean.item_id, "type2" to bean.data_type)
                }
            }
        }
    }

    override fun start() {
        // A refresh resets p to 1 and re-enables load-more, which setData or the listener below
        // may have switched off.
        refreshLayout.setOnRefreshListener { _ ->
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }

        refreshLayout.setOnLoadMoreListener { _ ->
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
    }

    private fun getNet() {
        val params = HttpParams()
        // With no logged-in user the token value is null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("category_id", ids)
        params.put("p", p)

        mPresenter.getData("/Api/Family/getFamilyCategoryList",params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
