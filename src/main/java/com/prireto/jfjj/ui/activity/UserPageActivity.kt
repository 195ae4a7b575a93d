package com.prireto.jfjj.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.HomeRecordListAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.HomeRecordListBean
import com.prireto.jfjj.bean.UserPageBean
import com.prireto.jfjj.mvp.contract.UserPageContract
import com.prireto.jfjj.mvp.presenter.UserPagePresenter
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_user_page.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * A user's page (个人主页), opened with the extra userId: their head, name, signature, follow and
 * fans counts, a follow button (not on one's own page) and their published works, ten a page.
 */
class UserPageActivity : BaseActivity(), UserPageContract.View {
    private val mPresenter by lazy { UserPagePresenter(this) }
    var list: ArrayList<HomeRecordListBean> = ArrayList()
    lateinit var adapter: HomeRecordListAdapter
    var userId = ""
    // Position of the work whose like was toggled.
    var like_position = 0

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_page
    }

    override fun initView() {
        userId = intent.getStringExtra("userId") ?: ""
        iv_left.onClick {
            finish()
        }
        tv_title.text = "个人主页"
        tv_follow.onClick {
            mPresenter.is_follow(userId)
        }
    }

    override fun initData() {
        // The adapter's rows hold Fresco views, which can only inflate once Fresco is set up. Its byte buffers are kept
        // on the Java heap (BUFFER_MEMORY), which needs none of Fresco's native libraries.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(applicationContext, ImagePipelineConfig.newBuilder(applicationContext)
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
        //下拉刷新 上啦加载
        refreshLayout.setOnRefreshListener {
            // A refresh reloads the profile as well as the first page of works.
            p = 1
            mPresenter.getData(userId)
            mPresenter.personal_homepage_recommend_list(p, userId)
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
                mPresenter.personal_homepage_recommend_list(p, userId)
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    override fun start() {
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun setData(info: UserPageBean) {
        XImage.headImage(iv_head, info.head_pic, 1)
        tv_name.text = info.nick_name
        tv_sign.text = info.sign
        tv_follow_number.text = "关注 ${info.follow_number}"
        tv_fans_number.text = "粉丝 ${info.fans_number}"
        // No follow button on one's own page.
        if (PreferenceUtils.getString("user_id") == info.user_id) {
            tv_follow.visibility = View.GONE
        } else {
            tv_follow.visibility = View.VISIBLE
            if (info.is_follow == 0) {
                tv_follow.text = "关注"
                tv_follow.setTextColor(Color.parseColor("#ffffff"))
                tv_follow.setBackgroundResource(R.drawable.bg_z_5)
            } else {
                tv_follow.text = "已关注"
                tv_follow.setTextColor(Color.parseColor("#232323"))
                tv_follow.setBackgroundResource(R.drawable.bg_z_3)
            }
        }
    }

    /**
     * The server toggled the follow: show its message and reload the profile, whose button and
     * fans count then show the new state.
     */
    override fun is_follow(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        mPresenter.getData(userId)
    }

    /**
     * The server toggled the like: show its message and flip the row's like and count to match.
     */
    override fun is_like(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        val item = adapter.data.getOrNull(like_position) ?: return
        val liked = if (item.is_like == 0) 1 else 0
        val number = (item.like_number.toIntOrNull() ?: 0) + if (liked == 1) 1 else -1
        adapter.setData(like_position, item.copy(is_like = liked, like_number = number.toString()))
    }

    /**
     * Page 1 replaces the works and later pages append to them. An empty later page steps p back
     * and turns load-more off.
     */
    override fun personal_homepage_recommend_list(info: List<HomeRecordListBean>) {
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

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
