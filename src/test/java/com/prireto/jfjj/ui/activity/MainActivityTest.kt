package com.prireto.jfjj.ui.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.ui.fragment.BottonTab1Fragment
import com.prireto.jfjj.ui.fragment.BottonTab2Fragment
import com.prireto.jfjj.util.NativeTabButton
import com.prireto.jfjj.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() {
        Backend.start()
    }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Backend.settle()
        return activity
    }

    private fun titleColor(activity: MainActivity, id: Int) =
        activity.findViewById<NativeTabButton>(id).findViewById<TextView>(R.id.tab_btn_title).currentTextColor

    @Test
    fun startsOnTheHomeTabAndEachButtonShowsItsTab() {
        PreferenceUtils.putBoolean("isTest", true)
        val activity = start()
        val fm = activity.supportFragmentManager
        val home = fm.findFragmentById(R.id.fm_home) as BottonTab1Fragment
        val tests = fm.findFragmentById(R.id.fm_text) as BottonTab2Fragment
        assertFalse(home.isHidden)
        assertTrue(tests.isHidden)
        val selected = activity.getColor(R.color.tab_select)
        assertEquals(selected, titleColor(activity, R.id.tab_home))

        activity.findViewById<NativeTabButton>(R.id.tab_text).findViewById<View>(R.id.tab_btn_container).performClick()
        Backend.settle()
        assertTrue(home.isHidden)
        assertFalse(tests.isHidden)
        assertEquals(selected, titleColor(activity, R.id.tab_text))
        assertNotEquals(selected, titleColor(activity, R.id.tab_home))
    }

    @Test
    fun firstRunPromptShowsOnceAndGoOpensTheTestsTab() {
        val activity = start()
        val prompt: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.findViewById<TextView>(R.id.tv_ok).performClick()
        Backend.settle()
        assertFalse(prompt.isShowing)
        assertFalse(activity.supportFragmentManager.findFragmentById(R.id.fm_text)!!.isHidden)

        ShadowDialog.reset()
        start()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
