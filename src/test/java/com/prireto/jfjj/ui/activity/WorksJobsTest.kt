/*
 * Drives the post, video-feed and reply screens under Robolectric against a live server, and
 * checks each result twice: once in the views (texts, icons, toasts, adapter data, started
 * intents) and once in the server's own answer fetched through api() or rows(). Before each test,
 * setUp() starts Backend and signs in. After every launch, tap and scroll, the helpers call
 * Backend.settle(), so the assertions run only once that call returns. Popups, dialogs and toasts
 * are read through Robolectric shadows of the most recent one, so each read must come right after
 * the action that shows it.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.jfjj.adapter.HomeImgOrMusicDetailChildAdapter
import com.prireto.jfjj.bean.HomeComment2Bean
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Issue 9, jobs 1-3: a picture or music post, the short-video feed, a comment's replies. */
@RunWith(RobolectricTestRunner::class)
class WorksJobsTest {
    @Before
    fun setUp() {
        Backend.start()
        Backend.signIn()
        // Gives every media source a 30000 ms duration and no preparation delay, so the music
        // post's track has a known length and prepares at once under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30000, 0) }
    }

    /**
     * Posts a form holding token=seed-token plus the given pairs to the server named by the
     * jfjj.server system property, then parses the reply as one JSON object; use closes the
     * response. For example, path Recommend/get_recommend_info with recommend_id 17 posts token
     * and recommend_id=17 to that server's /Api/Recommend/get_recommend_info.
     */
    private fun api(path: String, vararg params: Pair<String, String>): JsonObject {
        val form = FormBody.Builder().add("token", "seed-token")
        params.forEach { form.add(it.first, it.second) }
        val request = Request.Builder().url(System.getProperty("jfjj.server") + "/Api/" + path).post(form.build()).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    /**
     * Returns the reply's data array as objects, so it fails when data is missing or is not an
     * array.
     */
    private fun rows(path: String, vararg params: Pair<String, String>) = api(path, *params)["data"].asJsonArray.map { it.asJsonObject }

    /**
     * Each pair goes into the intent as a string extra before the launch.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return open(cls, intent)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        // setup() takes the activity through create, start and resume until it is visible, and
        // only then does the helper settle.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        Backend.settle()
        return activity
    }

    /**
     * Following each click with Backend.settle() lets the assertions after it see the click's
     * result.
     */
    private fun View.tap() {
        performClick()
        Backend.settle()
    }

    /**
     * The content view of the last popup window shown anywhere in the app; it fails if no popup
     * has been shown yet.
     */
    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** Types into the comment popup that is showing and sends. */
    private fun send(text: String) {
        popup().findViewById<EditText>(R.id.et_comment).setText(text)
        popup().findViewById<View>(R.id.tv_send).tap()
    }

    /**
     * Presses the positive button of the most recent AlertDialog, which the tests' delete taps
     * open before anything is removed.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).tap()

    private fun row(rv: RecyclerView, position: Int): View {
        // Scrolling first makes the RecyclerView bind a holder for that position; the !! fails if
        // it is still unbound.
        rv.scrollToPosition(position)
        Backend.settle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun aMusicPostIsBrowsedPlayedLikedFavouritedFollowedAndShared() {
        val a = open(HomeImgOrMusicDetailActivity::class.java, "id" to "17")
        assertEquals("宝宝的第一幅画", a.tv_title2!!.text.toString())
        assertEquals("1/3", a.tv_page!!.text.toString())
        // The first child of mCb is a ViewPager; moving it on by one page takes the counter from
        // 1/3 to 2/3.
        val pager = a.mCb!!.getChildAt(0) as ViewPager
        pager.currentItem = pager.currentItem + 1
        assertEquals("2/3", a.tv_page!!.text.toString())

        // the track plays by itself; its panel pauses and resumes it and favourites it
        a.ll_music!!.tap()
        a.iv_play!!.tap()
        // The drawable's resource id, read from its shadow, tells the paused icon (icon_video)
        // apart from the playing one (icon_zt).
        assertEquals(R.mipmap.icon_video, shadowOf(a.iv_play!!.drawable).createdFromResId)
        a.iv_play!!.tap()
        assertEquals(R.mipmap.icon_zt, shadowOf(a.iv_play!!.drawable).createdFromResId)
        a.tv_sc!!.tap()
        assertEquals("已收藏", a.tv_sc!!.text.toString())
        assertTrue(rows("Recommend/get_music_favorite_list").any { it["id"].asString == "17" })

        // The count read before the tap is the baseline: if it reads 5, the view must then show 6
        // and the server's like_number must also be 6.
        val likes = a.tv_like_number!!.text.toString().toInt()
        a.tv_like_number!!.tap()
        assertEquals((likes + 1).toString(), a.tv_like_number!!.text.toString())
        a.findViewById<View>(R.id.iv_is_favorite).tap()
        a.tv_f!!.tap()
        assertEquals("已关注", a.tv_f!!.text.toString())
        // The server's copy of post 17 must agree with the like, favourite and follow just made in
        // the views.
        val post = api("Recommend/get_recommend_info", "recommend_id" to "17")["data"].asJsonObject
        assertEquals(likes + 1, post["like_number"].asInt)
        assertEquals(1, post["is_favorite"].asInt)
        assertEquals(1, post["is_follow"].asInt)

        a.iv_head!!.tap()
        // The intent the tap started is recorded rather than launched; it must target
        // UserPageActivity with userId 4.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(UserPageActivity::class.java.name, next.component!!.className)
        assertEquals("4", next.getStringExtra("userId"))

        a.findViewById<View>(R.id.iv_right).tap()
        // No WeChat package is installed under Robolectric, so the WeChat share option ends in
        // this toast.
        popup().findViewById<View>(R.id.ll_wechat).tap()
        assertEquals("您还没有安装微信", toast())
    }

    @Test
    fun onAPostICommentReplyLikeACommentAndAReplyAndDeleteMyComment() {
        val a = open(HomeImgOrMusicDetailActivity::class.java, "id" to "2")
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // Reads the comment texts straight from the adapter, where a new comment lands at index 0.
        fun comments() = a.adapter.data.map { it.comment }
        assertEquals(listOf("学到了，谢谢分享", "拍得真好，孩子笑得好开心"), comments())

        // row 2 (after the header) is comment 19 with its reply 20
        row(rv, 2).findViewById<View>(R.id.tv_zan).tap()
        // Adapter row 2 is data index 1, because row 0 is the header.
        assertEquals("1", a.adapter.data[1].like_number)
        // Replies sit in a RecyclerView nested inside the comment row; its row 0 is reply 20.
        val replies = row(rv, 2).findViewById<RecyclerView>(R.id.rv_child)
        row(replies, 0).findViewById<View>(R.id.tv_zan).tap()
        assertEquals("1", (replies.adapter as HomeImgOrMusicDetailChildAdapter).data[0].like_number)
        row(rv, 2).findViewById<View>(R.id.tv_hufu).tap()
        send("我也这么觉得")
        assertEquals("回复成功", toast())
        // The server lists replies oldest first, and reply 20 keeps the like given above.
        val thread = rows("Recommend/get_recommend_comment_reply", "comment_id" to "19")
        assertEquals(listOf("同感！", "我也这么觉得"), thread.map { it["comment"].asString })
        assertEquals(1, thread[0]["like_number"].asInt)

        // tv_hf comments on the post itself.
        a.findViewById<View>(R.id.tv_hf).tap()
        send("音乐很好听")
        assertEquals("评论成功", toast())
        assertEquals("音乐很好听", comments()[0])

        // my comment (row 1 now the newest) has a delete button; comment 19 by someone else doesn't
        assertFalse(row(rv, 3).findViewById<View>(R.id.tv_del).isShown)
        // After confirmation, deleting the new comment returns the list to its two starting
        // comments, while the server keeps comment 19 together with its like.
        row(rv, 1).findViewById<View>(R.id.tv_del).tap()
        confirm()
        assertEquals("删除成功", toast())
        assertEquals(listOf("学到了，谢谢分享", "拍得真好，孩子笑得好开心"), comments())
        val top = rows("Recommend/get_recommend_comment_list", "recommend_id" to "2")
        // On the server, comment 21 comes before comment 19, the same order the view shows.
        assertEquals(listOf("21", "19"), top.map { it["id"].asString })
        assertEquals(1, top[1]["like_number"].asInt)
    }

    @Test
    fun onMyOwnPostFromMyWorksICommentDeleteTheCommentAndDeleteThePost() {
        // Opens post 14 through the second detail screen, which also takes an audit_status extra.
        val a = open(HomeImgOrMusicDetailActivity2::class.java, "id" to "14", "audit_status" to "3")
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        a.findViewById<View>(R.id.iv_hf).tap()
        send("爷爷写得真好")
        assertEquals("爷爷写得真好", a.adapter.data[0].comment)
        // Row 1 is the only comment, below the header; deleting it must empty both the adapter and
        // the server list.
        row(rv, 1).findViewById<View>(R.id.tv_del).tap()
        confirm()
        assertTrue(a.adapter.data.isEmpty())
        assertTrue(rows("Recommend/get_recommend_comment_list", "recommend_id" to "14").isEmpty())

        // The top-right menu deletes the post itself: after confirming, the screen finishes and
        // the server answers status -1 for post 14.
        a.findViewById<View>(R.id.iv_right).tap()
        popup().findViewById<View>(R.id.ll_del).tap()
        confirm()
        assertEquals("删除成功", toast())
        assertTrue(a.isFinishing)
        assertEquals(-1, api("Recommend/get_recommend_info", "recommend_id" to "14")["status"].asInt)
    }

    @Test
    fun aBlankCommentIsRefusedAndTheBoxStaysOpen() {
        val a = open(HomeImgOrMusicDetailActivity::class.java, "id" to "2")
        a.findViewById<View>(R.id.iv_hf).tap()
        // Three spaces count as blank, and afterwards the server still holds only the post's two
        // comments.
        send("   ")
        assertEquals("添加评论不能为空哦", toast())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
        assertEquals(2, rows("Recommend/get_recommend_comment_list", "recommend_id" to "2").size)
    }

    private fun feed(a: HomeVideoDetailActivity): RecyclerView {
        // Searches depth first, in child order, for the first RecyclerView inside videoListView;
        // the !! fails if there is none.
        fun find(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(a.videoListView!!)!!
    }

    @Test
    fun theVideoFeedSwipesLikesFollowsAndTakesCommentsRepliesAndDeletes() {
        val a = open(HomeVideoDetailActivity::class.java, "video_id" to "12")
        val rv = feed(a)
        var page = row(rv, 0)
        assertEquals("海边捡贝壳", text(page, R.id.tv_title))
        page.findViewById<View>(R.id.iv_like).tap()
        assertEquals("点赞成功", toast())
        page.findViewById<View>(R.id.tv_is_follow).tap()
        assertEquals("已关注", text(page, R.id.tv_is_follow))
        // Queried with video_id 12, the server's list starts with video 12 itself, which must now
        // be liked and followed.
        val video = rows("Recommend/get_video_list", "video_id" to "12")[0]
        assertEquals(1, video["is_like"].asInt)
        assertEquals(1, video["is_follow"].asInt)

        // the comment list: my comment 36 and comment 34; reply to 34, then comment on the video itself
        page.findViewById<View>(R.id.iv_post).tap()
        val listPopup = popup()
        val list = listPopup.findViewById<RecyclerView>(R.id.re)
        assertEquals("学到了，谢谢分享", text(row(list, 0), R.id.textView2))
        // Row 1 of the list popup is comment 34; its reply button opens the comment box on top of
        // the list.
        row(list, 1).findViewById<View>(R.id.tv_hufu).tap()
        send("我家也爱捡贝壳")
        assertEquals("回复成功", toast())
        // The page's own comment button comments on the video while the list popup is still open.
        page.findViewById<View>(R.id.tv_post).tap()
        send("贝壳画很漂亮")
        assertEquals("评论成功", toast())
        // drop(1) skips the reply that comment 34 already had, leaving only the new one; the
        // top-level count goes from 2 to 3.
        assertEquals(listOf("我家也爱捡贝壳"), rows("Recommend/get_recommend_comment_reply", "comment_id" to "34").drop(1).map { it["comment"].asString })
        assertEquals(3, rows("Recommend/get_recommend_comment_list", "recommend_id" to "12").size)
        // Closing the list and opening it again reloads it, so the new comment then shows at the
        // top.
        listPopup.findViewById<View>(R.id.iv_close).tap()

        page.findViewById<View>(R.id.iv_post).tap()
        val comments = popup().findViewById<RecyclerView>(R.id.re)
        assertEquals("贝壳画很漂亮", text(row(comments, 0), R.id.textView2))
        // Deleting that comment after confirmation brings back the previous top comment and
        // returns the server count to 2.
        row(comments, 0).findViewById<View>(R.id.tv_del).tap()
        confirm()
        assertEquals("学到了，谢谢分享", text(row(comments, 0), R.id.textView2))
        assertEquals(2, rows("Recommend/get_recommend_comment_list", "recommend_id" to "12").size)

        // swipe on to my own video 9 and delete it: the feed moves on to the next one
        rv.smoothScrollToPosition(1)
        Backend.settle()
        page = row(rv, 1)
        assertEquals("中秋做月饼", text(page, R.id.tv_title))
        // On the user's own video, the share button's popup carries the delete option.
        page.findViewById<View>(R.id.iv_share).tap()
        popup().findViewById<View>(R.id.ll_del).tap()
        confirm()
        assertEquals("删除成功", toast())
        // Once video 9 is deleted, position 1 holds the video after it, and the server list no
        // longer contains id 9.
        assertEquals("雨天的室内游戏", text(row(rv, 1), R.id.tv_title))
        assertFalse(rows("Recommend/get_video_list", "video_id" to "12").any { it["id"].asString == "9" })
    }

    @Test
    fun pullingTheVideoFeedDownShowsEachVideoOnce() {
        val a = open(HomeVideoDetailActivity::class.java, "video_id" to "12")
        val rv = feed(a)
        // The feed must hold exactly as many pages as the server returns for video 12.
        val count = rv.adapter!!.itemCount
        assertEquals(rows("Recommend/get_video_list", "video_id" to "12").size, count)
        // what the spinner calls when it is pulled down far enough
        val swipe = rv.parent as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Backend.settle()
        // The refresh listener, taken above from SwipeRefreshLayout's private mListener field by
        // reflection, was called directly; an unchanged count means the refresh replaced the pages
        // instead of appending them.
        assertEquals(count, rv.adapter!!.itemCount)
    }

    @Test
    fun aCommentsRepliesAreRepliedToLikedAndDeleted() {
        val post = open(HomeImgOrMusicDetailActivity::class.java, "id" to "2")
        // Unfolding comment 19 on post 2 only records the started intent, so the next line
        // launches that intent for real.
        row(post.findViewById(R.id.rv), 2).findViewById<View>(R.id.tv_unfold).tap()
        val a = open(HomeCommentMoreActivity::class.java, shadowOf(post).nextStartedActivity)
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // comment_info shows the parent comment above its replies.
        assertEquals("拍得真好，孩子笑得好开心", a.comment_info!!.text.toString())
        // The adapter's item type cannot be checked at run time, so the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        fun replies() = (rv.adapter as BaseQuickAdapter<HomeComment2Bean, *>).data.map { it.comment }
        assertEquals(listOf("同感！"), replies())

        // Row 0 is the header, so row 1 is the first reply; after the like, its tv_zan shows 1.
        row(rv, 1).findViewById<View>(R.id.tv_zan).tap()
        assertEquals("1", text(row(rv, 1), R.id.tv_zan))
        row(rv, 1).findViewById<View>(R.id.tv_huifu).tap()
        send("谢谢")
        assertEquals(listOf("同感！", "谢谢"), replies())
        // The reply by another user has no delete button; the new reply at row 2 does, and
        // removing it leaves the server thread as it began, like included.
        assertFalse(row(rv, 1).findViewById<View>(R.id.tv_del).isShown)
        row(rv, 2).findViewById<View>(R.id.tv_del).tap()
        confirm()
        assertEquals(listOf("同感！"), replies())
        val thread = rows("Recommend/get_recommend_comment_reply", "comment_id" to "19")
        assertEquals(listOf("同感！"), thread.map { it["comment"].asString })
        assertEquals(1, thread[0]["like_number"].asInt)
    }
}
