/*
 * Robolectric tests of the launch and main screens. They cover how the launcher routes a user who
 * is signed out versus signed in, how the bottom tab buttons swap the hidden fragment and recolour
 * their titles, how the first-run dialog behaves, and how the update check compares the installed
 * version name with the server's versions rows. setUp calls Backend.start before each test. Each
 * test then builds an activity with Robolectric and calls Backend.settle after every launch or
 * click, before it asserts anything. All tests except the first-run one set the "isTest"
 * preference before MainActivity starts.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.app.Dialog
import android.widget.ImageView
import android.widget.ProgressBar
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import jfjj.server.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Base URL returned by Backend.start; only the update test uses it, to upload the file that
     * the app later downloads.
     */
    private lateinit var server: String

    @Before
    fun setUp() {
        server = Backend.start()
    }

    /**
     * setup() runs the activity through create, start and resume. The settle that follows lets
     * work queued by those callbacks finish before the caller inspects the screen.
     */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Backend.settle()
        return activity
    }

    /**
     * Reads the text colour of the title inside a NativeTabButton, which the tests use to tell the
     * selected tab from the others.
     */
    private fun titleColor(activity: MainActivity, id: Int) =
        activity.findViewById<NativeTabButton>(id).findViewById<TextView>(R.id.tab_btn_title).currentTextColor

    @Test
    fun theLauncherOpensSignInForANewUserAndHomeForASignedInOne() {
        val app = RuntimeEnvironment.getApplication()
        // Takes the launcher class from the package's launch intent by reflection, so the splash
        // class is not written into the test. It returns the class name of whatever the splash
        // screen starts next.
        fun launch(): String {
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val splash = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
            // The splash picture has to be loaded before its drawable can be checked as non-null.
            Backend.settlePictures(splash.window.decorView)
            assertNotNull(splash.findViewById<ImageView>(R.id.iv_splash).drawable)
            // Advances the paused main looper by three seconds so the splash screen's delayed step
            // runs; the splash must be finishing afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertTrue(splash.isFinishing)
            return shadowOf(splash).nextStartedActivity.component!!.className
        }
        // With no signed-in user the launcher leads to LoginActivity; after Backend.signIn the
        // same path leads to MainActivity.
        assertEquals(LoginActivity::class.java.name, launch())
        Backend.signIn()
        assertEquals(MainActivity::class.java.name, launch())
    }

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

        // The click goes to tab_btn_container inside the button, not to the NativeTabButton
        // itself.
        activity.findViewById<NativeTabButton>(R.id.tab_text).findViewById<View>(R.id.tab_btn_container).performClick()
        Backend.settle()
        assertTrue(home.isHidden)
        assertFalse(tests.isHidden)
        assertEquals(selected, titleColor(activity, R.id.tab_text))
        // Switching tabs must also take the selected colour away from the home title, not only add
        // it to the tests title.
        assertNotEquals(selected, titleColor(activity, R.id.tab_home))
    }

    @Test
    fun firstRunPromptShowsOnceAndGoOpensTheTestsTab() {
        val activity = start()
        // getLatestDialog returns the most recently shown dialog, which here is the first-run
        // prompt.
        val prompt: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.findViewById<TextView>(R.id.tv_ok).performClick()
        Backend.settle()
        assertFalse(prompt.isShowing)
        assertFalse(activity.supportFragmentManager.findFragmentById(R.id.fm_text)!!.isHidden)

        // Clearing Robolectric's record of dialogs means a null on the second start proves that no
        // new dialog was shown. The prompt's shown-once state therefore carries across the two
        // starts within this test.
        ShadowDialog.reset()
        start()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun newerVersionDownloadsWithProgressAndAnUnsignedFileFails() {
        PreferenceUtils.putBoolean("isTest", true)
        // Every versions row in StandInServer.store is set to "9.0", which makes the server's
        // version differ from the installed one.
        StandInServer.store!!.rows("versions").forEach { it.addProperty("version", "9.0") }
        // 64 KiB whose bytes repeat 0..255 (toByte wraps each index); the test expects this file
        // to reach full progress and then fail.
        val file = ByteArray(64 * 1024) { it.toByte() }
        // PUT stores the bytes at the update path on the server, so the download started by tv_yes
        // has content to fetch.
        OkHttpClient().newCall(Request.Builder().url("$server/app/update.apk")
            .put(RequestBody.create(null, file)).build()).execute().close()
        // The storage permissions are granted before the activity starts, so the download path
        // runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val activity = start()
        val update: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本9.0", update.findViewById<TextView>(R.id.text_info).text.toString())
        update.findViewById<TextView>(R.id.tv_yes).performClick()
        Backend.settle()
        // The progress bar must reach 100 before the failure toast, which shows the whole file
        // arrived and that the failure comes after the download.
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progress_bar_h).progress)
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTwoDigitMinorVersionCountsAsNewer() {
        PreferenceUtils.putBoolean("isTest", true)
        val app = RuntimeEnvironment.getApplication()
        // Installed "1.9" against server "1.10". Comparing the minor parts as numbers (9 < 10)
        // makes 1.10 newer. A string comparison ("1.10" < "1.9") or a decimal one (1.10 < 1.9)
        // would not.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.9"
        StandInServer.store!!.rows("versions").forEach { it.addProperty("version", "1.10") }
        start()
        assertEquals("发现新版本1.10", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_info).text.toString())

        ShadowDialog.reset()
        // The same comparison is reached a second time through SettingActivity's check_version
        // button, and it must show the same dialog text.
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.check_version).performClick()
        Backend.settle()
        assertEquals("发现新版本1.10", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_info).text.toString())
    }
}
