/*
 * Tests of the screens around other users and the signed-in user's own lists: fans, a user's page
 * with its follow button, the follow list with unfollow, and favourites and browsing history with
 * an edit mode for deleting rows. Each screen is opened through open(), driven with tap(), and
 * checked twice: once in the rows its RecyclerView shows, and once in the server's answer fetched
 * through api() with the seed token. The toast after each action is read through ShadowToast.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Issue 9, jobs 4-5: a user's page; the people I follow, my fans, my favourites, my browsing history. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    @Before
    fun setUp() {
        Backend.start()
        Backend.signIn()
    }

    /**
     * Posts a form holding the seed token and any extra pairs to the base URL in the jfjj.server
     * system property plus "/Api/" and path, then parses the reply body as a JSON object.
     */
    private fun api(path: String, vararg params: Pair<String, String>): JsonObject {
        val form = FormBody.Builder().add("token", "seed-token")
        params.forEach { form.add(it.first, it.second) }
        val request = Request.Builder().url(System.getProperty("jfjj.server") + "/Api/" + path).post(form.build()).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    /**
     * The reply's data array as objects. It throws if data is missing or is not an array.
     */
    private fun rows(path: String) = api(path)["data"].asJsonArray.map { it.asJsonObject }

    /**
     * The default intent simply targets cls. An intent passed in, such as one captured from a
     * started activity, keeps its extras, such as userId.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T {
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        Backend.settle()
        return activity
    }

    private fun View.tap() {
        performClick()
        Backend.settle()
    }

    /**
     * Scrolls first because RecyclerView only keeps holders for rows that are laid out; without it
     * a far row's holder would be null and the !! would fail.
     */
    private fun row(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        Backend.settle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts under [id] in the list's rows, in order. */
    private fun shown(rv: RecyclerView, id: Int) =
        (0 until rv.adapter!!.itemCount).mapNotNull { row(rv, it).findViewById<TextView>(id)?.text?.toString() }

    /** Confirms the app's own yes/no dialog (DialogGetData). */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.tv_yes).tap()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Text of the latest toast shown in this test run, or null if there has been none.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun aFansPageShowsTheirProfileAndWorksAndIFollowThem() {
        val fans = open(FansActivity::class.java)
        val list = fans.findViewById<RecyclerView>(R.id.rv)
        // The fans list order is checked exactly, from the first row to the last.
        assertEquals(listOf("成长记录者", "乐乐妈", "阳光爸爸"), shown(list, R.id.title))
        row(list, 1).findViewById<View>(R.id.image).tap()
        val next = shadowOf(fans).nextStartedActivity
        // Tapping the avatar in row 1 starts a screen with userId "4", and that intent is then
        // used to open UserPageActivity.
        assertEquals("4", next.getStringExtra("userId"))

        val a = open(UserPageActivity::class.java, next)
        assertEquals("乐乐妈", a.text(R.id.tv_name))
        assertEquals("记录乐乐的每一天", a.text(R.id.tv_sign))
        assertEquals("粉丝 0", a.text(R.id.tv_fans_number))
        assertEquals(listOf("宝宝的第一幅画", "海边捡贝壳", "雨天的室内游戏", "亲子手工：纸盘小鱼"), a.adapter.data.map { it.title })
        assertEquals("关注", a.text(R.id.tv_follow))
        a.findViewById<View>(R.id.tv_follow).tap()
        assertEquals("关注成功", toast())
        assertEquals("已关注", a.text(R.id.tv_follow))
        // Following makes the fan count go from 0 to 1 on screen, not only change the button text.
        assertEquals("粉丝 1", a.text(R.id.tv_fans_number))
        // On the server the new follow "4" comes first, ahead of the follows "3" and "2" that were
        // already there.
        assertEquals(listOf("4", "3", "2"), rows("User/my_follow").map { it["user_id"].asString })
    }

    @Test
    fun iOpenAndUnfollowSomeoneIFollow() {
        val a = open(Follow2Activity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("育儿达人李老师", "阳光爸爸"), shown(rv, R.id.title))
        row(rv, 0).findViewById<View>(R.id.image).tap()
        assertEquals("3", shadowOf(a).nextStartedActivity.getStringExtra("userId"))
        // canle on row 0 unfollows user "3" after the yes/no dialog, which leaves only "2" on
        // screen and on the server.
        row(rv, 0).findViewById<View>(R.id.canle).tap()
        confirm()
        assertEquals("已取消关注", toast())
        assertEquals(listOf("阳光爸爸"), shown(rv, R.id.title))
        assertEquals(listOf("2"), rows("User/my_follow").map { it["user_id"].asString })
    }

    @Test
    fun iDeleteOneFavouriteThenAllTheRest() {
        val a = open(FollowActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // tv_right enters edit mode, check marks row 1, and del asks for confirmation. Afterwards
        // the server still holds ids 5, 3, 2 and 1.
        assertEquals(5, rv.adapter!!.itemCount)
        a.findViewById<View>(R.id.tv_right).tap()
        row(rv, 1).findViewById<View>(R.id.check).tap()
        a.findViewById<View>(R.id.del).tap()
        confirm()
        assertEquals("已删除1条收藏", toast())
        assertEquals(4, rv.adapter!!.itemCount)
        assertEquals(listOf("5", "3", "2", "1"), rows("User/getUserFavorite").map { it["id"].asString })

        // all2 selects every remaining row; four are deleted and the server list ends empty.
        a.findViewById<View>(R.id.all2).tap()
        a.findViewById<View>(R.id.del).tap()
        confirm()
        assertEquals("已删除4条收藏", toast())
        assertEquals(0, rows("User/getUserFavorite").size)
    }

    @Test
    fun iDeleteOneHistoryRowThenAllTheRest() {
        val a = open(BrowsingActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("宝宝睡眠规律", "猜猜我有多爱你", "培养孩子早睡早起的五个方法"), shown(rv, R.id.title))
        a.findViewById<View>(R.id.tv_right).tap()
        row(rv, 0).findViewById<View>(R.id.check).tap()
        // History deletion has no confirm step: the toast is read right after del.
        a.findViewById<View>(R.id.del).tap()
        assertEquals("已删除1条记录", toast())
        assertEquals(listOf("猜猜我有多爱你", "培养孩子早睡早起的五个方法"), shown(rv, R.id.title))

        a.findViewById<View>(R.id.all2).tap()
        a.findViewById<View>(R.id.del).tap()
        assertEquals("已删除2条记录", toast())
        assertEquals(0, rows("User/getBrowsingHistory").size)
    }

    @Test
    fun leavingEditModeDropsTheSelection() {
        val a = open(BrowsingActivity::class.java)
        // tv_right toggles edit mode. The sequence is: on, select all, off, on again. Leaving edit
        // mode must drop the selection, so the later del is refused and all three rows stay.
        a.findViewById<View>(R.id.tv_right).tap()
        a.findViewById<View>(R.id.all2).tap()
        a.findViewById<View>(R.id.tv_right).tap()
        a.findViewById<View>(R.id.tv_right).tap()
        a.findViewById<View>(R.id.del).tap()
        assertEquals("请选中在删除", toast())
        assertEquals(3, rows("User/getBrowsingHistory").size)
    }

    @Test
    fun deletingWithNothingSelectedIsRefused() {
        val a = open(BrowsingActivity::class.java)
        // Entering edit mode and deleting with nothing marked is refused with the same toast, and
        // nothing is removed on the server.
        a.findViewById<View>(R.id.tv_right).tap()
        a.findViewById<View>(R.id.del).tap()
        assertEquals("请选中在删除", toast())
        assertEquals(3, rows("User/getBrowsingHistory").size)
    }
}
