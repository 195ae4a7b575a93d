/*
 * Shows topic categories as tabs over a ViewPager, with one TpoicChildFragment per category, and
 * passes on a topic chosen in the search screen as its own result. initView wires the pager
 * adapter and the search bar, then asks the presenter for categories. setData builds each tab's
 * custom view and its fragment in the same loop pass, so tab i and page i belong to the same
 * category. The tab and page listeners keep the two in step and move the tv_index marker to the
 * current one.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MyViewPagerAdapter2
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.TpicBean
import com.prireto.jfjj.mvp.contract.TpoicContract
import com.prireto.jfjj.mvp.presenter.TpoicPresenter
import com.prireto.jfjj.ui.fragment.TpoicChildFragment
import com.prireto.jfjj.util.XImage
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_tpoic.*

import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class TpoicActivity : BaseActivity(), TpoicContract.View {
    private val mPresenter by lazy { TpoicPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }


    override fun layoutId(): Int = R.layout.activity_tpoic

    override fun initData() {

    }

    /**
     * Filled by setData in tab order, which both selection listeners rely on when they map a tab
     * position to a page.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    /**
     * Assigned in initView before mPresenter.getData is called. setData dereferences it with !!,
     * so data must not arrive before initView.
     */
    private var adapter: MyViewPagerAdapter2? = null

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this@TpoicActivity)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this@TpoicActivity)
    }


    override fun initView() {
        fragmentList = ArrayList()
        adapter = MyViewPagerAdapter2(supportFragmentManager)
        viewpager.adapter = adapter

        tv_search.onClick {
            finish()
        }

        ll_search.onClick {
            // Request code 30 is the value onActivityResult checks to recognise the search
            // screen's reply.
            AnkoInternals.internalStartActivityForResult(this@TpoicActivity, TopicSearchActivity::class.java, 30, emptyArray())
        }

        mPresenter.getData()
    }

    // A topic picked in the search screen is passed straight back to the caller
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A search closed without a pick returns a result other than RESULT_OK, which leaves this
        // screen open.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun setData(info: List<TpicBean>) {
        for (i in info.indices){
            val view = LayoutInflater.from(this@TpoicActivity).inflate(R.layout.tablayout_item_home, null)
            val tab = tabLayout.newTab().setCustomView(view)
            tabLayout.addTab(tab)
            val ivItem = view.find<ImageView>(R.id.iv_item)
            val tvItem = view.find<TextView>(R.id.tv_1)
            val tvItem2 = view.find<TextView>(R.id.tv_index)

            // Only the first tab starts with its marker shown, matching the pager's initial page
            // 0.
            if (i == 0) {
                tvItem2.visibility = View.VISIBLE
            }
            XImage.loadImage(ivItem,info[i].img_url,1)
            tvItem.text = info[i].title

            val fragmentChild = TpoicChildFragment()
            val bundle = Bundle()
            // Each child fragment receives its category id under the "id" argument key.
            bundle.putString("id",info[i].id)
            fragmentChild.arguments = bundle
            fragmentList.add(fragmentChild)
        }

        // The limit equals the page count, so with five categories every page stays retained and
        // switching tabs does not recreate fragments.
        viewpager.offscreenPageLimit = fragmentList.size
        adapter!!.bind(fragmentList)
        tabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                try {
                    // Each pass hides the marker on the same selected tab, not on the other tabs.
                    // Hiding the others is done in onPageSelected, which the pager fires when
                    // currentItem changes below.
                    for (i in 0..fragmentList.size - 1) {
                        tab.customView?.find<TextView>(R.id.tv_index)?.visibility = View.INVISIBLE
                    }
                    viewpager.currentItem = tab.position
                    tab.customView?.find<TextView>(R.id.tv_index)?.visibility = View.VISIBLE
                }catch (e: Exception){

                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }
        })

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                try {
                    // Every tab's marker is cleared first, so after the next two lines only the
                    // tab at position shows one.
                    for (i in 0..fragmentList.size - 1) {
                        tabLayout.getTabAt(i)?.customView?.find<TextView>(R.id.tv_index)?.visibility = View.INVISIBLE
                    }
                    // Keeps the tab strip in step with a swipe. A position with no tab makes
                    // getTabAt return null, and the !! throws into the catch below.
                    tabLayout.getTabAt(position)!!.select()
                    tabLayout.getTabAt(position)?.customView?.find<TextView>(R.id.tv_index)?.visibility = View.VISIBLE
                }catch (e: Exception){

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Detaches the presenter that the init block attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
