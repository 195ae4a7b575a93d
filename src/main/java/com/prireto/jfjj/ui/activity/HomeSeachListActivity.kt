/*
 * Shows search results for a keyword as a paged list inside a pull-to-refresh layout. start reads
 * the keyword from the launching intent, binds the adapter over the shared list and triggers a
 * refresh. That refresh, and each load-more, calls getNet, which asks the presenter to fetch. The
 * reply comes back through setData, which either replaces or extends the list depending on p.
 * Searching again from the keyboard or the right button checks the text and refreshes; tapping a
 * row opens a web page or a detail screen.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.mvp.contract.HomeSeachListContract
import com.prireto.jfjj.mvp.presenter.HomeSeachListPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_home_seach_list.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class HomeSeachListActivity : BaseActivity(), HomeSeachListContract.View {
    /**
     * Created lazily, but the init block touches it during construction, so it is attached before
     * any lifecycle callback and can deliver results to setData.
     */
    private val mPresenter by lazy { HomeSeachListPresenter(this) }
    var keywords = ""
    /**
     * One shared backing list: the adapter is built over it and setData mutates it in place.
     */
    var list = ArrayList<HomeFamilyBean>()
    lateinit var adapter: FamiflyAdapter

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: ArrayList<HomeFamilyBean>) {
        // When p is 1 the reply is a first page, so old rows are cleared and a new search replaces
        // the previous results.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page steps p back, so p again names the last page that had data, and
            // it turns load-more off; for example p 3 returning nothing leaves p at 2.
            if (info.size == 0) {
                p -= 1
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
        iv_left.onClick { finish() }
    }

    override fun initData() {
        tv_title.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getNet2()
            }
            // Returning false leaves the editor's default handling of the action in place.
            false
        }
        tv_right.onClick {
            getNet2()
        }

    }

    private fun getNet2() {
        keywords = tv_title.text.toString()
        // Text made only of spaces counts as blank, so no request is made and a toast is shown
        // instead.
        if (keywords.isBlank()) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        hideKeyboard(this)
        // keywords is already updated, so the refresh listener's getNet sends the new text.
        refreshLayout.autoRefresh()
    }

    override fun start() {
        // If the extra is absent, Kotlin's null.toString() makes keywords the text "null".
        keywords = intent.getStringExtra("keywords").toString()
        tv_title.setText(keywords)

        rv.layoutManager = LinearLayoutManager(this)
        adapter = FamiflyAdapter(list)
        // The layout-resource form of setEmptyView inflates into the bound RecyclerView, so
        // binding has to happen first.
        adapter.bindToRecyclerView(rv)

        adapter.setEmptyView(R.layout.nodate)
        adapter.setOnItemClickListener { adapter, view, i ->
            val model = adapter.data[i] as HomeFamilyBean
            // A non-blank item_link wins over mold_type and opens the web page with the item's
            // title and url.
            if (!model.item_link.isNullOrBlank() ) {
                val intent = Intent(this, WebZActivity::class.java)
                intent.putExtra("title", model.item_title)
                intent.putExtra("url", model.item_link)
                startActivity(intent)
            } else {
                // mold_type values "3", "4" and "5" all open the same article screen; any value
                // not listed, such as "6", does nothing.
                when(model.mold_type){
                   "0"-> {

                        // Subject type "1" opens one of two video screens chosen by is_show; any
                        // other subject type opens the topic list.
                        if (model.subject_type == "1") {
                            if (model?.is_show == "0") {
                                startActivity<SpecialVideoActivity2>("section_id" to model?.item_id)
                            } else {
                                startActivity<SpecialVideoActivity>("section_id" to model?.item_id)
                            }
                        } else {
                            startActivity<ArticleTopicsActivity>(
                                "subject_id" to model?.item_id,
                                "bt" to model.item_title,
                                "subject_type" to model?.subject_type,
                                "type2" to model?.data_type
                            )
                        }

                    }
                    "1" -> startActivity<FamilyVideoDetailActivity>(
                        "item_id" to model?.item_id,
                        "type2" to model?.data_type
                    )
                    "2" -> startActivity<FamilyAudioDetailActivity>(
                        "item_id" to model?.item_id,
                        "type2" to model?.data_type
                    )
                    "3" -> startActivity<FamilyArticleDetailActivity>(
                        "item_id" to model?.item_id,
                        "type2" to model?.data_type
                    )
                    "4" -> startActivity<FamilyArticleDetailActivity>(
                        "item_id" to model?.item_id,
                        "type2" to model?.data_type
                    )
                    "5" -> startActivity<FamilyArticleDetailActivity>(
                        "item_id" to model?.item_id,
                        "type2" to model?.data_type
                    )
                    "7" -> startActivity<FamilyVideoDetailActivity2>(
                        "item_id" to model?.item_id
                    )
                    "8" -> startActivity<BlendActivity>(
                        "bt" to model?.item_title,
                        "subject_id" to model?.item_id
                    )
                    "9" -> startActivity<FamilyVideoDetailActivity3>(
                        "item_id" to model?.item_id,
                        "type2" to model?.data_type
                    )
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // Resetting p to 1 makes setData clear the list, and load-more is re-enabled after an
            // empty page turned it off.
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Less than a full page loaded means there is nothing more to fetch
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                // p is raised before the request so that the request carries the next page number.
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
    }
    /**
     * Sends the token of the current user, which may be null, the current keywords and p to the
     * search endpoint; the result arrives in setData.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("search_name", keywords)
        params.put("p", p)
        mPresenter.getData("/Api/Family/getSearchRecord", params)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed activity.
        mPresenter.detachView()
    }
    override fun layoutId(): Int = R.layout.activity_home_seach_list

}
