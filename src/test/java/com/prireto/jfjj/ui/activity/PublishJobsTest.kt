/*
 * Robolectric tests of the publish flow, screen by screen: the picture picker, PublishActivity,
 * the topic and topic-search pickers, the background music lists, video recording and import,
 * drafts, and finally MainActivity's feeds. Robolectric does not run started activities by itself.
 * The tests take each started intent with next(), build that activity with launch(), and hand
 * results back with receiveResult where a screen returns one. Work that completes later is awaited
 * by until(), which polls a condition between settles and short sleeps. Outcomes are checked on
 * screen and through api() against the server. StandInMediaStore supplies two generated pictures
 * as the device's image library.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aliyun.svideo.base.utils.FastClickUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.ui.fragment.BottonTab1Fragment
import com.prireto.jfjj.ui.fragment.MusicCollectFragment
import com.prireto.jfjj.ui.fragment.MusicFindFragment
import com.prireto.jfjj.ui.fragment.TpoicChildFragment
import com.prireto.jfjj.util.NativeTabButton
import com.prireto.jfjj.util.PreferenceUtils
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import java.io.File

/** Publishing pictures and videos, drafts, background music and topics, through the screens as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class PublishJobsTest {
    /**
     * A getter, so each access reads the application of the test that is currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Base URL from Backend.start, used by api() and by the audio data source.
     */
    private var server = ""

    @Before
    fun setUp() {
        server = Backend.start()
        Backend.signIn()
        PreferenceUtils.putBoolean("isTest", true)
        // These permissions are granted before every test, so no screen stops to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun publishesAPicturePostWithTopicAndMusic() {
        Robolectric.setupContentProvider(StandInMediaStore::class.java, "media")
        val chooser = launch<ChooseReleaseActivity>(Intent(app, ChooseReleaseActivity::class.java))
        val grid = chooser.findViewById<RecyclerView>(R.id.picture_recycler)
        until("the album") { grid.adapter!!.itemCount > 0 }
        assertEquals(2, grid.adapter!!.itemCount) // each picture once
        // ll_check on both rows selects both pictures before tv_right moves on.
        grid.row(0).findViewById<View>(R.id.ll_check).tap()
        grid.row(1).findViewById<View>(R.id.ll_check).tap()
        chooser.findViewById<View>(R.id.tv_right).tap()
        // Waits until the chooser has started another activity, which it may do after asynchronous
        // work.
        until("the publish screen") { shadowOf(chooser).peekNextStartedActivity() != null }
        val publish = launch<PublishActivity>(next(chooser))
        // For the two chosen pictures, the grid's adapter must report 3 entries.
        until("the pictures") { publish.findViewById<GridView>(R.id.mGridView).adapter.count == 3 }

        publish.findViewById<View>(R.id.tv_tipic).tap()
        // The request intent is kept because receiveResult has to be given the same intent the
        // activity started with.
        val topicRequest = next(publish)
        val topics = launch<TpoicActivity>(topicRequest)
        val firstCategory = fragment<TpoicChildFragment>(topics)
        until("the topics") { firstCategory.rv().adapter!!.itemCount > 0 }
        assertEquals("#周末去哪儿", firstCategory.rv().row(0).findViewById<TextView>(R.id.tv_1).text.toString())
        // Tapping a topic must finish TpoicActivity. Its result intent is forwarded by hand, and
        // the publish screen then shows the topic name without its leading "#".
        firstCategory.rv().row(0).tap()
        assertTrue(topics.isFinishing)
        shadowOf(publish).receiveResult(topicRequest, Activity.RESULT_OK, shadowOf(topics).resultIntent)
        assertEquals("周末去哪儿", publish.findViewById<TextView>(R.id.tv_tipic).text.toString())

        // The music row's fast-click guard keeps its last-click time across taps and tests, so the
        // clock is moved on before the row is tapped.
        quietAfterLastTap()
        publish.findViewById<View>(R.id.ll_peiyin).tap()
        val music = launch<MusicActivity>(next(publish))
        val find = fragment<MusicFindFragment>(music)
        until("the music") { find.rv().adapter!!.itemCount > 0 }
        // Each category row holds a nested list of tracks. The first tap is on the track row, then
        // tv_shiyong picks it.
        val tracks = find.rv().row(0).findViewById<RecyclerView>(R.id.recycler_view)
        tracks.row(0).tap()
        tracks.row(0).findViewById<View>(R.id.tv_shiyong).tap()
        assertTrue(music.isFinishing)
        // The chosen title appears on the publish screen without any receiveResult call being made
        // here.
        assertEquals("阳光早晨", publish.findViewById<TextView>(R.id.tv_music).text.toString())

        publish.findViewById<EditText>(R.id.et_title).setText("植物园里的春天")
        publish.findViewById<EditText>(R.id.et_sub).setText("孩子认识了好多花。")
        publish.findViewById<View>(R.id.tv_publish).tap()
        until("the post") { ShadowToast.getTextOfLatestToast() == "发布成功" }

        // Index 0 of the type "1" list is taken as the new post, and its id is used to fetch the
        // full details.
        val post = api("Recommend/get_recommend_list", "type" to "1")["data"].asJsonArray[0].asJsonObject
        val info = api("Recommend/get_recommend_info", "recommend_id" to post["id"].asString)["data"].asJsonObject
        assertEquals("植物园里的春天", info["title"].asString)
        assertEquals("周末去哪儿", info["subject_name"].asString)
        assertEquals("阳光早晨", info["music_info"].asJsonObject["title"].asString)
        val pictures = info["recommend_img_list"].asJsonArray.map { it.asString }
        assertEquals(2, pictures.size)
        // The first picture's address is resolved through OkGo.target and fetched; it must answer
        // HTTP 200.
        assertEquals(200, OkGo.getInstance().okHttpClient.newCall(Request.Builder().url(OkGo.target(pictures[0])).build()).execute().use { it.code() })

        // After a successful publish, the publish screen starts MainActivity; the new title must
        // reach both the recommend feed and the me tab's works.
        val main = launch<MainActivity>(next(publish))
        val feed = (main.supportFragmentManager.findFragmentById(R.id.fm_home) as BottonTab1Fragment).homeRecomendFragment!!.rv()
        until("the recommend feed") { "植物园里的春天" in shown(feed) }
        tab(main, R.id.tab_me)
        until("my works") { "植物园里的春天" in shown(works(main)) }
    }

    @Test
    fun anEmptyTitleIsRefused() {
        val publish = launch<PublishActivity>(Intent(app, PublishActivity::class.java).putExtra("videoOrMusic", 1))
        publish.findViewById<EditText>(R.id.et_sub).setText("只有描述")
        publish.findViewById<View>(R.id.tv_publish).tap()
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast())
        // A refused publish leaves the type "1" list at two posts.
        assertEquals(2, api("Recommend/get_recommend_list", "type" to "1")["data"].asJsonArray.size())
    }

    @Test
    fun publishesARecordedVideo() {
        // Kept as a controller, so the intent that publish starts can later be delivered to this
        // same MainActivity through newIntent.
        val main = startMain()
        val chooser = launch<ChooseReleaseActivity>(Intent(app, ChooseReleaseActivity::class.java))
        chooser.findViewById<View>(R.id.tv_2).tap()
        val recorder = launch<VideoRecordActivity>(next(chooser))
        textView(recorder.window.decorView, "拍摄").performClick() // the record button comes before the tabs
        val publish = launch<PublishActivity>(next(recorder))
        // Arriving from the recorder, both fields start out empty.
        assertEquals("", publish.findViewById<EditText>(R.id.et_title).text.toString())
        assertEquals("", publish.findViewById<EditText>(R.id.et_sub).text.toString())
        publish.findViewById<EditText>(R.id.et_title).setText("第一次骑车")
        publish.findViewById<EditText>(R.id.et_sub).setText("没有辅助轮也骑得很稳。")
        publish.findViewById<View>(R.id.tv_publish).tap()

        // Delivering the intent to the existing MainActivity, rather than building a new one, is
        // what lets the upload's success text appear in its view tree.
        main.newIntent(next(publish))
        until("the upload") { "发布成功" in shown(main.get().window.decorView) }
        until("the work") { api("Recommend/get_recommend_list", "type" to "1").toString().contains("第一次骑车") }
        tab(main.get(), R.id.tab_me)
        until("my works") { "第一次骑车" in shown(works(main.get())) }
    }

    @Test
    fun savesAnImportedVideoAsADraftAndPublishesItFromTheDrafts() {
        val main = startMain()
        val chooser = launch<ChooseReleaseActivity>(Intent(app, ChooseReleaseActivity::class.java))
        chooser.findViewById<View>(R.id.tv_3).tap()
        val editor = launch<EditVideoActivity>(next(chooser))
        textView(editor.window.decorView, "sample_video.mp4").tap()
        textView(editor.window.decorView, "下一步").tap()
        val publish = launch<PublishActivity>(next(editor))
        publish.findViewById<EditText>(R.id.et_title).setText("海边的下午")
        publish.findViewById<EditText>(R.id.et_sub).setText("捡了好多贝壳。")
        // tv_sg saves the post as a draft, which must appear in the type "2" list.
        publish.findViewById<View>(R.id.tv_sg).tap()
        main.newIntent(next(publish))
        until("the draft") { api("Recommend/get_recommend_list", "type" to "2").toString().contains("海边的下午") }

        tab(main.get(), R.id.tab_me)
        // cg switches the me tab's list from works to drafts.
        main.get().supportFragmentManager.findFragmentById(R.id.fm_me)!!.requireView().findViewById<View>(R.id.cg).tap()
        until("my drafts") { "海边的下午" in shown(works(main.get())) }
        works(main.get()).row(0).tap()
        val draft = launch<PublicDraftActivity>(next(main.get()))
        val title = draft.findViewById<EditText>(R.id.et_title)
        // The draft's text arrives asynchronously, so the title is awaited before it is edited.
        until("the draft's text") { title.text.toString() == "海边的下午" }
        title.setText("海边的下午（改）")
        draft.findViewById<View>(R.id.tv_publish).tap()
        until("the post") { ShadowToast.getTextOfLatestToast() == "发布成功" }
        assertTrue(draft.isFinishing)
        assertTrue(api("Recommend/get_recommend_list", "type" to "1").toString().contains("海边的下午（改）"))
        // The edited title contains the old one, so this check fails if a draft under either title
        // is still in type "2".
        assertFalse(api("Recommend/get_recommend_list", "type" to "2").toString().contains("海边的下午"))
    }

    @Test
    fun picksBackgroundMusicAfterPlayingAndFavouritingIt() {
        val publish = launch<PublishActivity>(Intent(app, PublishActivity::class.java).putExtra("videoOrMusic", 1))
        quietAfterLastTap()
        publish.findViewById<View>(R.id.ll_peiyin).tap()
        val music = launch<MusicActivity>(next(publish))
        val find = fragment<MusicFindFragment>(music)
        until("the categories") { find.rv().adapter!!.itemCount > 0 }
        find.rv().row(0).findViewById<View>(R.id.tv_more).tap()
        val more = launch<MusicMoreActivity>(next(music))
        assertEquals("轻松愉快", more.findViewById<TextView>(R.id.tv_title).text.toString())
        until("the category's music") { more.rv().adapter!!.itemCount == 4 }
        // Registers a 31000 ms duration for the track's URL, so ShadowMediaPlayer can prepare it
        // when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$server/media/audio/music1.mp3"), ShadowMediaPlayer.MediaInfo(31000, 0))
        more.rv().row(0).tap()
        val playing = more.rv().row(0).findViewById<ImageView>(R.id.iv_play)
        // While the first track plays, its play icon must be built from icon_zt.
        assertEquals(R.mipmap.icon_zt, shadowOf(playing.drawable).createdFromResId)
        more.rv().row(0).findViewById<View>(R.id.tv_collect).tap()
        until("the favourite") { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        more.findViewById<View>(R.id.iv_left).tap()

        // Page 1 of the music pager is the favourites fragment that fragment<MusicCollectFragment>
        // finds.
        music.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val favourites = fragment<MusicCollectFragment>(music).rv()
        until("the favourites tab") { shown(favourites).firstOrNull() == "阳光早晨" }
        favourites.row(0).tap()
        favourites.row(0).findViewById<View>(R.id.tv_collect).tap()
        // Unfavouriting asks through an AlertDialog, whose title and message are both checked.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("提醒", shadowOf(ask).title.toString())
        assertEquals("删除收藏？", shadowOf(ask).message.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        until("the unfavourite") { "阳光早晨" !in shown(favourites) }
        assertFalse(api("Recommend/get_music_favorite_list").toString().contains("阳光早晨"))

        // Once the removed track is gone, row 0 is another track; picking it finishes the music
        // screen and updates the publish screen.
        favourites.row(0).findViewById<View>(R.id.tv_shiyong).tap()
        assertTrue(music.isFinishing)
        assertEquals("陪你长大", publish.findViewById<TextView>(R.id.tv_music).text.toString())
    }

    @Test
    fun moreFavouritesBringTheNextPageNotTheFirstAgain() {
        // Eleven favourite calls, for ids 7 to 17. The list must show 10 rows and then 13. A
        // repeat of page one would give 20 rows, not 13.
        for (id in 7..17) api("Recommend/is_music_favorite", "music_id" to "$id")
        val music = launch<MusicActivity>(Intent(app, MusicActivity::class.java))
        music.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val favourites = fragment<MusicCollectFragment>(music).rv()
        until("the first page") { favourites.adapter!!.itemCount == 10 }
        favourites.scrollBy(0, 100000)
        until("the second page") { favourites.adapter!!.itemCount == 13 }
        favourites.scrollToPosition(12)
        Backend.settle()
        assertEquals("快乐出发", shown(favourites.row(12)).first())
    }

    @Test
    fun picksATopicBySearch() {
        val publish = launch<PublishActivity>(Intent(app, PublishActivity::class.java).putExtra("videoOrMusic", 1))
        publish.findViewById<View>(R.id.tv_tipic).tap()
        val topicRequest = next(publish)
        val topics = launch<TpoicActivity>(topicRequest)
        topics.findViewById<View>(R.id.ll_search).tap()
        val searchRequest = next(topics)
        val search = launch<TopicSearchActivity>(searchRequest)
        search.findViewById<EditText>(R.id.et_search).setText("手工")
        search.findViewById<View>(R.id.tv_search).tap()
        // The search must return exactly one topic. Its result goes from the search screen to the
        // topics screen and then to publish, each through the request intent saved for that step.
        until("the results") { search.rv().adapter!!.itemCount == 1 }
        search.rv().row(0).tap()
        shadowOf(topics).receiveResult(searchRequest, Activity.RESULT_OK, shadowOf(search).resultIntent)
        assertTrue(topics.isFinishing)
        shadowOf(publish).receiveResult(topicRequest, Activity.RESULT_OK, shadowOf(topics).resultIntent)
        assertEquals("亲子手工", publish.findViewById<TextView>(R.id.tv_tipic).text.toString())
    }

    // ---- helpers ----

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> launch(intent: Intent): T {
        // Loads the target class named in the intent's component by reflection. It then runs the
        // full lifecycle with the intent and settles before returning.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { Backend.settle() }
    }

    private fun startMain(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { Backend.settle() }

    /** A tap; Anko's onClick handlers run on the main loop, so it is settled after. */
    private fun View.tap() {
        performClick()
        Backend.settle()
    }

    /** The music row ignores a tap within half a second of the last one (kept from test to test). */
    private fun quietAfterLastTap() {
        // Calling isFastClick records the current time as the last click. The one-second sleep
        // then puts the next tap past the half-second window.
        FastClickUtil.isFastClick()
        SystemClock.sleep(1000)
    }

    /**
     * nextStartedActivity also removes the intent from Robolectric's queue, so each started
     * activity can be taken only once.
     */
    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: error("nothing started from $from")

    private fun until(what: String, condition: () -> Boolean) {
        // Polls up to 150 times, sleeping 20 ms between checks, which is about three seconds plus
        // settle time. It returns as soon as the condition holds and fails with the latest toast
        // otherwise.
        repeat(150) {
            if (condition()) return
            Backend.settle()
            Thread.sleep(20)
        }
        fail("waited in vain for $what (last toast: ${ShadowToast.getTextOfLatestToast()})")
    }

    /**
     * The first fragment of type T in the activity's fragment manager; first() throws if there is
     * none.
     */
    private inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun Fragment.rv(): RecyclerView = requireView().findViewById(R.id.rv)
    private fun Activity.rv(): RecyclerView = findViewById(R.id.rv)
    /**
     * Does not scroll, so only rows that are already laid out can be found; any other row raises
     * an error.
     */
    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)?.itemView ?: error("no row $i")

    private fun tab(main: MainActivity, id: Int) {
        main.findViewById<NativeTabButton>(id).findViewById<View>(R.id.tab_btn_container).tap()
    }

    /**
     * The me tab's list, which shows works or drafts depending on the last toggle.
     */
    private fun works(main: MainActivity): RecyclerView = main.supportFragmentManager.findFragmentById(R.id.fm_me)!!.rv()

    /** The texts of the shown TextViews under [root], in order. */
    private fun shown(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A view that is not visible hides its whole subtree, and blank texts are left out.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun textView(root: View, text: String): TextView {
        // Matches any TextView whose text contains the given text, searching depth-first.
        // runCatching swallows a child's no-match error and moves on to the next child. The return
        // inside it is non-local, so the first match leaves the whole function.
        if (root is TextView && root.text.contains(text)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) runCatching { return textView(root.getChildAt(i), text) }
        error("no \"$text\" shown")
    }

    /** A call to the stand-in server as the signed-in user. */
    private fun api(path: String, vararg params: Pair<String, String>): JsonObject {
        // Page "p"=1 is sent on every call. Pairs are added after it, so passing "p" as a pair
        // would add a second field rather than replace it.
        val form = FormBody.Builder().add("token", "seed-token").add("p", "1")
        params.forEach { (k, v) -> form.add(k, v) }
        val request = Request.Builder().url("$server/Api/$path").post(form.build()).build()
        // Uses OkGo's own client rather than a new OkHttpClient.
        return OkGo.getInstance().okHttpClient.newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }
}

/**
 * The phone's picture library as the picker reads it (MediaStore): two small pictures in files, listed by query and
 * read back through their content uris.
 */
class StandInMediaStore : ContentProvider() {
    /**
     * Set in onCreate, and read by query in the same order.
     */
    private lateinit var files: List<File>

    override fun onCreate(): Boolean {
        files = (1..2).map { i ->
            File(context!!.cacheDir, "DCIM/picture$i.png").apply {
                parentFile!!.mkdirs()
                outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40 * i, 120, 200)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                shadowOf(context!!.contentResolver).registerInputStreamSupplier(Uri.parse("content://media/external/images/media/$i")) { inputStream() }
            }
        }
        return true
    }

    /**
     * Ignores the URI, selection, arguments and sort order. It returns one row per file, filling
     * only the requested columns, with _id 1 and 2 matching the registered URIs; any unknown
     * column is 0.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            files.forEachIndexed { i, f ->
                addRow(projection!!.map { column ->
                    when (column) {
                        "_id" -> i + 1L; "_data" -> f.path; "mime_type" -> "image/png"; "width", "height" -> 64
                        "_size" -> f.length(); "bucket_id" -> 1L; "bucket_display_name" -> "Camera"; "_display_name" -> f.name
                        else -> 0
                    }
                })
            }
        }

    /**
     * The remaining provider methods do nothing: no type, no insert, and 0 rows deleted or
     * updated.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
