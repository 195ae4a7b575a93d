package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.SignInAdapter
import com.prireto.jfjj.ui.fragment.BottonTab1Fragment
import com.prireto.jfjj.util.NativeTabButton
import com.prireto.jfjj.util.PreferenceUtils
import jfjj.server.StandInServer
import jfjj.server.Store
import jfjj.server.s
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Calendar

/** The home and tests tab screens: check-in, search, messages, categories, regions, topics, tests. */
@RunWith(RobolectricTestRunner::class)
class HomeTabJobsTest {
    /**
     * Used to build intents, and read through shadowOf for the intents started by any of these
     * screens.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Grows with each open and is only emptied by tearDown.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    private lateinit var origin: String

    @Before
    fun setUp() {
        origin = Backend.start()
        Backend.signIn()
        // The isTest preference is set to true before any screen opens.
        PreferenceUtils.putBoolean("isTest", true)
    }

    @After
    fun tearDown() {
        // Destroys newest first; runCatching lets every remaining controller be torn down even if
        // one throws.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        // A null intent lets Robolectric build a default one for the class; setup runs create,
        // start and resume.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        opened += controller
        settle()
        return controller.get()
    }

    /** Runs the main loop, with a moment for layout, until the server has answered. */
    private fun settle() {
        Backend.settle()
        // 50 ms of main-looper time are idled, and settle is repeated because work run in that
        // time may start new requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Backend.settle()
    }

    /** The next screen started, which must be [cls], with its extras. */
    private fun started(cls: Class<*>): Intent {
        // nextStartedActivity consumes the intent, so each started screen can be checked once; it
        // fails with the expected class name when nothing was started.
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("${cls.simpleName} was not started")
        assertEquals(cls.name, intent.component?.className)
        return intent
    }

    private fun <T : Activity> next(cls: Class<T>): T = open(cls, started(cls))

    private fun back(activity: Activity) {
        // single fails if the activity was not opened here. Pause, stop, restart and resume make
        // the screen run its return path.
        opened.single { it.get() === activity }.pause().stop().restart().resume()
        settle()
    }

    private fun click(v: View) {
        v.performClick()
        settle()
    }

    private fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Reads the static private field "store" through reflection; get(null) works only because the
     * field is static.
     */
    private fun server(): Store = StandInServer::class.java.getDeclaredField("store").run { isAccessible = true; get(null) as Store }

    /**
     * Collects the text of shown TextViews depth first, so hidden branches add nothing and
     * EditText content counts too.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    /** The shown row holding [text], scrolling the list down to it. */
    private fun row(rv: RecyclerView, text: String): View {
        // Checks the laid out rows, then scrolls to position i and settles, up to itemCount + 1
        // checks. For example, 12 items allow 13 checks before the error.
        for (i in 0..rv.adapter!!.itemCount) {
            rows(rv).firstOrNull { text in texts(it) }?.let { return it }
            rv.scrollToPosition(i)
            settle()
        }
        throw AssertionError("no row \"$text\"")
    }

    /**
     * Rows without a shown view of that id are skipped.
     */
    private fun rowTitles(rv: RecyclerView, id: Int) = rows(rv).mapNotNull { it.findViewById<TextView>(id)?.takeIf { t -> t.isShown }?.text?.toString() }

    /**
     * Counts the items loaded into the adapter, not the rows laid out; the cast fails for any
     * other adapter type.
     */
    private fun count(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size
    private fun list(activity: Activity, id: Int = R.id.rv): RecyclerView = activity.findViewById(id)

    /**
     * The home tab's fragment; fails with ClassCastException if R.id.fm_home holds something else.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fm_home) as BottonTab1Fragment

    // ---- 1. check-in ----

    @Test
    fun checkInFromTheHomeTabMarksTodayAndTheStreakGrowsOnceADay() {
        val main = open(MainActivity::class.java)
        click(main, R.id.iv_sing_in)
        val sign = next(SignInActivity::class.java)
        assertEquals("签到", text(sign, R.id.tv_qd))
        // The seed gives user 1 a three-day streak.
        assertEquals("已连续签到3天，继续加油！", text(sign, R.id.tv_lx))
        val cal = Calendar.getInstance()
        // Calendar months are zero-based, hence + 1 for the header.
        assertEquals("${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月", text(sign, R.id.tv_date))
        val grid = list(sign)
        val cells = (grid.adapter as SignInAdapter).data
        // The grid's data holds day numbers as strings; indexOf gives -1 if today is missing,
        // which the next line rejects.
        val today = cells.indexOf(cal.get(Calendar.DAY_OF_MONTH).toString())
        assertTrue(today >= 0)

        click(sign, R.id.tv_qd)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("已签到", text(sign, R.id.tv_qd))
        assertEquals("已连续签到4天，继续加油！", text(sign, R.id.tv_lx))
        // After check-in, the cell for today holds "-1" in place of its day number and its mark
        // image is shown.
        assertEquals("-1", cells[today])
        val cell = grid.findViewHolderForAdapterPosition(today)!!.itemView
        assertTrue(cell.findViewById<ImageView>(R.id.iv_bq).isShown)
        // Exactly one sign_ins row for user 1 today is expected; the second tap must leave it at
        // one and only show a toast.
        assertEquals(1, server().rows("sign_ins").count { it.s("user_id") == "1" && it.s("day") == jfjj.server.today() })

        click(sign, R.id.tv_qd)
        assertEquals("今天已经签到过了，明天再来吧", toast())
        assertEquals(1, server().rows("sign_ins").count { it.s("user_id") == "1" && it.s("day") == jfjj.server.today() })
    }

    // ---- 2. search ----

    @Test
    fun searchByKeywordOpensAResultAndRemembersTheKeyword() {
        val main = open(MainActivity::class.java)
        click(main, R.id.et_search)
        val search = next(HomeSeachActivity::class.java)
        // The seed gives two history keywords and six hot words.
        assertEquals(listOf("家风", "阅读"), rowTitles(list(search), R.id.text))
        assertEquals(6, rowTitles(list(search, R.id.rv2), R.id.text).size)

        val box = search.findViewById<EditText>(R.id.tv_title)
        // A keyword of only spaces is refused with a toast; peekNextStartedActivity checks that
        // nothing started without consuming an intent.
        box.setText("  ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals("搜索内容不能为空", toast())
        assertNull(shadowOf(app).peekNextStartedActivity())

        box.setText("沟通")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        val results = next(HomeSeachListActivity::class.java)
        assertEquals("沟通", text(results, R.id.tv_title))
        // row scrolls the results until the title is found.
        click(row(list(results), "如何与孩子进行有效沟通"))
        assertEquals("1", started(FamilyArticleDetailActivity::class.java).getStringExtra("item_id"))

        back(search)
        // After the return, the new keyword heads the history list.
        assertEquals("沟通", rowTitles(list(search), R.id.text).first())
    }

    @Test
    fun searchFromAHotWordAndFromHistoryThenClearTheHistory() {
        val main = open(MainActivity::class.java)
        click(main, R.id.et_search)
        val search = next(HomeSeachActivity::class.java)
        click(row(list(search, R.id.rv2), "亲子沟通"))
        val results = next(HomeSeachListActivity::class.java)
        assertTrue(rowTitles(list(results), R.id.text).contains("亲子沟通专题"))
        click(row(list(search), "家风"))
        // A history row opens the results with that keyword in "keywords"; started only checks the
        // intent without building the screen.
        assertEquals("家风", started(HomeSeachListActivity::class.java).getStringExtra("keywords"))

        click(search, R.id.del2)
        // Clearing asks for confirmation. Afterwards the list is empty, the clear button is hidden
        // and the server holds no search_history rows for user 1.
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes))
        assertEquals("已清空搜索记录", toast())
        assertEquals(emptyList<String>(), rowTitles(list(search), R.id.text))
        assertFalse(search.findViewById<View>(R.id.del2).isShown)
        assertTrue(server().rows("search_history").none { it.s("user_id") == "1" })
    }

    // ---- 3. messages ----

    @Test
    fun messagesBadgeCategoriesListsAndTargets() {
        val main = open(MainActivity::class.java)
        // The home badge is read once, and the same view is checked again at the end.
        val badge = home(main).requireView().findViewById<View>(R.id.v_line_num2)
        assertTrue(badge.isShown)
        click(main, R.id.message)
        val centre = next(MessageActivity::class.java)
        // All three category dots are shown before any list is opened.
        listOf(R.id.v_line_num1, R.id.v_line_num2, R.id.v_line_num3).forEach { assertTrue(centre.findViewById<View>(it).isShown) }

        click(centre, R.id.system)
        val notices = next(MessageListActivity::class.java)
        assertEquals("消息列表", text(notices, R.id.tv_title))
        val rv = list(notices)
        assertEquals(listOf("乐乐妈关注了你", "今天还没有签到哦", "系统升级通知", "欢迎使用"), rowTitles(rv, R.id.hf))
        // The per-row R.id.d view is hidden on one seeded message and shown on another.
        assertFalse(row(rv, "欢迎使用").findViewById<View>(R.id.d).isShown)
        assertTrue(row(rv, "系统升级通知").findViewById<View>(R.id.d).isShown)
        click(row(rv, "今天还没有签到哦"))
        started(SignInActivity::class.java)
        click(row(rv, "系统升级通知"))
        // The system message opens a web screen whose url is built from origin and article id 8.
        assertEquals("$origin/Api/Public/get_article_info/article_id/8", started(Web3Activity::class.java).getStringExtra("url"))

        back(centre)
        // Back on the centre after viewing the first list, its dot is hidden.
        assertFalse(centre.findViewById<View>(R.id.v_line_num1).isShown)
        click(centre, R.id.system2)
        val todo = next(MessageListActivity::class.java)
        click(row(list(todo), "专家回复了你的问题"))
        // This message opens the consulting detail with id "16".
        assertEquals("16", started(ConsultingServiceDetailActivity::class.java).getStringExtra("id"))
        click(centre, R.id.system3)
        next(MessageListActivity::class.java)

        back(main)
        // After all three lists were viewed, the home badge is hidden.
        assertFalse(badge.isShown)
    }

    // ---- 4. categories, regions, topics, blended pages, the study feed ----

    private fun sortScreen(title: String, id: String) =
        open(FamilySortActivity::class.java, Intent(app, FamilySortActivity::class.java).putExtra("bt", title).putExtra("id", id))

    @Test
    fun aCategoryPagesToTheEnd() {
        val sort = sortScreen("家风故事", "31")
        assertEquals("家风故事", text(sort, R.id.tv_title))
        val rv = list(sort)
        // The first page loads 10 items. Scrolling far down loads two more, and a further scroll
        // adds none, so 12 is the end.
        assertEquals(10, count(rv))
        rv.scrollBy(0, 100000)
        settle()
        assertEquals(12, count(rv))
        rv.scrollBy(0, 100000)
        settle()
        assertEquals(12, count(rv))
        rv.scrollToPosition(11)
        settle()
        // Position 11 is scrolled into view so the last item's text can be read.
        assertTrue("图集：最美家庭的一天" in rows(rv).flatMap { texts(it) })
    }

    @Test
    fun theContentRouterOpensEachKindOfItem() {
        // Opens a fresh category screen with the id doubling as its title, taps the titled row and
        // returns the intent, asserting which screen the item kind routes to.
        fun opens(category: String, title: String, screen: Class<*>): Intent {
            val sort = sortScreen(category, category)
            click(row(list(sort), title))
            return started(screen)
        }
        assertEquals("105", opens("31", "家风家训专题", ArticleTopicsActivity::class.java).getStringExtra("subject_id"))
        assertEquals("34", opens("31", "老党员的家风故事", FamilyVideoDetailActivity::class.java).getStringExtra("item_id"))
        assertEquals("201", opens("31", "家庭教育公开课：爱的边界", FamilyVideoDetailActivity2::class.java).getStringExtra("item_id"))
        assertEquals("24", opens("31", "诸葛亮《诫子书》里的家教智慧", FamilyArticleDetailActivity::class.java).getStringExtra("item_id"))
        assertEquals("27", opens("32", "一起诵读《弟子规》", FamilyAudioDetailActivity::class.java).getStringExtra("item_id"))
        assertEquals("106", opens("32", "传统节日合集", BlendActivity::class.java).getStringExtra("subject_id"))
        assertEquals("8", opens("13", "营养师讲堂：孩子挑食怎么办", FamilyVideoDetailActivity3::class.java).getStringExtra("item_id"))
        assertEquals("306", opens("13", "家庭健康微课（视频专栏）", SpecialVideoActivity::class.java).getStringExtra("section_id"))
        assertEquals("312", opens("23", "儿童心理成长系列（剧集）", SpecialVideoActivity2::class.java).getStringExtra("section_id"))
        // This item routes to a different web screen, WebZActivity, with the same article url
        // pattern.
        sortScreen("亲子关系", "11").let { click(row(list(it), "父母的情绪稳定是给孩子最好的礼物")) }
        assertEquals("$origin/Api/Public/get_article_info/article_id/8", started(WebZActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun aRegionListsItsSubRegionsAndItsContent() {
        val main = open(MainActivity::class.java)
        // Page 4 of the pager is selected so the practice fragment is created before its more view
        // is used.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 4
        settle()
        click(home(main).grassrootsPracticeFragment!!.more!!)
        val regions = next(CityListActivity::class.java)
        val rv = list(regions)
        assertEquals(listOf("兰山区", "罗庄区", "河东区"), rowTitles(rv, R.id.name))

        val lanshan = row(rv, "兰山区")
        // R.id.more expands the row's nested town list; the row is looked up again because the tap
        // may rebind it.
        click(lanshan.findViewById<View>(R.id.more))
        val towns = row(rv, "兰山区").findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("银雀山街道", "兰山街道", "柳青街道"), rowTitles(towns, R.id.title))
        click(row(towns, "银雀山街道"))
        val town = next(FamilySortActivity2::class.java)
        assertEquals("银雀山街道", text(town, R.id.tv_title))
        click(row(list(town), "网格员的一天"))
        assertEquals("36", started(FamilyVideoDetailActivity::class.java).getStringExtra("item_id"))

        click(row(rv, "兰山区"))
        val district = next(CityInfoActivity::class.java)
        assertEquals("兰山区", text(district, R.id.tv_title))
        val strip = district.findViewById<RecyclerView>(R.id.rv5)
        assertEquals(listOf("银雀山街道", "兰山街道", "柳青街道"), rowTitles(strip, R.id.nick_name))
        click(row(strip, "兰山街道"))
        val street = started(FamilySortActivity2::class.java)
        // A street chosen from the district strip passes ids2 "102" and category_id "41".
        assertEquals("102", street.getStringExtra("ids2"))
        assertEquals("41", street.getStringExtra("category_id"))
        click(row(list(district), "小区停车难题这样解决"))
        assertEquals("44", started(FamilyArticleDetailActivity::class.java).getStringExtra("item_id"))
    }

    @Test
    fun anArticleTopicAndABlendedPageOpenTheirSections() {
        val sort = sortScreen("家风故事", "31")
        click(row(list(sort), "家风家训专题"))
        val topic = next(ArticleTopicsActivity::class.java)
        assertEquals("家风家训专题", text(topic, R.id.tv_bt))
        assertEquals(5, count(list(topic)))
        // Sections of one topic route to different screens: the second opens the Detail3 screen,
        // the first the Detail2 screen with the subject id as well.
        click(row(list(topic), "家风家训专题 第2讲"))
        assertEquals("324", started(FamilyArticleDetail3Activity::class.java).getStringExtra("item_id"))
        click(row(list(topic), "家风家训专题 第1讲"))
        val section = started(FamilyArticleDetail2Activity::class.java)
        assertEquals("323", section.getStringExtra("item_id"))
        assertEquals("105", section.getStringExtra("subject_id"))

        click(row(list(sortScreen("传统文化", "32")), "传统节日合集"))
        val blend = next(BlendActivity::class.java)
        assertEquals("传统节日合集", text(blend, R.id.tv_title))
        assertEquals(5, count(list(blend)))
        // Blended page sections pass both the item id and the blend's subject id.
        click(row(list(blend), "传统节日合集 第2讲"))
        val part = started(FamilyArticleDetail3Activity::class.java)
        assertEquals("329", part.getStringExtra("item_id"))
        assertEquals("106", part.getStringExtra("subject_id"))
    }

    @Test
    fun theStudyFeedOpensItsItems() {
        val main = open(MainActivity::class.java)
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 4
        settle()
        val practice = home(main).grassrootsPracticeFragment!!
        // Tapping the second tab in R.id.rv_tab must show the new bar, which opens the study feed
        // with three items.
        click(rows(practice.requireView().findViewById(R.id.rv_tab))[1])
        assertTrue(practice.llNewBar!!.isShown)
        click(practice.llNewBar!!)
        val feed = next(LearnTogetherActivity::class.java)
        val rv = list(feed, R.id.rv_lt)
        assertEquals(3, count(rv))
        click(row(rv, "一起学理论专题"))
        assertEquals("108", started(ArticleTopicsActivity::class.java).getStringExtra("subject_id"))
    }

    // ---- 5. tests ----

    private fun testsTab(): MainActivity {
        val main = open(MainActivity::class.java)
        // The tests tab is chosen by clicking the container inside its NativeTabButton.
        main.findViewById<NativeTabButton>(R.id.tab_text).findViewById<View>(R.id.tab_btn_container).performClick()
        settle()
        return main
    }

    /**
     * The tests list lives in the fragment held by R.id.fm_text.
     */
    private fun testList(main: MainActivity): RecyclerView =
        main.supportFragmentManager.findFragmentById(R.id.fm_text)!!.requireView().findViewById(R.id.rv)

    @Test
    fun aTestWithAudioPlaysAndPausesThenStartsTheTest() {
        // Registers a 65000 ms duration for this test's audio URL, so the time reads 00:00/01:05
        // (65 s is 1 min 5 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$origin/media/audio/test14.mp3"), ShadowMediaPlayer.MediaInfo(65000, 0))
        val main = testsTab()
        click(row(testList(main), "儿童自理能力测评"))
        val detail = next(TestDetailActivity::class.java)
        assertEquals("儿童自理能力测评", text(detail, R.id.tv_title))
        assertTrue(detail.findViewById<View>(R.id.yp).isShown)
        assertFalse(detail.findViewById<View>(R.id.jz_video).isShown)
        assertTrue(detail.findViewById<View>(R.id.web).isShown)
        assertEquals("00:00/01:05", text(detail, R.id.time3))

        click(detail, R.id.v_line)
        assertTrue(detail.mediaPlayer!!.isPlaying)
        // While playing, the icon must come from R.mipmap.icon_zt; the second tap pauses.
        assertEquals(R.mipmap.icon_zt, shadowOf(detail.findViewById<ImageView>(R.id.iamge).drawable).createdFromResId)
        click(detail, R.id.v_line)
        assertFalse(detail.mediaPlayer!!.isPlaying)

        // click_count is read from the store before the start tap, which must raise it by exactly
        // one.
        val clicks = server().find("tests", "14")!!.s("click_count").toInt()
        click(detail, R.id.cs)
        val page = started(Web3Activity::class.java)
        assertEquals("儿童自理能力测评", page.getStringExtra("dw"))
        // The started web screen gets the test title in "dw" and the url for article 9.
        assertEquals("$origin/Api/Public/get_article_info/article_id/9", page.getStringExtra("url"))
        assertEquals(clicks + 1, server().find("tests", "14")!!.s("click_count").toInt())
    }

    @Test
    fun aTestWithVideoShowsThePlayer() {
        val main = testsTab()
        click(row(testList(main), "父母压力指数测评"))
        val detail = next(TestDetailActivity::class.java)
        assertTrue(detail.findViewById<View>(R.id.jz_video).isShown)
        assertFalse(detail.findViewById<View>(R.id.yp).isShown)
        click(detail, R.id.v_line)
        // A video test has no audio, so tapping R.id.v_line only shows a toast.
        assertEquals("没有音频", toast())
    }
}
