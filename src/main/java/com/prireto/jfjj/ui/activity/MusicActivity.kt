/*
 * Hosts a two-tab music screen whose pager shows a find fragment and a collection fragment.
 * initData attaches the tab layout to the pager, then builds the fragment and title lists in
 * matching order and binds them to the pager adapter. useEventBus returns true, and onEvent closes
 * the screen when an EventBean with key 263 arrives on the main thread.
 */
package com.prireto.jfjj.ui.activity

import androidx.fragment.app.Fragment
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MyViewPagerAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.ui.fragment.MusicCollectFragment
import com.prireto.jfjj.ui.fragment.MusicFindFragment
import com.prireto.jfjj.util.eventBus.EventBean
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_music.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class MusicActivity : BaseActivity() {
    private var adapter: MyViewPagerAdapter? = null
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var titeList: MutableList<String>

    override fun layoutId() = R.layout.activity_music

    override fun start() {
    }

    override fun useEventBus()=true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventBean) {
        if (messageEvent.key == 263) {
            finish()
        }
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "音乐库"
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
        fragmentList = mutableListOf()
        titeList = mutableListOf()
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // With only two pages, a limit of 2 keeps the neighbouring page alive on both tabs, so
        // switching tabs does not rebuild it.
        viewpager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(viewpager)
        titeList.add("发现音乐")
        titeList.add("我的收藏")
        val fragment = MusicFindFragment()
        val fragment1 = MusicCollectFragment()
        fragmentList.add(fragment)
        fragmentList.add(fragment1)
        // Titles and fragments are paired by index, so both lists must be added to in the same
        // order.
        adapter?.bind(fragmentList, titeList)
    }
}
