/*
 * Hosts three tabbed pages (record list, height curve and weight curve) in a ViewPager and gives
 * each fragment the id taken from the launching intent. initView must run before initData, because
 * initData copies id into the fragments' argument Bundle; otherwise the fragments get the default
 * empty string. The add button passes the same id to AddHeightWeightActivity.
 */
package com.prireto.jfjj.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MyViewPagerAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.ui.fragment.GrowCurveFFragment
import com.prireto.jfjj.ui.fragment.RecordListFragment
import com.prireto.jfjj.ui.fragment.WeightGurveFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_grow_curve.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 生长曲线
 *
 */
class GrowCurveActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_grow_curve
    }

    override fun start() {

    }

    var id = ""
    override fun initView() {
        // A missing extra comes back null, and toString turns it into the text "null" rather than
        // an empty id.
        id = intent.getStringExtra("id").toString()


        iv_left.onClick {
            finish()
        }
        tv_title.text = "生长曲线"
        iv_right.setImageResource(R.mipmap.btn_add)
        iv_right.onClick {
            startActivity<AddHeightWeightActivity>("id" to id)
        }

    }


    private lateinit var fragmentList: MutableList<Fragment> //viewpager的fragment集合
    private lateinit var titeList: MutableList<String> //标签集合
    private var adapter: MyViewPagerAdapter? = null

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        fragmentList = ArrayList()
        titeList = ArrayList()
        adapter = MyViewPagerAdapter(supportFragmentManager)

        viewpager.adapter = adapter

        // With three pages and a limit of 2, every page stays in range of any other (from page 0,
        // pages 1 and 2 are kept), so swiping never drops a fragment.
        viewpager.offscreenPageLimit = 2

        tabLayout.setupWithViewPager(viewpager)

        titeList.add("记录列表")
        titeList.add("身高曲线")
        titeList.add("体重曲线")


        val addDoctorsFragment = RecordListFragment()
        val relationshipFragment = GrowCurveFFragment()
        val specialistFragment = WeightGurveFragment()
        // One Bundle instance is shared by all three fragments, so they all read the same id.
        val bundle = Bundle()
        bundle.putString("id", id)
        addDoctorsFragment.arguments = bundle
        relationshipFragment.arguments = bundle
        specialistFragment.arguments = bundle

        fragmentList.add(addDoctorsFragment)
        fragmentList.add(relationshipFragment)
        fragmentList.add(specialistFragment)

        // Fragments and titles pair by index, so both lists must keep the same order and length.
        adapter?.bind(fragmentList, titeList)


    }

}
