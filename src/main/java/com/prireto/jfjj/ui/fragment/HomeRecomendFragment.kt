package com.prireto.jfjj.ui.fragment

import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.HomeRecordListAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.HomeRecordListBean
import com.prireto.jfjj.mvp.contract.HomeRecomendContract
import com.prireto.jfjj.mvp.presenter.HomeRecomendPresenter
import com.prireto.jfjj.ui.activity.HomeImgOrMusicDetailActivity
import com.prireto.jfjj.ui.activity.HomeVideoDetailActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_home_recomend.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * The home tab's recommend feed (推荐): everyone's published works, ten a page, in two columns.
 */
class HomeRecomendFragment : BaseFragment(), HomeRecomendContract.View {
    private val mPresenter: HomeRecomendPresenter by lazy { HomeRecomendPresenter(requireActivity()) }
    var list = ArrayList<HomeRecordListBean>()
    lateinit var adapter: HomeRecordListAdapter
    // Position of the work whose like was toggled.
    var like_position = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_recomend
    }

    override fun initView() {
        mPresenter.attachView(this)
        // The adapter's rows hold Fresco views, which can only inflate once Fresco is set up. Its byte buffers are kept
        // on the Java heap (BUFFER_MEMORY), which needs none of Fresco's native libraries.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(requireActivity().applicationContext, ImagePipelineConfig.newBuilder(requireActivity().applicationContext)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = HomeRecordListAdapter()
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // A video opens the video feed at it; a picture or music work opens its detail page.
            if (item.type == "3") {
                startActivity<HomeVideoDetailActivity>("video_id" to item.id)
            } else {
                startActivity<HomeImgOrMusicDetailActivity>("id" to item.id)
            }
        }
        // The only child click the adapter registers is tv_zan, the like button.
        adapter.setOnItemChildClickListener { _, _, position ->
            like_position = position
            mPresenter.is_like(adapter.data[position].id)
        }
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer rows than p full pages means the last page came back short: nothing more to
            // ask for.
            if (list.size < p * 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                mPresenter.getData(p)
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("首页推荐")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("首页推荐")
    }

    /**
     * Loads page 1 through the refresh listener the first time the tab is shown.
     */
    override fun lazyLoad() {
        refreshLayout.autoRefresh()
    }

    /**
     * Page 1 replaces the list and later pages append to it. An empty later page steps p back and
     * turns load-more off.
     */
    override fun setData(info: List<HomeRecordListBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.isEmpty()) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    /**
     * The server toggled the like: show its message and flip the row's like and count to match.
     */
    override fun is_like(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        val item = adapter.data.getOrNull(like_position) ?: return
        val liked = if (item.is_like == 0) 1 else 0
        val number = (item.like_number.toIntOrNull() ?: 0) + if (liked == 1) 1 else -1
        adapter.setData(like_position, item.copy(is_like = liked, like_number = number.toString()))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
