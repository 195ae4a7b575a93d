/*
 * Shows a paged, pull-to-refresh list of HomeFamilyBean items and opens a detail screen for the
 * tapped item. The refresh and load-more listeners set the counter p and call getNet, which posts
 * a fixed query through LearnTogetherPresenter. The presenter returns each page to setData, which
 * either replaces or extends list. The adapter shows that same list object, and start ends with
 * autoRefresh so the first page loads as soon as the listeners are in place.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.LearnTogetherContract
import com.prireto.jfjj.mvp.presenter.LearnTogetherPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_learn_together.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 学习在一起界面
 */
class LearnTogetherActivity : BaseActivity(),LearnTogetherContract.View {
    private val mPresenter: LearnTogetherPresenter by lazy { LearnTogetherPresenter(this)}
    lateinit var list:ArrayList<HomeFamilyBean>;
    init {
        mPresenter.attachView(this)
        list= ArrayList()
    }
    /**
     * When p is 1 the list is cleared before adding, so a refresh replaces the content; on a later
     * page the items are appended. An empty later page undoes the increment, so p goes from 3 back
     * to 2, and load-more stays off until the next refresh. This method uses adapter, so it relies
     * on initData having assigned it before any response arrives.
     */
    override fun setData(info: ArrayList<HomeFamilyBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p -= 1;
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    lateinit var adapter:FamiflyAdapter
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="“沂”起学理论 • 比学赶超创一流"
    }

    override fun initData() {
        adapter= FamiflyAdapter(list);
        rv_lt.adapter=adapter;
        // Items with a non-blank item_link open in WebZActivity with that link and title. The rest
        // are routed by mold_type, and a mold_type with no branch, such as "6", does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            var bean=adapter.getData().get(position) as HomeFamilyBean;
            if (bean.item_link.isBlank()){
                when(bean.mold_type){
                    "0"->{
                        // For subject_type "1", is_show "1" picks SpecialVideoActivity2 and any
                        // other value picks SpecialVideoActivity, both with section_id. Any other
                        // subject_type opens ArticleTopicsActivity with the title and both types.
                        if (bean.subject_type=="1"){
                            if (bean.is_show=="1"){
                                startActivity<SpecialVideoActivity2>("section_id" to bean.item_id)
                            }else{
                                startActivity<SpecialVideoActivity>("section_id" to bean.item_id)
                            }

                        }else{
                            startActivity<ArticleTopicsActivity>("subject_id" to bean.item_id,"bt" to bean.item_title,"subject_type" to bean.subject_type,"type2" to bean.data_type)
                        }

                    }
                    "1"->{
                        startActivity<FamilyVideoDetailActivity>("item_id" to bean.item_id,"type2" to bean.data_type)
                    }
                    "2"->{
                        startActivity<FamilyAudioDetailActivity>("item_id" to bean.item_id,"type2" to bean.data_type)
                    }
                    "3"->{
                        startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id,"type2" to bean.data_type)
                    }
                    "4"->{
                        startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id,"type2" to bean.data_type)
                    }
                    "5"->{
                        startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id,"type2" to bean.data_type)
                    }
                    "7"->{
                        startActivity<FamilyVideoDetailActivity2>("item_id" to bean.item_id)
                    }
                    "8"->{
                        startActivity<BlendActivity>("bt" to bean.item_title,"subject_id" to bean.item_id)
                    }
                    "9"->{
                        startActivity<FamilyVideoDetailActivity3>("item_id" to bean.item_id,"type2" to bean.data_type)
                    }
                }
            }else{
                var  intent=Intent(this,WebZActivity::class.java)
                intent.putExtra("title",bean.item_title)
                intent.putExtra("url",bean.item_link)
                startActivity(intent)
            }
        }
    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
                // Resets to the first page and re-enables load-more, which an empty page or a
                // short list may have switched off.
                p = 1
                getNet()
                refreshLayout.finishRefresh(2000)
                refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 items loaded, no request is made: load-more is switched off and p
            // is left unchanged. For example, 7 items stop paging.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
    }
    private fun getNet(){
        var params= HttpParams();
        var us= LoginUtils.getUser();
        params.put("token",us?.token)
        params.put("p",p)
        params.put("type_id","4")
        params.put("module_type","2")
        params.put("item_category_id","56")
        mPresenter.getData("/Api/Family/getFamilyRecommendModuleList",params);
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView();
    }

    override fun layoutId(): Int = R.layout.activity_learn_together
}
