/*
 * Tests of MainActivity's four bottom tabs on a fixed 360x640dp xhdpi screen. setUp starts the
 * backend, signs in, sets "isTest", builds MainActivity and settles. tab() clicks a bottom button
 * and returns the fragment that button shows. The tests then read RecyclerView adapters, load
 * further pages by scrolling past the end, and check each change both on screen and in
 * StandInServer.store.
 */
package com.prireto.jfjj.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.util.PreferenceUtils
import jfjj.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The four tabs' content, from the app's start, signed in as the seed user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainTabsTest {
    /**
     * Built anew in setUp for each test, so no state on screen carries from one test to the next.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Backend.start()
        Backend.signIn()
        PreferenceUtils.putBoolean("isTest", true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Backend.settle()
    }

    /**
     * Clicks the button's inner container and settles. It then maps the tab button id to the
     * fragment container id it shows; any id other than the four makes the !! throw.
     */
    private fun tab(id: Int): Fragment {
        activity.findViewById<View>(id).findViewById<View>(R.id.tab_btn_container).performClick()
        Backend.settle()
        val fragment = mapOf(R.id.tab_home to R.id.fm_home, R.id.tab_text to R.id.fm_text,
            R.id.tab_shop to R.id.fm_shop, R.id.tab_me to R.id.fm_me)[id]!!
        return activity.supportFragmentManager.findFragmentById(fragment)!!
    }

    /**
     * Depth-first collection of every RecyclerView under v. A RecyclerView found is not searched
     * further, so nested lists inside its rows are left out.
     */
    private fun lists(v: View): List<RecyclerView> =
        if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()

    /**
     * Throws ClassCastException if v is not a RecyclerView, and fails on !! if the list has no
     * adapter yet.
     */
    private fun count(v: View) = (v as RecyclerView).adapter!!.itemCount

    private fun scrollToEnd(list: RecyclerView) {
        // Scrolls far past the end of any loaded page so the list asks for the next one. Callers
        // expect more than 10 items afterwards.
        list.scrollBy(0, 100000)
        Backend.settle()
    }

    @Test
    fun homeSubTabsListTheirContent() {
        val home = tab(R.id.tab_home).requireView()
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        // Five sub-tabs, indices 0 to 4; getTabAt returns null and the !! fails if the layout has
        // fewer.
        for (i in 0 until 5) {
            tabs.getTabAt(i)!!.select()
            Backend.settle()
            // getItem must return the fragment the pager already attached, since requireView
            // throws for a fragment that has no view.
            val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i).requireView()
            // A sub-tab passes if any visible list anywhere under its page has at least one item.
            assertTrue("sub-tab $i lists nothing", lists(page).any { it.isShown && it.adapter!!.itemCount > 0 })
        }
    }

    @Test
    fun recommendFeedPagesOpensAWorkAndLikesIt() {
        val feed = tab(R.id.tab_home).requireView().findViewById<ViewPager>(R.id.viewpager)
            .let { (it.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0).requireView() }
        val rv = feed.findViewById<RecyclerView>(R.id.rv)
        // The first page holds exactly 10 rows, and scrolling to the end must add more.
        assertEquals(10, count(rv))
        scrollToEnd(rv)
        assertTrue(count(rv) > 10)

        // Scrolls back to the top so position 0 has a laid-out view holder to click.
        rv.scrollToPosition(0)
        Backend.settle()
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        val likes = row.findViewById<TextView>(R.id.tv_zan)
        val before = likes.text.toString().toInt()
        likes.performClick()
        Backend.settle()
        // The holder is looked up again after settling because the like may rebind the row; the
        // count must rise by exactly one.
        val after = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_zan)
        assertEquals(before + 1, after.text.toString().toInt())

        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity.component!!.className
        // Either detail screen is accepted, since the first row may be a picture or music work or
        // a video.
        assertTrue(next, next.endsWith("HomeImgOrMusicDetailActivity") || next.endsWith("HomeVideoDetailActivity"))
    }

    @Test
    fun testsTabListsTestsAndPages() {
        val rv = tab(R.id.tab_text).requireView().findViewById<RecyclerView>(R.id.rv)
        assertEquals(10, count(rv))
        scrollToEnd(rv)
        assertTrue(count(rv) > 10)
    }

    @Test
    fun childrenTabShowsCardsPlansActivitiesAndDeletesAChild() {
        val view = tab(R.id.tab_shop).requireView()
        val cards = view.findViewById<ViewPager>(R.id.viewPage2)
        // The seed user starts with two child cards, and deleting one must leave one card.
        assertEquals(2, cards.adapter!!.count)
        assertTrue(count(view.findViewById(R.id.rb_cz)) > 0)
        assertTrue(count(view.findViewById(R.id.rb_fm)) > 0)
        assertTrue(view.findViewById<RecyclerView>(R.id.refresh_view_yybm).getChildAt(0).isShown)
        assertTrue(count(view.findViewById(R.id.rv)) > 0)

        fun texts(v: View): List<TextView> =
            if (v is TextView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
        // Finds the first TextView in the first card whose text equals the delete label, then
        // confirms through the AlertDialog's positive button.
        texts(cards.getChildAt(0)).first { it.text == "删除" }.performClick()
        Backend.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Backend.settle()
        assertEquals(1, cards.adapter!!.count)
        // The server side must agree with the screen: only one children row with user_id "1" may
        // remain.
        assertEquals(1, StandInServer.store!!.rows("children").count { it.get("user_id").asString == "1" })
    }

    @Test
    fun meTabShowsCountersWorksDraftsAndLikes() {
        val view = tab(R.id.tab_me).requireView()
        // createdFromResId shows which mipmap built each icon. At first image_1 is me_tab_zp_s and
        // image_2 is me_tab_xh_n.
        assertEquals(R.mipmap.me_tab_zp_s, shadowOf(view.findViewById<ImageView>(R.id.image_1).drawable).createdFromResId)
        assertEquals(R.mipmap.me_tab_xh_n, shadowOf(view.findViewById<ImageView>(R.id.image_2).drawable).createdFromResId)
        assertEquals("小树妈妈", view.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.works).text.startsWith("作品"))
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        val works = count(rv)
        assertTrue(works > 0)

        view.findViewById<View>(R.id.cg).performClick()
        Backend.settle()
        val drafts = count(rv)
        // After cg the same list shows drafts, whose count must be at least one and fewer than the
        // works count.
        assertTrue(drafts in 1 until works)

        // ll_2 switches the list to likes, which must be non-empty and must make the like view
        // visible.
        view.findViewById<View>(R.id.ll_2).performClick()
        Backend.settle()
        assertTrue(count(rv) > 0)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.like).visibility)
    }
}
