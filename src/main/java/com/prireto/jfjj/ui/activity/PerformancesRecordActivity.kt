/*
 * Shows the activity record screen: a title bar with a back button over a TabLayout bound to a
 * ViewPager2 whose pages come from RecordTabAdapter. initView does all the setup, and initData and
 * start are empty. The presenter is attached during construction and detached in onDestroy.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.PerformancesRecordContract
import com.prireto.jfjj.mvp.presenter.PerformancesRecordPresenter
import com.prireto.jfjj.ui.adapter.RecordTabAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_performances_record.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 活动记录
 */
class PerformancesRecordActivity  : BaseActivity(), PerformancesRecordContract.View {


    override fun initView() {

        //返回
        iv_left.onClick {
            finish()
        }
        tv_title.text="活动记录"

        //关闭ViewPager2内部RecyclerView的越界滚动效果
        val childAt: View = view_pager2.getChildAt(0)
        // ViewPager2 keeps its pages in an internal RecyclerView at child index 0; the type check
        // skips the tweak if that child is anything else.
        if (childAt is RecyclerView) {
            childAt.overScrollMode = View.OVER_SCROLL_NEVER
        }
        //设置适配器
        val recordTabAdapter = RecordTabAdapter(this)
        // Set before the mediator below, since TabLayoutMediator.attach() requires the ViewPager2
        // to already have an adapter.
        view_pager2.adapter = recordTabAdapter
        //设置TabLayoutMediator 绑定TabLayout+ViewPager2
        TabLayoutMediator(tab_layout, view_pager2) { tab: TabLayout.Tab, position: Int ->
            when (position) {
                // Only positions 0 and 1 are named; any other position the adapter reports would
                // get a tab with no text.
                0 -> tab.text = "活动"
                1 -> {
                    tab.text = "课程"
                }

            }
        }.attach()

    }

    override fun initData() {
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_performances_record
    }
    private val mPresenter by lazy { PerformancesRecordPresenter(this) }

    /**
     * Runs after mPresenter's delegate is created, so the lazy presenter is built here, during
     * construction.
     */
    init {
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

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
