/*
 * Shows a paged list of mixed items for one subject, fetched through BlendPresenter, which returns
 * each page to setData. The subject id and screen title come from intent extras. initData builds
 * the adapter over the shared list, then start wires pull-to-refresh and load-more and triggers
 * the first refresh. Refresh resets the page counter p to 1 and load-more advances it; getNet
 * sends p with each request, and setData reads p to decide between replacing and appending.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter2
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AriticleInfoBean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.BlendContract
import com.prireto.jfjj.mvp.presenter.BlendPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_blend.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BlendActivity : BaseActivity(), BlendContract.View {
    private val mPresenter by lazy { BlendPresenter(this) }
    var list = ArrayList<HomeFamilyBean>()
    var subject_id = ""
    lateinit var adapter: FamiflyAdapter2

    init {
        // Attaching in the initializer creates the lazy presenter at construction, so it already
        // holds this view when start calls autoRefresh and the first request goes out.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_blend
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = intent.getStringExtra("bt")
    }

    override fun initData() {
        subject_id = intent.getStringExtra("subject_id").toString()
        rv.layoutManager = LinearLayoutManager(this)
        // list is the one collection that both refresh and load-more clear or append to before it
        // is handed to the adapter.
        adapter = FamiflyAdapter2(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout)
        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.data[i] as HomeFamilyBean
            // items with a link open in the web view, others open the article detail
            if (bean.item_link.isNullOrBlank()){
                // The detail screen gets bean.id as its item_id and bean.item_id as its
                // subject_id.
                startActivity<FamilyArticleDetail3Activity>("item_id" to bean.id,
                    "subject_id" to bean.item_id, "type2" to bean.data_type)
            }else{
                val intent = Intent(this, WebZActivity::class.java)
                intent.putExtra("title", bean.item_title)
                intent.putExtra("url", bean.item_link)
                startActivity(intent)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // This ends the refresh animation after at most two seconds even if setData never
            // runs; setData ends it sooner when data arrives.
            refreshLayout.finishRefresh(2000)
            // A new refresh turns load-more back on after an empty page or a short list has
            // switched it off.
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // less than a full page loaded means there is nothing more to fetch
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
        params.put("token", LoginUtils.getUser()?.token)
        params.put("subject_id", subject_id)
        params.put("p", p)
        mPresenter.getData("/Api/Family/getMixedSubjectList", params)
    }


    /**
     * Page 1 replaces the list and later pages append to it. An empty later page steps p back and
     * disables load-more, so the failed page number is not kept; e.g. p=3 returning nothing leaves
     * p=2 until the next refresh.
     */
    override fun setData(info: ArrayList<HomeFamilyBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }
    override fun setData2(info: AriticleInfoBean) {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init, so the presenter drops this view when the activity ends.
        mPresenter.detachView()
    }
}
