/*
 * Drives the family content detail screens (articles, topic sections, audio, videos, series and
 * books) under Robolectric against the backend from Backend.start, then checks both the screen and
 * the server. Each action helper taps or launches and then calls Backend.settle before returning,
 * so assertions read the screen after that step. Comment rows are read from R.id.rv, and the
 * comment box is the topmost popup on the content root. Server state is read by posting form
 * requests with a fixed token straight to the API paths and taking their "data" element. Every
 * test depends on seed ids, titles, comment texts and counts.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lxj.xpopup.core.BasePopupView
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Family content detail screens (articles, audio, videos, series, books) and their comment threads. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class FamilyContentJobsTest {
    /**
     * Base URL returned by Backend.start; api prefixes it to every path it posts to.
     */
    private lateinit var server: String

    @Before
    fun setUp() {
        // The backend is started before signing in, and both happen before any screen is launched.
        server = Backend.start()
        Backend.signIn()
        // Registers a 90000 ms duration with no preparation delay for every data source, so the
        // shadow player knows any media a screen loads.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(90000, 0) }
    }

    // ---- helpers ----

    private inline fun <reified T : Activity> launch(vararg extras: Pair<String, String>): ActivityController<T> {
        // Extras are all strings; each pair is one intent extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup runs create, start and resume; the controller is returned so tests can later drive
        // pause, stop and destroy themselves.
        val controller = Robolectric.buildActivity(T::class.java, intent).setup()
        Backend.settle()
        return controller
    }

    private inline fun <reified T : Activity> screen(vararg extras: Pair<String, String>): T = launch<T>(*extras).get()

    /** Starts the screen the last tap asked for, as the system would. */
    private fun follow(from: Activity): Activity {
        // nextStartedActivity consumes the intent, so a second follow needs a second started
        // screen; if nothing was started, reading the component fails.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        Backend.settle()
        return a
    }

    private fun tap(v: View) {
        v.performClick()
        Backend.settle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun rows(a: Activity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // Only attached children are returned, so only rows already laid out count; the tall
        // screen qualifier on the class lets more rows be laid out at once.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Rows without a comment_info view are skipped, so header or other rows add nothing.
     */
    private fun comments(a: Activity) = rows(a).mapNotNull { it.findViewById<TextView>(R.id.comment_info)?.text?.toString() }

    private fun row(a: Activity, comment: String): View =
        rows(a).first { it.findViewById<TextView>(R.id.comment_info)?.text?.toString()?.endsWith(comment) == true }

    private fun popup(a: Activity): BasePopupView? {
        val root = a.findViewById<ViewGroup>(android.R.id.content)
        // Takes the last child of the content root as the popup and yields null when that child is
        // not a BasePopupView.
        return root.getChildAt(root.childCount - 1) as? BasePopupView
    }

    /** Types into the shown comment box and sends. */
    private fun send(a: Activity, comment: String) {
        // Fails if no popup is showing, so a box must first be opened by a tap.
        val box = popup(a)!!
        box.findViewById<EditText>(R.id.content9).setText(comment)
        tap(box.findViewById(R.id.fb))
    }

    private fun write(a: Activity, comment: String) {
        // The screen's R.id.fb opens the comment box, then send fills it and taps the R.id.fb
        // inside the popup.
        tap(a.findViewById(R.id.fb))
        send(a, comment)
    }

    /**
     * Taps the yes button of the most recently created dialog; used after delete taps that ask for
     * confirmation.
     */
    private fun confirm() = tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes))

    private fun api(path: String, vararg params: Pair<String, String>): JsonObject {
        // Every request carries the token "seed-token" plus the given pairs as form fields.
        val body = FormBody.Builder().add("token", "seed-token").apply { params.forEach { add(it.first, it.second) } }.build()
        val reply = OkHttpClient().newCall(Request.Builder().url(server + path).post(body).build()).execute()
        // The reply body is parsed as a JSON object without checking the HTTP status.
        return JsonParser.parseString(reply.body()!!.string()).asJsonObject
    }

    /**
     * Returns the raw "data" element; callers cast it to an object or an array as the endpoint
     * needs.
     */
    private fun data(path: String, vararg params: Pair<String, String>) = api(path, *params).get("data")

    private fun serverComments(path: String, vararg params: Pair<String, String>) =
        data(path, *params).asJsonArray.map { it.asJsonObject.get("comment").asString }

    /** Like, favourite (each a toggle of what the seed holds) and a new comment, on a detail screen whose header shows the like count in R.id.follow. */
    private fun likeFavouriteAndComment(a: Activity, comment: String, detail: () -> JsonObject) {
        // The seed state is read first, so the expectations hold either way. For example, with 5
        // likes and is_like 0 the count must become 6; with is_like 1 it must become 4.
        val (liked, favourite) = detail().let { it.get("is_like").asInt to it.get("is_favorite").asInt }
        val likes = text(a, R.id.follow).toInt()
        tap(a.findViewById(R.id.follow))
        assertEquals(if (liked == 0) likes + 1 else likes - 1, text(a, R.id.follow).toInt())
        // R.id.ivFollow is the favourite toggle; the server must then show both flags flipped from
        // their seed values.
        tap(a.findViewById(R.id.ivFollow))
        assertEquals(1 - liked, detail().get("is_like").asInt)
        assertEquals(1 - favourite, detail().get("is_favorite").asInt)
        write(a, comment)
        assertTrue(comments(a).contains(comment))
        // After sending, the box must be gone: either the popup is no longer the top child or it
        // has no parent.
        assertNull(popup(a)?.parent)
    }

    private fun article(id: String) = data("/Api/Family/getArticleDetail", "item_id" to id).asJsonObject
    private fun section(id: String) = data("/Api/Family/getSubjectArticleDetail", "section_id" to id).asJsonObject
    private fun familyComments(id: String, type: String) =
        serverComments("/Api/Family/getHomeDataCommentList", "item_id" to id, "item_type" to type)

    // ---- 1. articles ----

    @Test
    fun readsAPlainArticleLikesFavouritesSharesAndComments() {
        // Plain article 1 opens with type2 "1"; its comments are read back from the server with
        // item_type "2".
        val a = screen<FamilyArticleDetailActivity>("item_id" to "1", "type2" to "1")
        assertEquals("如何与孩子进行有效沟通", text(a, R.id.bt))
        assertTrue(comments(a).contains("这篇文章讲得很透彻，受益匪浅。"))

        // Opens the share popup and picks its wx item; with no such app installed in the test
        // environment, the screen only shows a toast.
        tap(a.findViewById(R.id.iv_right))
        tap(popup(a)!!.findViewById(R.id.wx))
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast())

        likeFavouriteAndComment(a, "写得真好，收藏了") { article("1") }
        assertTrue(familyComments("1", "2").contains("写得真好，收藏了"))
    }

    @Test
    fun anEmptyCommentIsRefused() {
        val a = screen<FamilyArticleDetailActivity>("item_id" to "1", "type2" to "1")
        val before = familyComments("1", "2")
        // Sends an empty comment. The box must stay attached and the server list must match the
        // list taken before.
        write(a, "")
        assertTrue(popup(a)!!.parent != null)
        assertEquals(before, familyComments("1", "2"))
    }

    @Test
    fun readsTopicArticlesWithAndWithoutAudio() {
        // Topic section 301 uses the section detail endpoint, and its comments are listed with
        // item_type "1".
        val a = screen<FamilyArticleDetail2Activity>("item_id" to "301", "subject_id" to "101", "type2" to "2")
        assertEquals("亲子沟通专题 第1讲", text(a, R.id.bt))
        likeFavouriteAndComment(a, "专题第一讲很实用") { section("301") }
        assertTrue(familyComments("301", "1").contains("专题第一讲很实用"))

        val c = launch<FamilyArticleDetail3Activity>("item_id" to "302", "subject_id" to "101", "type2" to "2")
        val b = c.get()
        // Item 302 carries audio, so the R.id.yp audio area is visible.
        assertEquals(View.VISIBLE, b.findViewById<View>(R.id.yp).visibility)
        tap(b.findViewById(R.id.play_lin))
        // mediaPlayer is only expected after the play tap; !! fails if the tap did not create one.
        val player = b.mediaPlayer!!
        assertTrue(player.isPlaying)
        likeFavouriteAndComment(b, "边听边看") { section("302") }
        c.pause().stop().destroy()
        // Destroying the screen must leave the player in the END state, which the shadow player
        // reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)

        // Item 304 shows the video view and hides the audio area.
        val video = screen<FamilyArticleDetail3Activity>("item_id" to "304", "subject_id" to "101", "type2" to "2")
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.jz_video).visibility)
        assertEquals(View.GONE, video.findViewById<View>(R.id.yp).visibility)
    }

    // ---- 2. audio and videos ----

    @Test
    fun listensToAnAudioItemWithItsComments() {
        val c = launch<FamilyAudioDetailActivity>("item_id" to "3", "type2" to "1")
        val a = c.get()
        assertTrue(comments(a).contains("孩子的教育真是一门学问"))
        // The same R.id.v_line view toggles playing and pausing.
        tap(a.findViewById(R.id.v_line))
        val player = a.mediaPlayer!!
        assertTrue(player.isPlaying)
        tap(a.findViewById(R.id.v_line))
        assertFalse(player.isPlaying)
        likeFavouriteAndComment(a, "声音很好听") { article("3") }

        tap(row(a, "孩子的教育真是一门学问").findViewById(R.id.follow_num))
        // The row is looked up again after the tap because the list may rebind its rows.
        assertEquals("1", row(a, "孩子的教育真是一门学问").findViewById<TextView>(R.id.follow_num).text.toString())
        c.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun watchesEachKindOfVideoItem() {
        val a = screen<FamilyVideoDetailActivity>("item_id" to "2", "type2" to "1")
        assertEquals("倾听：亲子沟通的第一步（视频）", text(a, R.id.bt))
        likeFavouriteAndComment(a, "视频讲得清楚") { article("2") }

        // This screen takes only item_id and reads its detail and comments from the FamilyBook
        // video endpoints keyed by family_video_id.
        val b = screen<FamilyVideoDetailActivity2>("item_id" to "201")
        assertEquals("家庭教育公开课：爱的边界", text(b, R.id.title_view_2))
        likeFavouriteAndComment(b, "全家一起看了") {
            data("/Api/FamilyBook/get_family_video_info", "family_video_id" to "201").asJsonObject
        }
        assertTrue(serverComments("/Api/FamilyBook/get_family_video_comment_list", "family_video_id" to "201").contains("全家一起看了"))

        val c = screen<FamilyVideoDetailActivity3>("item_id" to "8", "type2" to "1")
        assertEquals("营养师讲堂：孩子挑食怎么办", text(c, R.id.bt))
        likeFavouriteAndComment(c, "挑食的问题解决了") { article("8") }
    }

    // ---- 3. a video series ----

    @Test
    fun watchesAVideoSeries() {
        val a = screen<SpecialVideoActivity2>("section_id" to "312")
        assertEquals("共6集", text(a, R.id.num))
        // The episode strip is a RecyclerView nested in the first list row; tapping its second
        // child switches to episode 2.
        val strip = rows(a)[0].findViewById<RecyclerView>(R.id.rv)
        tap(strip.getChildAt(1))
        assertEquals("儿童心理成长系列 第2讲", text(a, R.id.bt))
        assertTrue(text(a, cn.jzvd.R.id.content).isNotEmpty())

        // Only the like count is checked here, and it must rise by one, so the seed must not
        // already hold a like.
        val likes = text(a, R.id.follow).toInt()
        tap(a.findViewById(R.id.follow))
        assertEquals(likes + 1, text(a, R.id.follow).toInt())

        write(a, "第二集最好看")
        // The comment is stored on section 313, the episode picked, not on 312 that was launched;
        // the exact list also requires that 313 has no seed comments.
        assertEquals(listOf("第二集最好看"), familyComments("313", "1"))
        val mine = row(a, "第二集最好看")
        // The delete control is visible on my own comment, unlike the seeded comment in the next
        // test.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_del2).visibility)
        tap(mine.findViewById(R.id.hf))
        send(a, "我也这么觉得")
        // A reply is shown in the parent row's comment_info2 rather than as a new top-level row.
        assertEquals("我也这么觉得", row(a, "第二集最好看").findViewById<TextView>(R.id.comment_info2).text.toString())

        tap(row(a, "第二集最好看").findViewById(R.id.follow_num))
        assertEquals("1", row(a, "第二集最好看").findViewById<TextView>(R.id.follow_num).text.toString())
        tap(row(a, "第二集最好看").findViewById(R.id.follow_people))
        assertEquals("1", row(a, "第二集最好看").findViewById<TextView>(R.id.follow_people).text.toString())

        // Delete needs the confirm dialog; afterwards neither the screen nor the server holds the
        // comment.
        tap(row(a, "第二集最好看").findViewById(R.id.tv_del2))
        confirm()
        assertFalse(comments(a).contains("第二集最好看"))
        assertEquals(emptyList<String>(), familyComments("313", "1"))
    }

    @Test
    fun theOtherSeriesScreenPicksEpisodesAndDeletesMyComment() {
        val a = screen<SpecialVideoActivity>("section_id" to "306")
        assertEquals("家庭健康微课 第1讲", text(a, R.id.bt2))
        // The sixth child of the R.id.tjjz strip selects episode 6, whose comments are stored on
        // section 311.
        tap(rows(a)[0].findViewById<RecyclerView>(R.id.tjjz).getChildAt(5))
        assertEquals("家庭健康微课 第6讲", text(a, R.id.bt2))
        assertTrue(comments(a).contains("这一集特别好看"))
        assertEquals(View.GONE, row(a, "这一集特别好看").findViewById<View>(R.id.tv_del2).visibility)

        write(a, "第六集收官")
        tap(row(a, "第六集收官").findViewById(R.id.tv_del2))
        confirm()
        assertFalse(comments(a).contains("第六集收官"))
        assertFalse(familyComments("311", "1").contains("第六集收官"))
    }

    @Test
    fun theCommentBarPostsANewCommentAfterAReply() {
        val a = screen<Tab4Video2Activity>("section_id" to "312")
        // Tapping the screen's R.id.content9 opens the box. After replying to a row, the bar must
        // still post a top-level comment.
        tap(a.findViewById(R.id.content9))
        send(a, "讲得真好")
        tap(row(a, "讲得真好").findViewById(R.id.hf))
        send(a, "同意")
        tap(a.findViewById(R.id.content9))
        send(a, "下次再看")
        // The server lists top-level comments newest first and leaves out the reply. This screen
        // uses item_type "2" for 312.
        assertEquals(listOf("下次再看", "讲得真好"), familyComments("312", "2"))
    }

    // ---- 4. comment threads ----

    @Test
    fun everyDetailScreenOpensACommentsThread() {
        // For each screen, tapping a row's R.id.tv_more must start the given thread class with
        // that comment's id; the screen's simple name is the assertion message.
        fun check(a: Activity, comment: String, id: String, thread: Class<*>) {
            tap(row(a, comment).findViewById(R.id.tv_more))
            val next = shadowOf(a).nextStartedActivity
            assertEquals(a.javaClass.simpleName, thread.name, next.component!!.className)
            assertEquals(a.javaClass.simpleName, id, next.getStringExtra("comment_id"))
        }
        check(screen<FamilyArticleDetailActivity>("item_id" to "1", "type2" to "1"), "这篇文章讲得很透彻，受益匪浅。", "37", CommentMore2Activity::class.java)
        check(screen<FamilyArticleDetail2Activity>("item_id" to "301", "subject_id" to "101", "type2" to "2"), "这一集特别好看", "63", CommentMore2Activity::class.java)
        check(screen<FamilyArticleDetail3Activity>("item_id" to "302", "subject_id" to "101", "type2" to "2"), "这一集特别好看", "65", CommentMore2Activity::class.java)
        check(screen<FamilyAudioDetailActivity>("item_id" to "3", "type2" to "1"), "孩子的教育真是一门学问", "57", CommentMore2Activity::class.java)
        check(screen<FamilyVideoDetailActivity>("item_id" to "2", "type2" to "1"), "孩子的教育真是一门学问", "55", CommentMore2Activity::class.java)
        check(screen<FamilyVideoDetailActivity3>("item_id" to "9", "type2" to "1"), "孩子的教育真是一门学问", "61", CommentMore2Activity::class.java)
        check(screen<FamilyVideoDetailActivity2>("item_id" to "201"), "看完很感动", "77", CommentMore22Activity::class.java)
        check(screen<BookDetailActivity>("book_id" to "1"), "这本书孩子特别喜欢，每天都要读", "71", CommentMoreActivity::class.java)
        // The seeded comment on this series only appears after episode 6 is picked.
        val series = screen<SpecialVideoActivity>("section_id" to "306")
        tap(rows(series)[0].findViewById<RecyclerView>(R.id.tjjz).getChildAt(5))
        check(series, "这一集特别好看", "67", CommentMore2Activity::class.java)
    }

    /** In a thread opened from [host]: reply, like a reply, delete my reply; [replies] reads the thread from the server. */
    private fun threadJobs(host: Activity, comment: String, reply: String, replies: () -> List<String>) {
        tap(row(host, comment).findViewById(R.id.tv_more))
        // follow builds the thread screen from the intent the tap started.
        val t = follow(host)
        assertEquals(comment, text(t, R.id.comment_info))
        // The second comment text on the thread screen, captured before any reply is added.
        val first = comments(t)[1]
        // The first R.id.tv_huifu found on the thread screen replies to the thread itself.
        tap(t.findViewById(R.id.tv_huifu))
        send(t, "说得对")
        assertTrue(replies().contains("说得对"))
        assertTrue(comments(t).any { it.endsWith("说得对") })

        tap(row(t, first).findViewById(R.id.tv_zan))
        assertEquals("1", row(t, first).findViewById<TextView>(R.id.tv_zan).text.toString())
        // The seeded reply can be liked, but its delete control stays hidden.
        assertEquals(View.GONE, row(t, first).findViewById<View>(R.id.tv_del).visibility)

        tap(row(t, first).findViewById(R.id.tv_huifu))
        send(t, reply)
        // A reply to a reply is shown with an "@" first; it is then deleted through the confirm
        // dialog and must vanish from both the screen and the server.
        assertEquals("@", comments(t).first { it.endsWith(reply) }.take(1))
        tap(row(t, reply).findViewById(R.id.tv_del))
        confirm()
        assertFalse(comments(t).any { it.endsWith(reply) })
        assertFalse(replies().contains(reply))
    }

    @Test
    fun repliesLikesAndDeletesInAFamilyThread() {
        threadJobs(screen<FamilyVideoDetailActivity>("item_id" to "2", "type2" to "1"), "孩子的教育真是一门学问", "赞同楼上") {
            serverComments("/Api/Family/getHomeDataCommentListChild", "comment_id" to "55")
        }
    }

    @Test
    fun repliesLikesAndDeletesInAFamilyVideoThread() {
        threadJobs(screen<FamilyVideoDetailActivity2>("item_id" to "201"), "看完很感动", "赞同楼上") {
            serverComments("/Api/FamilyBook/get_family_video_comment_reply", "comment_id" to "77")
        }
    }

    // ---- 5. books ----

    @Test
    fun listsBooksByTypeAndOpensOne() {
        // Title and type come as extras; the five names must appear in this order.
        val a = screen<BookListActivity>("title" to "父母读物", "type" to "1")
        assertEquals("父母读物", text(a, R.id.tv_title))
        val names = rows(a).map { it.findViewById<TextView>(R.id.desc).text.toString() }
        assertEquals(listOf("如何说孩子才会听", "父母的语言", "正面管教", "好妈妈胜过好老师", "养育男孩"), names)
        tap(rows(a)[2])
        // Tapping the third row starts the book detail with book_id "3".
        assertEquals("3", follow(a).intent.getStringExtra("book_id"))
    }

    @Test
    fun readsABookAndPlaysItsAudioAcrossLeavingAndComingBack() {
        val c = launch<BookDetailActivity>("book_id" to "1")
        val a = c.get()
        assertEquals("猜猜我有多爱你", text(a, R.id.bt2))
        tap(a.findViewById(R.id.v_line))
        assertTrue(a.mediaPlayer!!.isPlaying)
        tap(a.findViewById(R.id.v_line))
        assertFalse(a.mediaPlayer!!.isPlaying)
        // The third tap leaves audio playing, so the screen is left while playing.
        tap(a.findViewById(R.id.v_line))

        c.pause().stop()
        // Pausing and stopping the screen must drop its player.
        assertNull(a.mediaPlayer)
        c.restart().start().resume()
        // Lifecycle calls on the controller do not settle, so this is done by hand before tapping
        // again.
        Backend.settle()
        tap(a.findViewById(R.id.v_line))
        assertTrue(a.mediaPlayer!!.isPlaying)

        likeFavouriteAndComment(a, "睡前必读") { data("/Api/FamilyBook/get_family_book_info", "book_id" to "1").asJsonObject }
        assertTrue(serverComments("/Api/FamilyBook/get_family_book_comment_list", "book_id" to "1").contains("睡前必读"))
        // The book's comment thread is checked the same way as the family threads, against the
        // book reply endpoint.
        threadJobs(a, "这本书孩子特别喜欢，每天都要读", "赞同楼上") {
            serverComments("/Api/FamilyBook/get_family_book_comment_reply", "comment_id" to "71")
        }
    }
}
