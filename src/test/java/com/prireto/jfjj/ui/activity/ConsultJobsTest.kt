/*
 * Drives the consulting and cooperation screens under Robolectric as a user would, then checks the
 * text shown, the latest toast and the rows the server stored. Every test starts from setUp, opens
 * screens with open, follows started intents with next, and settles the backend after each click
 * or search before asserting. Lists are read from the BaseQuickAdapter data behind each
 * RecyclerView, and visible text comes from walking the shown view tree. Album picks are answered
 * by handing the picker's result straight back to the activity, spaced apart by a timestamp shared
 * by all tests.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ConsultationBean
import com.prireto.jfjj.bean.ExpertBean
import com.prireto.jfjj.bean.MechanismBean
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.util.MyJzvdStd
import jfjj.server.StandInServer
import jfjj.server.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.io.File

/** Consulting and cooperation: answers, experts and institutions, asking an expert, topic videos, host applications. */
@RunWith(RobolectricTestRunner::class)
class ConsultJobsTest {
    companion object {
        /**
         * Time in milliseconds of the last album opening; being in the companion object it carries
         * over between tests, and starting at 0 means the first pick never waits.
         */
        private var lastPick = 0L
    }

    @Before
    fun setUp() {
        // The backend is started before signing in, and both happen before any screen is built, so
        // the first load of every screen already runs as a signed-in user.
        Backend.start()
        Backend.signIn()
        // The camera and storage permissions are granted up front, so the screens' permission
        // checks pass without any dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Robolectric's setup() runs the activity through create, start and resume, and the settle
     * afterwards lets the screen's first loads finish before the caller reads it.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T {
        val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
        Backend.settle()
        return activity
    }

    /** Opens the screen [from] started last, as the system would. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity pops the most recently started intent, so each started screen can be
        // followed only once.
        val intent = shadowOf(from).nextStartedActivity
        // The class name is checked before building, so a wrong target fails here rather than
        // producing an unrelated screen; the same intent is reused so its extras reach the new
        // screen.
        assertEquals(cls.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        Backend.settle()
        return activity
    }

    private fun click(view: View) {
        view.performClick()
        Backend.settle()
    }

    /** The row of data item [position] (after the adapter's headers), laid out. */
    private fun row(rv: RecyclerView, position: Int): View {
        // Headers shift adapter positions: with one header, data item 0 sits at adapter position
        // 1.
        val at = position + (rv.adapter as BaseQuickAdapter<*, *>).headerLayoutCount
        // Scrolling first makes sure a holder is bound and laid out; otherwise
        // findViewHolderForAdapterPosition returns null and the !! fails.
        rv.scrollToPosition(at)
        Backend.settle()
        return rv.findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun shown(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // Hidden views are skipped together with their whole subtree, so text inside a gone
            // container is never reported.
            if (!v.isShown) return
            // Only non-blank TextView text is collected, in depth-first order from the decor view
            // down.
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** The popup shown last over [activity] (the comment or follow-up input). */
    private fun popup(activity: Activity): View {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        // The popup is taken to be the last child added to the content root, so this must be
        // called while that popup is still the newest child.
        return root.getChildAt(root.childCount - 1)
    }

    private fun send(activity: Activity, text: String) {
        val input = popup(activity)
        // The text goes into the popup's content9 field and fb sends it, the same pair for a
        // comment, a reply or a follow-up.
        input.findViewById<EditText>(R.id.content9).setText(text)
        click(input.findViewById(R.id.fb))
    }

    private fun search(field: EditText, text: String) {
        field.setText(text)
        // The search runs through the keyboard's search action rather than a button, which is how
        // these list screens start a keyword search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Backend.settle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(activity: Activity): List<T> = items(activity.findViewById(R.id.rv)) as List<T>

    private fun items(rv: RecyclerView): List<Any?> = (rv.adapter as BaseQuickAdapter<*, *>).data

    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) {
        // Each pair is a view id and its text, set directly without typing or focus events.
        for ((id, text) in fields) activity.findViewById<TextView>(id).text = text
    }

    /** Taps [button], which opens the album picker, and hands back the picker's result: [count] photos. */
    private fun pick(activity: Activity, button: View, count: Int = 1) {
        // the picker ignores a second opening within 800 ms
        Thread.sleep(maxOf(0L, lastPick + 850 - System.currentTimeMillis()))
        // The wait is lastPick plus 850 minus now, never below zero: a pick at 1000 ms followed by
        // one at 1300 ms sleeps 550 ms, which keeps the gap just over the picker's 800 ms.
        click(button)
        // The time is stored after the click, since the click is what opens the picker.
        lastPick = System.currentTimeMillis()
        var request = shadowOf(activity).nextStartedActivityForResult
        // Other results the tap may have started are dropped until the picker's CHOOSE_REQUEST
        // appears; the loop also stops when none are left.
        while (request != null && request.requestCode != PictureConfig.CHOOSE_REQUEST) request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("the album was not opened", request)
        val media = (1..count).map {
            // Each photo is a temporary three-byte file removed when the JVM exits, with path and
            // compressPath pointing at that same file.
            val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
            LocalMedia().apply { path = photo.path; compressPath = photo.path; isCompressed = true }
        }
        // The request's own intent is answered with RESULT_OK and the media list packed by
        // PictureSelector, as the album would return it.
        shadowOf(activity).receiveResult(request!!.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
    }

    private fun until(what: () -> Boolean) {
        // Waits up to 15 seconds, settling between checks, for uploads that finish asynchronously.
        val end = System.currentTimeMillis() + 15000
        while (!what() && System.currentTimeMillis() < end) Backend.settle()
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(what())
    }

    @Test
    fun findsAnswersByKeywordAndCategoryAndLooksAtTheImagesFullSize() {
        val search = open<SeachProblemActivity>()
        search.findViewById<EditText>(R.id.tv_title).setText("湿疹")
        click(search.findViewById(R.id.tv_right))
        // A keyword search started from tv_right returns exactly one answer, id 4.
        assertEquals(listOf("4"), data<ProblemsListBean>(search).map { it.id })
        assertTrue(shown(search).contains("湿疹总是反复怎么护理？想请专家给些建议，谢谢。"))

        click(row(search.findViewById(R.id.rv), 0))
        val detail = next(search, ConsultingServiceDetailActivity::class.java)
        assertTrue(shown(detail).containsAll(listOf("湿疹总是反复怎么护理", "陈静")))
        assertTrue(shown(detail).any { it.startsWith("您好，湿疹总是反复怎么护理") })

        // Tapping the first image in the detail opens the full-size viewer with a single page at
        // index 0.
        click(row(detail.findViewById(R.id.rv2), 0))
        val big = next(detail, LookBigImgActivity::class.java)
        val pager = big.findViewById<ViewPager>(R.id.vp)
        assertEquals(1, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)

        // The category screen is opened directly; bt provides its title and cate_id picks its
        // answers, listed in the order 11, 4, 3.
        val category = open<SortDetailActivity>(Intent().putExtra("bt", "常见疾病").putExtra("cate_id", "3"))
        assertTrue(shown(category).contains("常见疾病"))
        assertEquals(listOf("11", "4", "3"), data<ProblemsListBean>(category).map { it.id })
    }

    @Test
    fun anEmptySearchIsRefused() {
        val search = open<SeachProblemActivity>()
        // Searching with an empty field shows the refusal toast and leaves the list empty.
        click(search.findViewById(R.id.tv_right))
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(data<ProblemsListBean>(search).isEmpty())
    }

    @Test
    fun listsAndSearchesExpertsAndInstitutions() {
        // An empty hospital_id lists all nine experts; the keyword search then narrows them to
        // two.
        val experts = open<ConsultingServiceActivity>(Intent().putExtra("hospital_id", ""))
        assertEquals(9, data<ExpertBean>(experts).size)
        assertTrue(shown(experts).contains("张明"))
        search(experts.findViewById(R.id.seach2), "心理")
        assertEquals(listOf("周敏", "吴芳"), data<ExpertBean>(experts).map { it.name })

        val places = open<MechanismActivity>()
        assertEquals(5, data<MechanismBean>(places).size)
        assertTrue(shown(places).contains("临沂市妇幼保健院"))
        click(places.findViewById(R.id.seach))
        search(places.findViewById(R.id.seach2), "中心")
        assertEquals(listOf("家庭教育指导中心", "阳光心理咨询中心"), data<MechanismBean>(places).map { it.name })

        // The first institution opens the same expert screen, now showing only that institution's
        // two experts.
        click(row(places.findViewById(R.id.rv), 0))
        val atOne = next(places, ConsultingServiceActivity::class.java)
        assertEquals(listOf("赵老师", "孙老师"), data<ExpertBean>(atOne).map { it.name })
    }

    @Test
    fun asksAnExpertWithAPhotoAnonymouslyAndFindsItInMyConsultationsAndMessages() {
        val experts = open<ConsultingServiceActivity>(Intent().putExtra("hospital_id", ""))
        // Each expert row has its own questions button, which opens the question form with that
        // expert's name filled in.
        click(row(experts.findViewById(R.id.rv), 0).findViewById(R.id.questions))
        val ask = next(experts, SubmitQuestionsActivity::class.java)
        assertEquals("张明", ask.findViewById<TextView>(R.id.name).text.toString())

        // Row 0 is the add tile; list3 holds the uploaded photo paths, and the adapter keeps the
        // add tile after them.
        pick(ask, row(ask.findViewById(R.id.rv), 0))
        until { ask.list3.size == 1 }
        assertEquals(2, data<String>(ask).size) // the photo and the add tile

        ask.findViewById<EditText>(R.id.bt).setText("宝宝夜里总醒")
        ask.findViewById<EditText>(R.id.content).setText("一岁两个月，每晚醒三四次。")
        // Tapping zx before committing is what makes the stored consult carry is_anonymous 1.
        click(ask.findViewById(R.id.zx))
        click(ask.findViewById(R.id.commit))
        assertEquals("提交成功，请等待专家回复", ShadowToast.getTextOfLatestToast())
        assertTrue(ask.isFinishing)
        // The new consult is the last row of consults, holding the title, doctor 1, user 1, the
        // anonymous flag and one image.
        val stored = StandInServer.rows("consults").last()
        assertEquals(listOf("宝宝夜里总醒", "1", "1", "1"), listOf(stored.s("title"), stored.s("doctor_id"), stored.s("user_id"), stored.s("is_anonymous")))
        assertEquals(1, stored.getAsJsonArray("imgs").size())

        val mine = open<ConsultationActivity>()
        // The newest consult is first in my consultations.
        assertEquals(stored.s("id"), data<ConsultationBean>(mine)[0].id)
        assertTrue(shown(mine).contains("宝宝夜里总醒"))

        val messages = open<MessageListActivity>(Intent().putExtra("type", "1").putExtra("bt", "业务代办"))
        // The first message opens the consult detail, which shows the anonymous name instead of
        // the asker's.
        click(row(messages.findViewById(R.id.rv), 0))
        val detail = next(messages, ConsultingServiceDetailActivity::class.java)
        assertTrue(shown(detail).containsAll(listOf("宝宝夜里总醒", "匿名用户", "一岁两个月，每晚醒三四次。")))
    }

    @Test
    fun followsUpAsksAgainAndMarksSolvedInTheDetail() {
        val mine = open<ConsultationActivity>()
        // The consult is found by id rather than by position, so the row index follows whatever
        // order the list uses.
        val at = data<ConsultationBean>(mine).indexOfFirst { it.id == "16" }
        click(row(mine.findViewById(R.id.rv), at))
        val detail = next(mine, ConsultingServiceDetailActivity::class.java)
        val list = detail.findViewById<RecyclerView>(R.id.rv)
        // The solved button yjj is visible while the consult is still open.
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.yjj).visibility)

        click(row(list, 0).findViewById(R.id.zhuiwen))
        send(detail, "周末也要按时睡吗？")
        assertEquals("追问成功", ShadowToast.getTextOfLatestToast())
        // A follow-up is stored as an answers row of type 2 for consult 16 and also appears in the
        // detail.
        assertTrue(StandInServer.rows("answers").any { it.s("consult_id") == "16" && it.s("type") == "2" && it.s("answer") == "周末也要按时睡吗？" })
        assertTrue(shown(detail).contains("周末也要按时睡吗？"))

        click(row(list, 0).findViewById(R.id.tw))
        // Asking again only starts the question form with the same doctor_id, 7; the intent is
        // checked without building the screen.
        val again = shadowOf(detail).nextStartedActivity
        assertEquals(SubmitQuestionsActivity::class.java.name, again.component!!.className)
        assertEquals("7", again.getStringExtra("doctor_id"))

        click(row(list, 0).findViewById(R.id.yjj))
        assertEquals("已标记为已解决", ShadowToast.getTextOfLatestToast())
        // Marking solved sets is_solve to 1 on consult 16 and hides the button.
        assertEquals("1", StandInServer.rows("consults").first { it.s("id") == "16" }.s("is_solve"))
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.yjj).visibility)
    }

    @Test
    fun anEmptyQuestionIsRefused() {
        val ask = open<SubmitQuestionsActivity>(Intent().putExtra("doctor_id", "1").putExtra("name", "张明"))
        ask.findViewById<EditText>(R.id.bt).setText("宝宝夜里总醒")
        // A title alone is refused: the screen stays open and consults still holds 17 rows.
        click(ask.findViewById(R.id.commit))
        assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(ask.isFinishing)
        assertEquals(17, StandInServer.rows("consults").size)
    }

    @Test
    fun watchesATopicVideoPicksAnEpisodeLikesCommentsRepliesAndDeletesMyComment() {
        // section_id picks the topic, and the player starts on its first episode.
        val video = open<Tab4VideoActivity>(Intent().putExtra("section_id", "1"))
        val player = video.findViewById<MyJzvdStd>(R.id.jz_video)
        assertTrue(shown(video).containsAll(listOf("春季过敏怎么预防", "共6集")))
        assertTrue(player.currentUrl.toString().endsWith("/topic_video1.mp4"))

        // Tapping the second episode in rv3 switches the title and the player's URL.
        click(row(video.findViewById(R.id.rv3), 1))
        assertTrue(shown(video).contains("儿童近视防控"))
        assertTrue(player.currentUrl.toString().endsWith("/topic_video2.mp4"))

        val like = video.findViewById<TextView>(R.id.follow)
        assertEquals("9", like.text.toString())
        // A like raises the count from 9 to 10 and stores a likes row of kind topic for target 2
        // by user 1.
        click(like)
        assertEquals("10", like.text.toString())
        assertTrue(StandInServer.rows("likes").any { it.s("kind") == "topic" && it.s("target") == "2" && it.s("user_id") == "1" })

        // fb opens the comment popup that send fills; the new comment appears at the top of rv.
        click(video.findViewById(R.id.fb))
        send(video, "讲得很清楚")
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        val list = video.findViewById<RecyclerView>(R.id.rv)
        assertEquals("讲得很清楚", row(list, 0).findViewById<TextView>(R.id.comment_info).text.toString())

        // A reply goes through the same popup, opened from the comment's hf button, and shows in
        // comment_info2.
        click(row(list, 0).findViewById(R.id.hf))
        send(video, "我也觉得")
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast())
        assertEquals("我也觉得", row(list, 0).findViewById<TextView>(R.id.comment_info2).text.toString())

        click(row(list, 0).findViewById(R.id.tv_del2))
        // Deleting asks for confirmation, answered through the dialog's tv_yes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // After the delete no topic comment by user 1 remains, and the top row shows an existing
        // comment.
        assertTrue(StandInServer.rows("comments").none { it.s("scope") == "topic" && it.s("user_id") == "1" })
        assertEquals("专家讲得很清楚", row(list, 0).findViewById<TextView>(R.id.comment_info).text.toString())
    }

    @Test
    fun appliesForAnOfflineActivityWithItsImagesAndTheCommitmentLetter() {
        val coop = open<CooperationActivity>()
        // The offline button on the cooperation screen opens the activity application form.
        click(coop.findViewById(R.id.offline))
        val form = next(coop, OfflineActivity::class.java)
        fill(form, R.id.name to "阳光早教中心", R.id.people_name to "李华", R.id.address to "兰山区北京路8号", R.id.phone to "13900000000",
            R.id.activity_name2 to "亲子阅读会", R.id.activity_address2 to "中心二楼", R.id.number2 to "20")
        click(form.findViewById(R.id.activity_time2))
        // The date comes from the picker, confirmed with tv_finish; its text is read back rather
        // than fixed, so the test works on any day.
        click(form.findViewById(R.id.tv_finish))
        val day = form.findViewById<TextView>(R.id.activity_time2).text.toString()
        assertTrue(day.isNotBlank())
        // Each upload is awaited before the next pick, which also keeps picks spaced in time.
        pick(form, form.findViewById(R.id.yyzz))
        until { form.business_license.isNotEmpty() }
        pick(form, form.findViewById(R.id.iamge1))
        until { form.id_card_obverse.isNotEmpty() }
        pick(form, form.findViewById(R.id.iamge2))
        until { form.id_card_reverse.isNotEmpty() }
        pick(form, row(form.findViewById(R.id.rv), 0), 2)
        until { form.list3.size == 2 }
        // Two activity photos plus the add tile make three adapter items.
        assertEquals(3, data<String>(form).size)

        click(form.findViewById(R.id.tv_cns))
        val letter = next(form, LetterOfCommitmentActivity::class.java)
        assertTrue(shown(letter).contains("承诺书"))
        // The commitment letter loads article 6 into its web view.
        assertTrue(shadowOf(letter.findViewById<WebView>(R.id.web)).lastLoadedUrl.endsWith("/article_id/6"))

        click(form.findViewById(R.id.commit))
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())
        assertTrue(form.isFinishing)
        // Exactly one application is stored, of kind activity, with the chosen day and the
        // uploaded paths.
        val stored = StandInServer.rows("host_applications").single()
        assertEquals(listOf("activity", "阳光早教中心", "亲子阅读会", day, form.business_license),
            listOf(stored.s("kind"), stored.s("name"), stored.s("activity_name"), stored.s("activity_time"), stored.s("business_license")))
        assertEquals(form.list3, stored.getAsJsonArray("activity_img").map { it.asString })
    }

    @Test
    fun anApplicationMissingARequiredFieldIsRefused() {
        val form = open<OfflineActivity>()
        fill(form, R.id.name to "阳光早教中心", R.id.people_name to "李华")
        click(form.findViewById(R.id.commit))
        // With most fields empty, the missing licence image is the reported error.
        assertEquals("营业证照不能为空", ShadowToast.getTextOfLatestToast())
        // The image fields are set directly so that validation reaches the activity time, which is
        // never picked here.
        form.business_license = "a.jpg"; form.id_card_obverse = "b.jpg"; form.id_card_reverse = "c.jpg"
        fill(form, R.id.address to "兰山区北京路8号", R.id.phone to "13900000000", R.id.activity_name2 to "亲子阅读会",
            R.id.activity_address2 to "中心二楼", R.id.number2 to "20")
        click(form.findViewById(R.id.commit))
        assertEquals("活动时间不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        // Both refusals keep the form open and store nothing.
        assertTrue(StandInServer.rows("host_applications").isEmpty())
    }

    @Test
    fun appliesForAnOnlineCourseOnceTheLetterIsTickedAndThePhoneIsRight() {
        val form = open<OnlineClassroomActivity>()
        // The phone number has only seven digits, so that the phone check can be seen failing
        // later.
        fill(form, R.id.name to "阳光早教中心", R.id.people_name to "李华", R.id.address to "兰山区北京路8号", R.id.phone to "1390000")
        pick(form, form.findViewById(R.id.iamge_y))
        until { form.business_license.isNotEmpty() }
        pick(form, form.findViewById(R.id.iamge1))
        until { form.id_card_obverse.isNotEmpty() }
        pick(form, form.findViewById(R.id.iamge2))
        until { form.id_card_reverse.isNotEmpty() }
        val covers = form.findViewById<RecyclerView>(R.id.rv1)
        val intro = form.findViewById<RecyclerView>(R.id.rv2)
        // Four covers fill rv1, so its add tile, the "-1" item, is gone, while rv2 with one intro
        // picture keeps its add tile at the end.
        pick(form, row(covers, 0), 4)
        until { form.list3.size == 4 }
        pick(form, row(intro, 0))
        until { form.list4.size == 1 }
        assertFalse("-1" in items(covers)) // four covers: no add tile
        assertEquals("-1", items(intro).last()) // one intro picture: the add tile stays

        click(form.findViewById(R.id.commit))
        // The letter tick is checked before the phone: the first commit is refused for the tick,
        // the second for the phone.
        assertEquals("请勾选承诺书", ShadowToast.getTextOfLatestToast())
        click(form.findViewById(R.id.iv_check))
        click(form.findViewById(R.id.commit))
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertTrue(StandInServer.rows("host_applications").isEmpty())

        // With an eleven-digit phone the course application is stored once, its cover and intro
        // paths matching list3 and list4.
        form.findViewById<EditText>(R.id.phone).setText("13900000000")
        click(form.findViewById(R.id.commit))
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())
        val stored = StandInServer.rows("host_applications").single()
        assertEquals(listOf("course", form.business_license), listOf(stored.s("kind"), stored.s("business_license")))
        assertEquals(form.list3, stored.getAsJsonArray("course_cover_img").map { it.asString })
        assertEquals(form.list4, stored.getAsJsonArray("course_img").map { it.asString })
    }
}
