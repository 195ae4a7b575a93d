/*
 * Starts MainActivity under Robolectric with the seeded user signed in, moves to the children tab
 * and drives its screens against a freshly started server. Screens are chained the way the system
 * would chain them. open() builds the screen the previous one started and stops that previous one.
 * back() destroys the finished screen and restarts the one below it, so it reloads. settle() waits
 * out requests and short posted delays between steps. Results are checked twice, on screen through
 * views found by id, text or fixed layout paths, and on the server through api() calls that send
 * the seeded token outside the app's own client.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.util.NativeTabButton
import com.prireto.jfjj.util.PreferenceUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The children tab and the screens it leads to, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChildrenJobsTest {
    /**
     * The address the server was started on. api() and served() use it, and one test points the
     * app back at it.
     */
    private lateinit var server: String

    @Before
    fun setUp() {
        // Each test starts with a fresh server, the seeded user signed in and both preferences set
        // before any screen is built.
        server = Backend.start()
        Backend.signIn()
        PreferenceUtils.putBoolean("isTest", true)
        PreferenceUtils.putInt("me99", 1)
        // the gallery ignores a tap that comes within 800 ms of the last one, in any test
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // Every media source reports a length of 60 seconds and prepares with no delay, so audio
        // starts at once and can be checked as playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
    }

    // ---- helpers ----

    private fun settle() {
        // Settles requests, moves the main clock 100 ms so briefly delayed tasks run, then settles
        // again for any requests those tasks fired.
        Backend.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Backend.settle()
    }

    /** The app started, on the children tab. */
    private fun childrenTab(): ActivityController<MainActivity> {
        // setup() runs create, start and resume; the tab is tapped through its container view,
        // like the me tab in the account tests.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        main.get().findViewById<NativeTabButton>(R.id.tab_shop).findViewById<View>(R.id.tab_btn_container).tap()
        settle()
        return main
    }

    /**
     * The children tab's fragment view; it fails if the fragment is not attached.
     */
    private fun ActivityController<MainActivity>.tab(): View = get().supportFragmentManager.findFragmentById(R.id.fm_shop)!!.requireView()

    /** The screen [from] started last, started as the app starts it; [from] goes to the background. */
    private fun <T : Activity> open(from: ActivityController<*>, cls: Class<T>): ActivityController<T> {
        // Settles first so a start that was still queued is recorded. The intent is taken from the
        // opening screen's own shadow and must name cls.
        settle()
        val intent = shadowOf(from.get()).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The opening screen is paused and stopped so back() can later restart it; restart needs a
        // stopped activity.
        from.pause().stop()
        val next = Robolectric.buildActivity(cls, intent).setup()
        settle()
        return next
    }

    /** Back to [to] once the screen above it has finished. */
    private fun back(from: ActivityController<*>, to: ActivityController<*>) {
        // Fails if the screen above did not finish itself. Restarting the screen below runs its
        // restart, start and resume again, which the list checks after back() depend on.
        assertTrue(from.get().isFinishing)
        from.pause().stop().destroy()
        to.restart().start().resume()
        settle()
    }

    /**
     * Depth first in child order; returns the first TextView whose whole text equals text, or
     * null.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    /** A tap, and what it starts (Anko's onClick runs its block on the next main-loop turn). */
    private fun View.tap() {
        performClick()
        settle()
    }

    /**
     * Every click settles afterwards, so whatever the tap starts or requests has finished before
     * the next step.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).tap()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the picker sheet's submit text. */
    private fun Activity.submitPicker(text: String) = findViewById<View>(android.R.id.content).withText(text)!!.tap()

    /** The child card on the tab that shows [name]. */
    private fun ActivityController<MainActivity>.card(name: String): View {
        // Pages through the pager, settling on each page so its views exist. It returns the first
        // pager child holding the name and leaves the pager on that page. It fails if no page has
        // a card with that name.
        val pager = tab().findViewById<ViewPager>(R.id.viewPage2)
        for (page in 0 until pager.adapter!!.count) {
            pager.currentItem = page
            settle()
            for (i in 0 until pager.childCount) if (pager.getChildAt(i).withText(name) != null) return pager.getChildAt(i)
        }
        throw AssertionError("no card for $name")
    }

    /** The names on the tab's child cards (ViewFactory: card > top row > info > name). */
    private fun ActivityController<MainActivity>.cardNames(): Set<String> {
        val pager = tab().findViewById<ViewPager>(R.id.viewPage2)
        // A hidden pager counts as no cards at all.
        if (pager.visibility != View.VISIBLE) return emptySet()
        val names = HashSet<String>()
        for (page in 0 until pager.adapter!!.count) {
            pager.currentItem = page
            settle()
            // The pager also holds pages next to the current one, so one card can be seen more
            // than once; the set keeps each name once.
            for (i in 0 until pager.childCount) {
                // Fixed layout path: child 0 of the card, then child 1 of that, then its first
                // child, the name TextView.
                val top = (pager.getChildAt(i) as ViewGroup).getChildAt(0) as ViewGroup
                names.add(((top.getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text.toString())
            }
        }
        return names
    }

    private fun RecyclerView.row(i: Int): View {
        // Turns a data index into an adapter position by adding any BaseQuickAdapter header rows;
        // with one header, row(0) is position 1.
        val position = i + ((adapter as? BaseQuickAdapter<*, *>)?.headerLayoutCount ?: 0)
        // A row not laid out yet is scrolled to and settled once. If it is still not bound after
        // that, the test fails.
        if (findViewHolderForAdapterPosition(position) == null) {
            scrollToPosition(position)
            settle()
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Counts the adapter's data, so rows off screen are included; it fails for adapters other than
     * BaseQuickAdapter.
     */
    private fun RecyclerView.rows(): Int = (adapter as BaseQuickAdapter<*, *>).data.size

    /** A picture on the phone, handed to [screen] as the gallery's answer to the pick it asked for. */
    private fun pick(screen: Activity) {
        // nanoTime keeps repeated picks in one test from sharing a file. The file holds a real 8x8
        // JPEG.
        val file = File(screen.cacheDir, "pick${System.nanoTime()}.jpg")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        // path and compressPath both point at the written file, with isCompressed set.
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        // Drains the screen's for-result starts until one has a request code of 0 or more. The
        // sequence ends at the first null, so none found gives null and fails the next line.
        val request = generateSequence { shadowOf(screen).nextStartedActivityForResult }.firstOrNull { it.requestCode >= 0 }
        assertTrue("the gallery was not asked for", request != null)
        shadowOf(screen).receiveResult(request!!.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        settle()
    }

    /** Waits for an upload on its own thread and the save that follows. */
    private fun settleUntil(done: () -> Boolean) {
        // Settles until done() holds or 15 seconds of wall time pass. Timing out does not fail
        // here; the caller's next check, such as back()'s isFinishing assertion, does.
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) settle()
    }

    private fun api(path: String, vararg params: Pair<String, String>): JsonObject {
        // A form POST carrying the seeded token plus params, sent with a separate OkHttpClient
        // straight to the server. The reply body is parsed as a JSON object.
        val body = FormBody.Builder().add("token", "seed-token").apply { params.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url("$server/Api/$path").post(body).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    private fun served(url: String): Boolean {
        val path = url.substringAfter("://").substringAfter('/')
        OkHttpClient().newCall(Request.Builder().url("$server/$path").build()).execute().use { return it.code() == 200 }
    }

    private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())

    // ---- 1. children ----

    @Test
    fun addEditAndDeleteAChildFromTheChildrenTab() {
        val main = childrenTab()
        // The seeded user starts with two children.
        assertEquals(setOf("小树", "小花"), main.cardNames())

        main.tab().findViewById<View>(R.id.tv_add_baobao).tap()
        val add = open(main, AddBaobaoActivity::class.java)
        add.get().findViewById<EditText>(R.id.et_child_name).setText("小果")
        // Choosing girl is stored as child_sex 2, as checked below.
        add.get().click(R.id.ll_girl)
        add.get().click(R.id.tv_birthday)
        // Confirms the date picker on its default, today.
        add.get().submitPicker("完成")
        assertEquals(today(), add.get().text(R.id.tv_birthday))
        add.get().click(R.id.iv_head)
        pick(add.get())
        add.get().click(R.id.tv_right)
        // The avatar upload runs on its own thread before the save, so this waits on wall time
        // until the screen finishes.
        settleUntil { add.get().isFinishing }
        back(add, main)
        assertEquals(setOf("小树", "小花", "小果"), main.cardNames())
        // Found by name among the server's children for the seeded token; first() fails if the new
        // child is missing.
        val added = api("Accompany/getUserChild")["data"].asJsonArray.map { it.asJsonObject }.first { it["child_name"].asString == "小果" }
        assertEquals("2", added["child_sex"].asString)
        // The stored picture URL must be fetchable from this server.
        assertTrue(added["child_img"].asString, served(added["child_img"].asString))

        // The card's edit button opens the same add screen filled with the child's details.
        main.card("小果").withText("编辑")!!.tap()
        val edit = open(main, AddBaobaoActivity::class.java)
        assertEquals("小果", edit.get().text(R.id.et_child_name))
        edit.get().findViewById<EditText>(R.id.et_child_name).setText("小果果")
        edit.get().click(R.id.tv_right)
        settleUntil { edit.get().isFinishing }
        back(edit, main)
        assertEquals(setOf("小树", "小花", "小果果"), main.cardNames())

        main.card("小果果").withText("删除")!!.tap()
        // Confirms the delete dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).tap()
        settle()
        assertEquals(setOf("小树", "小花"), main.cardNames())
    }

    @Test
    fun aChildWithoutANameIsRefused() {
        // An empty id extra opens the add form.
        val add = Robolectric.buildActivity(AddBaobaoActivity::class.java, Intent().putExtra("id", "")).setup()
        add.get().click(R.id.tv_right)
        settle()
        assertEquals("请输入宝宝姓名", ShadowToast.getTextOfLatestToast())
        assertFalse(add.get().isFinishing)
        // The refused save leaves the server's two children untouched.
        assertEquals(2, api("Accompany/getUserChild")["data"].asJsonArray.size())
    }

    // ---- 2. plans and articles ----

    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** The comment popup the screen shows: types [text] and sends it. */
    private fun sendInPopup(text: String) {
        // Reads the app's latest popup window. Sending is a tap, so the settle that follows lets
        // the comment reach the server and the lists refresh.
        val popup = popup()
        popup.findViewById<EditText>(R.id.et_comment).setText(text)
        popup.findViewById<View>(R.id.tv_send).tap()
    }

    @Test
    fun aPlanOpensItsArticlesAndAnArticleIsReadLikedFavouritedAndDiscussed() {
        val main = childrenTab()
        // The first plan row's topic opens that plan's article list.
        main.tab().findViewById<RecyclerView>(R.id.rb_fm).row(0).findViewById<View>(R.id.tv_topic).tap()
        val list = open(main, AccompanyListActivity::class.java)
        assertEquals("做智慧父母", list.get().text(R.id.tv_title))
        val articles = list.get().findViewById<RecyclerView>(R.id.rv)
        assertEquals(3, articles.rows())
        assertEquals("不吼不叫的育儿方法", articles.row(0).findViewById<TextView>(R.id.tv_1).text.toString())

        articles.row(0).tap()
        val screen = open(list, AccDetailsActivity::class.java)
        val article = screen.get()
        assertEquals("不吼不叫的育儿方法", article.text(R.id.tv_title2))
        // Tapping v_line starts the article's audio on the screen's mediaPlayer.
        article.click(R.id.v_line)
        assertTrue(article.mediaPlayer!!.isPlaying)

        // The like count shown is read first, so the check below compares against it plus one.
        val likes = article.text(R.id.tv_like_number).toInt()
        article.click(R.id.tv_like_number)
        article.click(R.id.iv_is_favorite)
        assertEquals((likes + 1).toString(), article.text(R.id.tv_like_number))
        // Article 30 is the one opened above; the server must now mark it as liked and favourited
        // for the seeded user.
        val held = api("Accompany/getAccompanyArticleDetail", "id" to "30")["data"].asJsonObject
        assertEquals(1, held["is_like"].asInt)
        assertEquals(1, held["is_favorite"].asInt)

        article.click(R.id.tv_hf)
        sendInPopup("很有帮助")
        val comments = article.findViewById<RecyclerView>(R.id.rv)
        // The new comment is the first row of the article's comment list.
        assertEquals("很有帮助", comments.row(0).findViewById<TextView>(R.id.textView2).text.toString())
        comments.row(0).findViewById<View>(R.id.tv_hufu).tap()
        sendInPopup("同感")
        // Before this unfold, the reply above was sent from the first comment's own reply button.
        comments.row(0).findViewById<View>(R.id.tv_unfold).tap()
        val thread = open(screen, AccCommentDetailsActivity::class.java).get()
        assertEquals("很有帮助", thread.text(R.id.comment_info))
        val replies = thread.findViewById<RecyclerView>(R.id.rv)
        // The thread starts with the one reply sent from the article screen.
        assertEquals(1, replies.rows())
        thread.click(R.id.tv_hf)
        sendInPopup("谢谢分享")
        assertEquals(2, replies.rows())
        // A set, since the order of the two replies is not checked.
        assertEquals(setOf("同感", "谢谢分享"), (0..1).map { replies.row(it).findViewById<TextView>(R.id.comment_info).text.toString() }.toSet())
    }

    @Test
    fun searchingAgainStartsFromTheFirstPage() {
        val main = childrenTab()
        main.tab().findViewById<View>(R.id.ll_search).tap()
        val search = open(main, AccompanySearchActivity::class.java).get()
        val results = search.findViewById<RecyclerView>(R.id.rv)
        search.findViewById<EditText>(R.id.et_search).setText("支招")
        search.click(R.id.tv_right)
        // The first search page holds ten results. Scrolling far past the end loads a second page
        // of ten.
        assertEquals(10, results.rows())
        results.scrollBy(0, 100000)
        settle()
        assertEquals(20, results.rows())

        search.findViewById<EditText>(R.id.et_search).setText("睡眠")
        search.click(R.id.tv_right)
        // A new search replaces the list rather than appending to it, so one result remains.
        assertEquals(1, results.rows())
        assertEquals("宝宝睡眠规律", results.row(0).findViewById<TextView>(R.id.tv_1).text.toString())
    }

    @Test
    fun leavingAVideoAndAudioArticleStopsAndReleasesItsAudio() {
        // Article 3 is opened directly, without going through a plan list.
        val screen = Robolectric.buildActivity(AccDetailsActivity::class.java, Intent().putExtra("id", "3")).setup()
        settle()
        val article = screen.get()
        article.click(R.id.v_line)
        val player = article.mediaPlayer!!
        assertTrue(player.isPlaying)
        // Pausing the screen must stop the audio.
        screen.pause()
        assertFalse(player.isPlaying)
        // Destroying the screen must release the player, which leaves it in the END state.
        screen.stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    // ---- 3. growth milestones ----

    @Test
    fun aMilestoneWithPhotosIsAddedOpenedEditedAndDeleted() {
        val main = childrenTab()
        main.card("小树").withText("成长大事记")!!.tap()
        val listC = open(main, GorwBigActivity::class.java)
        val events = listC.get().findViewById<RecyclerView>(R.id.rv)
        // The list shows ten events before the new one is added.
        assertEquals(10, events.rows())

        listC.get().click(R.id.iv_right)
        val addC = open(listC, AddGorwBigActivity::class.java)
        val add = addC.get()
        add.findViewById<EditText>(R.id.et_context).setText("第一次游泳")
        add.findViewById<EditText>(R.id.et_sub).setText("在水里玩得很开心")
        val grid = add.findViewById<GridView>(R.id.mGridView)
        // Position 0 of the photo grid opens the gallery, which pick() then answers.
        grid.performItemClick(null, 0, 0)
        pick(add)
        // With one photo picked, the grid's adapter reports two entries.
        assertEquals(2, grid.adapter.count)
        add.click(R.id.tv_right)
        settleUntil { add.isFinishing }
        back(addC, listC)
        // The new event comes back as the first row once the list screen resumes.
        assertEquals("第一次游泳", events.row(0).findViewById<TextView>(R.id.tv_grow_title).text.toString())

        events.row(0).tap()
        val detailsC = open(listC, GorwBigDetailsActivity::class.java)
        val details = detailsC.get()
        assertEquals("在水里玩得很开心", details.text(R.id.tv_content))
        val photos = details.findViewById<RecyclerView>(R.id.rv)
        // The details screen shows the one photo added, and its URL must be served.
        assertEquals(1, photos.rows())
        val photo = (photos.adapter as BaseQuickAdapter<*, *>).data[0] as com.prireto.jfjj.bean.GorwBigDetailsBean.EventImgBean
        assertTrue(photo.img_src, served(photo.img_src))

        details.click(R.id.iv_right)
        // The details screen's right button opens a popup whose edit entry reopens the add screen
        // filled with this event.
        popup().findViewById<View>(R.id.ll_edit).tap()
        val editC = open(detailsC, AddGorwBigActivity::class.java)
        assertEquals("第一次游泳", editC.get().text(R.id.et_context))
        editC.get().findViewById<EditText>(R.id.et_context).setText("第一次学游泳")
        editC.get().click(R.id.tv_right)
        settleUntil { editC.get().isFinishing }
        back(editC, detailsC)
        // Coming back from editing, the details screen shows the new title and still has its one
        // photo.
        assertEquals("第一次学游泳", details.text(R.id.tv_title2))
        assertEquals(1, photos.rows())

        details.click(R.id.iv_right)
        popup().findViewById<View>(R.id.ll_del).tap()
        // Deleting needs the popup entry and then the dialog's positive button; the details screen
        // finishes itself.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).tap()
        back(detailsC, listC)
        // With the new event gone, the first row is the event that led the list before.
        assertEquals("第一次登台表演", events.row(0).findViewById<TextView>(R.id.tv_grow_title).text.toString())
    }

    // ---- 4. height and weight ----

    private fun GrowCurveActivity.chart(page: Int) = supportFragmentManager.fragments[page].requireView().findViewById<LineChart>(R.id.chart)

    /** The child's points on a curve chart (its third line). */
    private fun LineChart.childPoints() = data.getDataSetByIndex(2).entryCount

    @Test
    fun heightAndWeightRecordsShowInTheListAndOnBothCurves() {
        val main = childrenTab()
        main.card("小树").withText("生长曲线")!!.tap()
        val curvesC = open(main, GrowCurveActivity::class.java)
        val curves = curvesC.get()
        val records = curves.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rv)
        // Eight seeded records, each also plotted on both charts.
        assertEquals(8, records.rows())
        assertEquals(8, curves.chart(1).childPoints())
        assertEquals(8, curves.chart(2).childPoints())

        curves.click(R.id.iv_right)
        val addC = open(curvesC, AddHeightWeightActivity::class.java)
        addC.get().findViewById<EditText>(R.id.et_height).setText("105")
        addC.get().findViewById<EditText>(R.id.et_weight).setText("17")
        addC.get().findViewById<EditText>(R.id.et_context).setText("幼儿园体检")
        addC.get().click(R.id.tv_right)
        back(addC, curvesC)
        assertEquals(9, records.rows())
        // The height typed as 105 is shown as a decimal in the row text.
        assertEquals("身高 105.0cm", records.row(0).findViewById<TextView>(R.id.tv_height).text.toString())
        assertEquals("幼儿园体检", records.row(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(9, curves.chart(1).childPoints())
        assertEquals(9, curves.chart(2).childPoints())

        // The row's iv_add button asks to delete the record, and the positive button confirms it.
        records.row(0).findViewById<View>(R.id.iv_add).tap()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).tap()
        assertEquals(8, records.rows())
        assertEquals(8, curves.chart(1).childPoints())
        // The server agrees with the screen's count after the delete.
        assertEquals(8, api("Accompany/getGrowthRecord", "child_id" to "1")["data"].asJsonArray.size())
    }

    // ---- 5. vaccines ----

    @Test
    fun aVaccinationIsRecordedWithItsStatusAndDate() {
        val main = childrenTab()
        main.card("小树").withText("接种信息")!!.tap()
        val listC = open(main, VaccineListActivity::class.java)
        val vaccines = listC.get().findViewById<RecyclerView>(R.id.rv)
        // The seeded list has fifteen vaccines. Row 10 is a first dose not yet given.
        assertEquals(15, vaccines.rows())
        assertEquals("未接种", vaccines.row(10).findViewById<TextView>(R.id.tv_btn).text.toString())
        assertEquals("( 第1剂)", vaccines.row(10).findViewById<TextView>(R.id.tv_vaccine_num).text.toString())

        vaccines.row(10).tap()
        val addC = open(listC, AddVaccineActivity::class.java)
        val add = addC.get()
        assertEquals("甲肝减毒活疫苗", add.text(R.id.tv_title))
        // Confirms the status picker's default choice, which marks the dose as given.
        add.click(R.id.tv_state)
        add.submitPicker("确定")
        assertEquals("已接种", add.text(R.id.tv_state))
        add.click(R.id.tv_right)
        // A given dose with no date is refused with a toast, and the screen stays open.
        assertEquals("请选择接种时间", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        add.click(R.id.tv_time)
        // The date picker confirms its default, today, which the server must then store.
        add.submitPicker("完成")
        add.click(R.id.tv_right)
        back(addC, listC)
        assertEquals("已接种", vaccines.row(10).findViewById<TextView>(R.id.tv_btn).text.toString())
        // The server's row 10 must now hold status 1 and today's date.
        val held = api("Accompany/getChildVaccineRecord", "child_id" to "1")["data"].asJsonArray[10].asJsonObject
        assertEquals(1, held["vaccine_status"].asInt)
        assertEquals(today(), held["vaccine_time"].asString)
    }

    // ---- 6. early-education activities ----

    @Test
    fun anOpenActivityIsSignedUpForAndShowsInMyRecords() {
        val main = childrenTab()
        main.get().click(R.id.cv_enter)
        val listC = open(main, MakeAppointmentActivity::class.java)
        val activities = listC.get().findViewById<RecyclerView>(R.id.refresh_view)
        assertEquals(8, activities.rows())
        // This filter leaves four activities, all with the same status text.
        listC.get().click(R.id.tv_type_3)
        val open = (0 until activities.rows()).map { activities.row(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf("早教体验课：感统训练", "亲子绘本共读会", "周末自然探索营", "家庭教育公益讲座"), open)
        assertTrue((0 until activities.rows()).all { activities.row(it).findViewById<TextView>(R.id.tv_status).text == "报名中" })

        // Row 3 of the filtered list opens its details screen.
        activities.row(3).findViewById<View>(R.id.cv_item).tap()
        val detailsC = open(listC, EarlyEducationDetailsActivity::class.java)
        val details = detailsC.get()
        assertEquals("家庭教育公益讲座", details.text(R.id.tv_details_title))
        assertEquals("立即报名", details.text(R.id.tv_button_status))
        details.click(R.id.cv_button)
        // Signing up changes the button's text.
        assertEquals("已报名", details.text(R.id.tv_button_status))
        details.click(R.id.iv_left)
        back(detailsC, listC)

        listC.get().click(R.id.ll_record)
        val records = open(listC, PerformancesRecordActivity::class.java).get()
        // Takes the last fragment in the manager and asks it afresh on each call, so it follows
        // the tab change below.
        fun shown() = records.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.rv)
        assertEquals("家庭教育公益讲座", shown().row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("已报名", shown().row(0).findViewById<TextView>(R.id.tv_status).text.toString())
        // The second tab must lead with an expired activity.
        records.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        settle()
        assertEquals("音乐启蒙公开课", shown().row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("已过期", shown().row(0).findViewById<TextView>(R.id.tv_status).text.toString())
    }

    @Test
    fun signingUpBeforeTheDetailsLoadDoesNothing() {
        // a server that takes the request and has not answered yet
        ServerSocket(0).use { silent ->
            System.setProperty("jfjj.server", "http://127.0.0.1:${silent.localPort}")
            val details = Robolectric.buildActivity(EarlyEducationDetailsActivity::class.java, Intent().putExtra("id", "8")).setup().get()
            // Tapped while the details request is still open; the screen must stay.
            details.findViewById<View>(R.id.cv_button).performClick()
            assertFalse(details.isFinishing)
            // Pointed back at the real server before the socket closes, so the settle and the
            // api() check below reach it.
            System.setProperty("jfjj.server", server)
        }
        settle()
        // The user's activity list must not contain activity 8.
        assertEquals(0, api("ActivityList/get_my_activity_list")["data"].asJsonArray.count { it.asJsonObject["activity_id"].asString == "8" })
    }

    // ---- 7. partners ----

    @Test
    fun thePartnerRankingListsEveryInstitutionByScore() {
        val main = childrenTab()
        main.get().click(R.id.tv_more)
        val rank = open(main, PartnerRankActivity::class.java).get()
        val partners = rank.findViewById<RecyclerView>(R.id.rv)
        // Eight partners. The rank shown is position plus one, so row 3 shows 4.
        assertEquals(8, partners.rows())
        assertEquals("阳光早教中心", partners.row(0).findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals("4", partners.row(3).findViewById<TextView>(R.id.tv_top).text.toString())
    }
}
