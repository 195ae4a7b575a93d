/*
 * Home screen fragment that hosts five child pages in a ViewPager with matching TabLayout tabs,
 * and shows or hides a badge based on a count the presenter fetches. initView builds the pages and
 * titles in a fixed order, binds them to the adapter and listens for tab selection. Selecting a
 * tab stops video playback, except on index 3, and asks that page to refresh. update sends the
 * count request, and the presenter reports back through setData. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.prireto.jfjj.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JZVideoPlayer
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MyViewPagerAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.HomeMessageBean
import com.prireto.jfjj.mvp.contract.HomeContract
import com.prireto.jfjj.mvp.presenter.HomePresenter
import com.prireto.jfjj.ui.activity.HomeSeachActivity
import com.prireto.jfjj.ui.activity.MessageActivity
import com.prireto.jfjj.ui.activity.SignInActivity
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.eventBus.Event
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BottonTab1Fragment : BaseFragment(), HomeContract.View {

    /**
     * Created on first access, which needs the fragment to be attached to an activity because of
     * requireActivity.
     */
    private val mPresenter: HomePresenter by lazy { HomePresenter(requireActivity()) }
    var homeRecomendFragment: HomeRecomendFragment? = null
    var familyStyleFragment: FamilyStyleFragment? = null
    var familyStyle2Fragment: FamilyStyle2Fragment? = null
    var housekeepingFragment: HousekeepingFragment? = null
    var grassrootsPracticeFragment: GrassrootsPracticeFragment? = null

    /**
     * lateinit, filled in initView; reading it before then throws.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var titeList: MutableList<String>
    private var adapter: MyViewPagerAdapter? = null
    /**
     * Position of the tab selected most recently, written by the tab listener.
     */
    var num = 0
    /**
     * Presenter callback: any number above zero shows the badge view, and zero or a negative
     * number hides it with GONE.
     */
    override fun setData(info: HomeMessageBean) {
        if (info.number > 0) {
            requireView().findViewById<View>(R.id.v_line_num2).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.v_line_num2).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The page name matches onPageEnd in onPause, so each visit is recorded as one start and
        // end pair.
        MobclickAgent.onPageStart("首页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("首页")
    }

    override fun initView() {
        mPresenter.attachView(this)
        requireView().findViewById<View>(R.id.iv_sing_in).onClick { requireActivity().startActivity<SignInActivity>() }     // 跳转签到页
        requireView().findViewById<View>(R.id.et_search).onClick { requireActivity().startActivity<HomeSeachActivity>() }   // 跳转搜索页
            // Each call creates new lists and new child fragment instances, replacing the ones
            // held in the fields.
            fragmentList = ArrayList()
            titeList = ArrayList()
            adapter = MyViewPagerAdapter(childFragmentManager)
            homeRecomendFragment = HomeRecomendFragment()
            familyStyleFragment = FamilyStyleFragment()
            familyStyle2Fragment = FamilyStyle2Fragment()
            housekeepingFragment = HousekeepingFragment()
            grassrootsPracticeFragment = GrassrootsPracticeFragment()
            // The insertion order sets the page positions: 0 recommend, 1 familyStyle2, 2
            // housekeeping, 3 familyStyle, 4 grassroots. titeList and setNewData rely on the same
            // indices.
            fragmentList.add(homeRecomendFragment!!)
            fragmentList.add(familyStyle2Fragment!!)
            fragmentList.add(housekeepingFragment!!)
            fragmentList.add(familyStyleFragment!!)
            fragmentList.add(grassrootsPracticeFragment!!)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // With five pages, a limit of 5 covers every other page, so no page is destroyed while
        // moving between tabs.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 5
        // The tabs take their labels from the adapter's page titles, which bind supplies further
        // down.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        requireView().findViewById<View>(R.id.message).onClick { requireActivity().startActivity<MessageActivity>() }               // 跳转消息中心页
        titeList.add("推荐")
        titeList.add("家庭")
        titeList.add("家教")
        titeList.add("家风")
        titeList.add("基层社会治理实践")
        adapter?.bind(fragmentList, titeList)
        // Only a new selection triggers a refresh; reselecting the current tab does nothing.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                num = tab.position
                setNewData(num)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
    /**
     * Example: choosing index 2 releases all videos and then calls housekeepingFragment.update().
     * Index 3 keeps any video playing, and index 0 triggers no update at all.
     */
    private fun setNewData(num: Int) {
        if (num != 3)
            JZVideoPlayer.releaseAllVideos()
        when (num) {
            1 -> if (familyStyle2Fragment != null)
                familyStyle2Fragment!!.update()
            2 -> if (housekeepingFragment != null)
                housekeepingFragment!!.update()
            3 -> if (familyStyleFragment != null)
                familyStyleFragment!!.update()
            4 -> if (grassrootsPracticeFragment != null)
                grassrootsPracticeFragment!!.update()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun lazyLoad() {

    }
    override fun useEventBus(): Boolean {
        return true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        messageEvent.code
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    fun update(){
        val param = HttpParams()
        // If no user is logged in, the token is passed as null. The result arrives through
        // setData.
        param.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/Push/get_index_push_number",param)
    }

}
