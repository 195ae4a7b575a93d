/*
 * Shows one article topic: a header with the topic's name and image above a paged list of its
 * articles, with pull-to-refresh and load-more. Refresh and load-more listeners send requests
 * through the presenter with getNet (list page p) and getNet2 (topic info), and the presenter's
 * results come back through setData and setData2. The page counter p and the list are shared
 * between those listeners and setData. Tapping a row opens a detail screen or a web page,
 * depending on the row's fields.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.DamilyArtucleBean
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FamiflyZTAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AriticleInfoBean
import com.prireto.jfjj.mvp.contract.ArticleTopicsContract
import com.prireto.jfjj.mvp.presenter.ArticleTopicsPresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_article_topics.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ArticleTopicsActivity : BaseActivity(), ArticleTopicsContract.View {
    /**
     * These three views live in the header from getView, not in the activity layout, so they stay
     * null until getView runs and the safe calls skip them before that.
     */
    var tv_bt: TextView? = null
    var kon: ImageView? = null
    var iamge: ImageView? = null
    private val mPresenter by lazy {
        ArticleTopicsPresenter(this)
    }


    /**
     * Page 1 replaces the list and any other page appends to it. For example, if page 3 comes back
     * empty, p drops back to 2 and load-more is switched off until the next pull-to-refresh turns
     * it on again.
     */
    override fun setData(info: ArrayList<DamilyArtucleBean>) {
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
        adapter?.setNewData(list)
        // kon sits in the header, so it shows whenever no articles have loaded.
        if (list.size > 0)
            kon?.visibility = View.GONE
        else
            kon?.visibility = View.VISIBLE
    }

    override fun setData2(info: AriticleInfoBean) {
        tv_bt?.text = info.subject_name
        XImage.loadImage(iamge, info.subject_img, 1)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = intent.getStringExtra("bt")
    }

    var list: ArrayList<DamilyArtucleBean> = ArrayList()
    lateinit var adapter: FamiflyZTAdapter
    var subject_type: String = ""
    var type2: String = ""
    override fun initData() {
        subject_id = intent.getStringExtra("subject_id").toString()
        subject_type = intent.getStringExtra("subject_type").toString()
        type2 = intent.getStringExtra("type2").toString()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = FamiflyZTAdapter(list)
        // The header must be added before binding so its views exist when results arrive.
        adapter.addHeaderView(getView())
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->
            val itemPosition = adapter.data[position]
            itemPosition as DamilyArtucleBean
            // A mold_type of "2" wins over any link. Otherwise a non-blank section_link opens
            // WebZActivity with the link, and a blank one opens the second detail screen.
            if (itemPosition.mold_type == "2") {
                startActivity<FamilyArticleDetail3Activity>("item_id" to itemPosition.id, "subject_id" to itemPosition.subject_id
                        , "type2" to type2)
            } else {
                if (itemPosition.section_link.isNullOrBlank()) {
                    startActivity<FamilyArticleDetail2Activity>("item_id" to itemPosition.id, "subject_id" to itemPosition.subject_id, "type2" to type2)
                } else {
                    var intent3 = Intent(this, WebZActivity::class.java)
                    intent3.putExtra("title", itemPosition.section_name)
                    intent3.putExtra("url", itemPosition.section_link)
                    startActivity(intent3)
                }
            }
        }
    }

    fun setData6(item: DamilyArtucleBean) {
        // This branches on subject_type rather than mold_type, and it has no web-link case.
        if (item.subject_type == "1") {
            startActivity<FamilyArticleDetail3Activity>("item_id" to item.id, "subject_id" to item.subject_id
                    , "type2" to type2)
        } else {
            startActivity<FamilyArticleDetail2Activity>("item_id" to item.id, "subject_id" to item.subject_id
                    , "type2" to type2)
        }
    }

    init {
        // This runs during construction, so the lazy presenter is created and attached before any
        // lifecycle callback.
        mPresenter.attachView(this)

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private fun getView(): View {
        var view = View.inflate(this, R.layout.head_ar, null)
        iamge = view.find<ImageView>(R.id.iv_a)
        kon = view.find<ImageView>(R.id.kon_av)
        tv_bt = view.find<TextView>(R.id.tv_bt)
        return view
    }

    override fun start() {
        // Pull-to-refresh reloads both the header info and page 1. The timed finishRefresh closes
        // the indicator even if setData is never called.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded items is taken as the last page, so no request is sent.
            if (list.size < 10)
                refreshLayout.setEnableLoadMore(false)
            else {
                p = p + 1//上拉加载
                getNet()
            }
            refreshLayout.finishLoadMore(2000);
        }
        // This fires the refresh listener above, which makes the first load.
        refreshLayout.autoRefresh()

    }

    var subject_id: String = ""
    private fun getNet2() {
        var httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("item_id", subject_id)
        mPresenter.getData2("/Api/Family/getSubjectArticleInfo", httpParams)
    }

    private fun getNet() {
        var httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("subject_id", subject_id)
        httpParams.put("p", p)
        mPresenter.getData("/Api/Family/getSubjectArticleList", httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_article_topics

}
