/*
 * Drives the sign-in and account screens under Robolectric against a server started fresh for each
 * test, then checks both the screens and the rows that server holds. Screens are built through
 * open(), which records each controller so tearDown can wind them down newest first. next() stands
 * in for the system by building whatever screen the app last asked to start. Taps go through
 * click(), which settles all requests before the next assertion. server() reaches into
 * StandInServer's live store, so tests can read rows the app wrote and also change them under the
 * app.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.NativeTabButton
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.UtilsOnclick
import com.prireto.jfjj.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import jfjj.server.StandInServer
import jfjj.server.Store
import jfjj.server.s
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Signing in and the account screens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by open(); tearDown winds them down newest first and ignores any that
     * refuse a step, such as one already destroyed.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        Backend.start()
        // Every test in this class runs with the isTest preference switched on before any screen
        // is opened.
        PreferenceUtils.putBoolean("isTest", true)
    }

    @After
    fun tearDown() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * setup() runs create, start and resume, so the settle that follows waits for every request
     * the screen fires while opening.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        opened += controller
        Backend.settle()
        return controller.get()
    }

    /** Opens the next started screen, which must be [cls]. */
    private fun <T : Activity> next(cls: Class<T>): T {
        while (true) {
            // Reads the app-wide queue, so starts made by any screen count. Intents for other
            // classes are dropped one by one, and the test fails once the queue runs dry without a
            // match.
            val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("${cls.simpleName} was not started")
            if (intent.component?.className == cls.name) return open(cls, intent)
        }
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        Backend.settle()
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The double-tap guard lets a tap through a second after the last one. */
    private fun nextTap() = UtilsOnclick::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(UtilsOnclick, 0L) }

    /**
     * Reads StandInServer's private store field by reflection. Rows handed back are the live
     * objects, so a change the app makes later shows in an object the test already holds, and a
     * change the test makes is seen by the app.
     */
    private fun server(): Store = StandInServer::class.java.getDeclaredField("store").run { isAccessible = true; get(null) as Store }
    /**
     * Fails the test at once when the server has no user with that id.
     */
    private fun user(id: String): JsonObject = server().user(id)!!

    private fun meTab(main: MainActivity = open(MainActivity::class.java)): MainActivity {
        // The tap goes to the container inside the tab button, and a settle follows so the tab's
        // requests have finished.
        main.findViewById<NativeTabButton>(R.id.tab_me).findViewById<View>(R.id.tab_btn_container).performClick()
        Backend.settle()
        return main
    }

    /** The name the me tab shows. */
    private fun name(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.fm_me)!!.requireView().findViewById<TextView>(R.id.tv_name).text.toString()

    /**
     * Registers a package entry under WeChat's package name, so any check the app or SDK makes for
     * that app finds it installed.
     */
    private fun installWeChat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
    })

    /** The WeChat app answers an auth request the way it does: through the SDK's channel, from its own package. */
    private fun weChatAnswers(code: String) {
        // A successful auth answer. The server derives the user's openid from this code: code-a1
        // becomes wx_code-a1, as a later assertion shows.
        val resp = SendAuth.Resp().apply { this.code = code; errCode = BaseResp.ErrCode.ERR_OK; state = "diandi_wx_login" }
        val extras = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        // A context that reports WeChat's package name, so the message is sent as if it came from
        // that app.
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        // send() must report the message as dispatched. next() then builds WXEntryActivity from
        // the intent it started, which is where the app receives the answer.
        assertTrue(MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            bundle = extras
        }))
        next(WXEntryActivity::class.java)
    }

    private fun loginScreen(): LoginActivity {
        // Screens opened through this helper show the form at once. The first test opens the
        // screen without this preference and has to confirm a dialog before it can do anything.
        PreferenceUtils.putInt("dialog_ts", 1)
        return open(LoginActivity::class.java)
    }

    @Test
    fun signInWithPhoneAndCodeThenTheMeTabShowsTheUser() {
        // Opened without the dialog_ts preference, so the dialog on the next line is there to be
        // confirmed.
        val login = open(LoginActivity::class.java)
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tv_ok).performClick()
        click(login, R.id.code)
        type(login, R.id.phone, "13800000000")
        click(login, R.id.get_code)
        // Once a code has been requested, the button stays disabled.
        assertFalse(login.findViewById<View>(R.id.get_code).isEnabled)
        // The code the server issued for this number, read back so the test types exactly what was
        // sent.
        type(login, R.id.code2, StandInServer.smsCode("13800000000")!!)
        login.findViewById<CheckBox>(R.id.iscat).isChecked = true
        // The guard would swallow this tap so soon after the get_code tap.
        nextTap()
        click(login, R.id.login2)
        assertEquals("登录成功", toast())
        assertTrue(login.isFinishing)
        // The token saved is the seeded user's, so signing in with this number lands on the
        // existing user and does not create a new one.
        assertEquals("seed-token", PreferenceUtils.getString("token"))

        // Signing in finishes the login screen and starts MainActivity; its me tab must show the
        // seeded user's nickname, fetched from the server.
        assertEquals("小树妈妈", name(meTab(next(MainActivity::class.java))))
    }

    @Test
    fun signInRefusesEmptyFieldsAnUntickedAgreementAndAWrongCode() {
        val login = loginScreen()
        val tick = login.findViewById<CheckBox>(R.id.iscat)
        // Each attempt resets the tap guard first and then returns the latest toast. The order of
        // the assertions below is the order the checks run: agreement tick first, then phone, then
        // code presence, then whether the code matches.
        fun tap(): String? { nextTap(); click(login, R.id.login2); return toast() }
        assertEquals("请勾选用户协议", tap())
        tick.isChecked = true
        assertEquals("手机号不能为空", tap())
        type(login, R.id.phone, "13800000000")
        assertEquals("验证码不能为空", tap())
        click(login, R.id.get_code)
        type(login, R.id.code2, "000000")
        assertEquals("验证码错误", tap())
        // Every refusal leaves the user signed out and the screen open.
        assertFalse(LoginUtils.isLogin())
        assertFalse(login.isFinishing)
    }

    @Test
    fun oneClickAndAlipaySignInSayTheyAreNotAvailable() {
        val login = loginScreen()
        login.findViewById<CheckBox>(R.id.iscat).isChecked = true
        // Both routes end in a toast and leave no user signed in; neither reaches the server's
        // sign-in.
        click(login, R.id.kj)
        click(login, R.id.login)
        assertEquals("当前网络环境不支持认证", toast())
        click(login, R.id.zfb)
        assertEquals("授权失败", toast())
        assertFalse(LoginUtils.isLogin())
    }

    @Test
    fun signInWithWeChatThenBindAPhone() {
        installWeChat()
        val login = loginScreen()
        login.findViewById<CheckBox>(R.id.iscat).isChecked = true
        click(login, R.id.wx)
        // Tapping wx stores wx_type 0 before WeChat answers, which marks this as a sign-in rather
        // than a binding.
        assertEquals("0", PreferenceUtils.getString("wx_type"))
        weChatAnswers("code-a1")
        // single() fails on zero or several matches, so the answer must have created exactly one
        // user for the derived openid.
        val wxUser = server().rows("users").single { it.s("wx_openid") == "wx_code-a1" }
        // The app now holds that new user's token.
        assertEquals(wxUser.s("token"), LoginUtils.getUser()?.token)

        val bind = next(BindingPhoneActivity::class.java)
        type(bind, R.id.phone, "13912345678")
        click(bind, R.id.get_code)
        type(bind, R.id.code2, StandInServer.smsCode("13912345678")!!)
        nextTap()
        click(bind, R.id.login2)
        assertEquals("绑定成功", toast())
        // wxUser is the store's live row, so reading it after the bind shows the number the server
        // saved.
        assertEquals("13912345678", wxUser.s("mobile"))
        // Binding finishes both the login screen and the bind screen before MainActivity is
        // started.
        assertTrue(login.isFinishing)
        assertTrue(bind.isFinishing)
        next(MainActivity::class.java)
    }

    @Test
    fun readAboutUsTheAgreementAndThePrivacyPolicy() {
        val login = loginScreen()
        // Each triple is a button, the title its page must show and the article id its URL must
        // end with.
        for ((id, title, article) in listOf(Triple(R.id.xy, "用户使用协议", "1"), Triple(R.id.xy2, "隐私政策", "4"))) {
            click(login, id)
            val page = next(WebActivity::class.java)
            assertEquals(title, text(page, R.id.tv_title))
            val web = page.findViewById<WebView>(R.id.web)
            val url = shadowOf(web).lastLoadedUrl
            assertTrue(url, url.endsWith("/article_id/$article"))
            // Calls the page's WebViewClient the way the WebView would for the main frame. The
            // client must answer the request itself; a null answer fails the test.
            val served = shadowOf(web).webViewClient.shouldInterceptRequest(web, object : WebResourceRequest {
                override fun getUrl() = android.net.Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })!!
            // The served page must contain the content the server stores for that article id.
            assertTrue(served.data.reader().readText().contains(server().find("pages", article, "article_id")!!.s("content")))
        }

        // The rest of this test goes through the settings screen, so a user is signed in first.
        Backend.signIn()
        click(open(SettingActivity::class.java), R.id.about)
        val about = next(AboutActivity::class.java)
        assertEquals("关于我们", text(about, R.id.tv_title))
        // The about page is not loaded by URL. Its HTML is passed to loadDataWithBaseURL and must
        // equal article 2's stored content.
        assertEquals(server().find("pages", "2", "article_id")!!.s("content"), shadowOf(about.findViewById<WebView>(R.id.web)).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun editMyProfileAndTheMeTabShowsIt() {
        Backend.signIn()
        // Granted up front so the avatar flow reaches the picture picker without permission
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = meTab()
        click(main, R.id.info2)
        val info = next(MyInfoActivity::class.java)
        assertEquals("小树妈妈", text(info, R.id.user_name))
        type(info, R.id.user_name, "小树爸爸")
        type(info, R.id.name, "王刚")
        type(info, R.id.adr, "山东省临沂市河东区")
        type(info, R.id.work, "医生")
        type(info, R.id.qm, "一起成长")
        click(info, R.id.sex)
        // Confirms the sex picker on its default choice.
        submitPicker(info, "确定")
        assertEquals("男", text(info, R.id.sex))
        click(info, R.id.birth_date)
        // A null label taps the tv_finish view, which confirms the date picker on its default,
        // today. A birth date of today then shows an age text of 1.
        submitPicker(info, null)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(today, text(info, R.id.birth_date))
        // Comes back from the hobbies screen through the full lifecycle and then settles the
        // refetch. The typed nickname must survive it.
        assertEquals("1", text(info, R.id.age))
        // to the hobbies screen and back: the profile is fetched again, and what was typed stays
        opened.last().pause().stop().restart().start().resume()
        Backend.settle()
        assertEquals("小树爸爸", text(info, R.id.user_name))

        click(info, R.id.image)
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tv_ok).performClick()
        // Confirming the dialog must lead to a startActivityForResult carrying PictureSelector's
        // CHOOSE_REQUEST code.
        Backend.settle()
        val asked = shadowOf(info).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, asked.requestCode)
        // Four bytes, so the server's stored upload can be checked by size below.
        val photo = File(app.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val picked = LocalMedia().apply { path = photo.path; isCut = true; cutPath = photo.path }
        // The picked entry is marked as cut, with cutPath pointing at the same file as path, and
        // is fed back as the picker's OK result.
        shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        waitForUpload(info)

        click(info, R.id.tv_right)
        assertEquals("保存成功", toast())
        assertTrue(info.isFinishing)
        val me = user("1")
        // The expected values pair up in order with the field names on the next line. Sex is
        // stored as 1 for the choice made above.
        assertEquals(listOf("小树爸爸", "王刚", "1", today, "山东省临沂市河东区", "医生", "一起成长"),
            listOf("nick_name", "true_name", "sex", "birth_date", "address", "job", "sign").map { me.s(it) })
        // The key is what follows the storage host prefix. The server's files map must hold the
        // four bytes under it.
        val key = me.s("head_pic").substringAfter("https://oss-bucket.example")
        assertTrue(me.s("head_pic"), key.startsWith("/uploads/"))
        assertEquals(4, server().files[key]!!.size)
        // The me tab, which stayed open underneath, now shows the saved nickname.
        assertEquals("小树爸爸", name(main))
    }

    /**
     * Searches the content view depth first and taps the first match. With a null label it looks
     * for the tv_finish id; otherwise it looks for a TextView whose text equals the label exactly.
     * The test fails if nothing matches.
     */
    private fun submitPicker(activity: Activity, label: String?) {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        fun find(v: View): View? = when {
            label == null && v.id == R.id.tv_finish -> v
            label != null && v is TextView && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
        Backend.settle()
    }

    /** The upload runs on its own thread and answers on the main one. */
    private fun waitForUpload(info: MyInfoActivity) {
        // A ten-second wall-clock limit; the loop ends when head_pic holds an /uploads/ path, and
        // the test fails once the time is up.
        val end = System.currentTimeMillis() + 10000
        while (!info.head_pic.contains("/uploads/")) {
            assertTrue("the avatar was not uploaded", System.currentTimeMillis() < end)
            // Short settle rounds, so the check above runs again soon after the main thread takes
            // the upload's answer.
            Backend.settle(200)
        }
    }

    @Test
    fun chooseHobbiesAndReopeningShowsThemChosen() {
        Backend.signIn()
        // The ids the screen's list marks with is_selected 1.
        fun chosen(screen: InterestActivity) = screen.list.filter { it.is_selected == 1 }.map { it.id }
        val first = open(InterestActivity::class.java)
        // The seeded user starts with hobbies 1 and 3.
        assertEquals(listOf("1", "3"), chosen(first))
        val rv = first.findViewById<RecyclerView>(R.id.rv)
        fun tap(position: Int) {
            // The clock moves 100 ms before each tap, so the two taps are not back to back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        // Position 0 turns hobby 1 off and position 1 turns hobby 2 on, leaving 2 and 3.
        tap(0)
        tap(1)
        Backend.settle()
        click(first, R.id.tv_right)
        assertEquals("保存成功", toast())
        assertTrue(first.isFinishing)
        // The server keeps the ids with a comma on each side, so the choice 2 and 3 is stored as
        // ,2,3,.
        assertEquals(",2,3,", user("1").s("hobby_ids"))
        // A fresh screen must read the saved choice back from the server.
        assertEquals(listOf("2", "3"), chosen(open(InterestActivity::class.java)))
    }

    @Test
    fun changeMyPhoneWithCodesToTheNewAndTheOldNumber() {
        Backend.signIn()
        val info = open(MyInfoActivity::class.java)
        click(info, R.id.tv_phone)
        val change = next(ChangePhoneActivity::class.java)
        assertEquals("13800000000", text(change, R.id.phone21))
        type(change, R.id.phone2, "13911112222")
        click(change, R.id.get_code)
        click(change, R.id.get_code1)
        // The new number gets its real code and the old number a wrong one. The change must be
        // refused and the stored mobile left as it was.
        type(change, R.id.code, StandInServer.smsCode("13911112222")!!)
        type(change, R.id.code1, "000000")
        click(change, R.id.commit)
        assertEquals("验证码错误", toast())
        assertEquals("13800000000", user("1").s("mobile"))

        // With the old number's real code as well, the change goes through and the stored mobile
        // becomes the new number.
        type(change, R.id.code1, StandInServer.smsCode("13800000000")!!)
        click(change, R.id.commit)
        assertEquals("绑定成功", toast())
        assertTrue(change.isFinishing)
        assertEquals("13911112222", user("1").s("mobile"))
    }

    @Test
    fun bindWeChatToMyAccount() {
        Backend.signIn()
        installWeChat()
        click(open(SettingActivity::class.java), R.id.security)
        click(next(SecurityActivity::class.java), R.id.bind_account)
        val bind = next(BindAccountActivity::class.java)
        // Before binding, the state text offers to bind. After WeChat answers it reads as
        // changeable. A freshly opened screen must show the same, since it reads the binding back
        // from the server.
        assertEquals("去绑定", text(bind, R.id.tv_state))
        click(bind, R.id.tv_state)
        weChatAnswers("code-b2")
        assertEquals("绑定成功", toast())
        assertEquals("修改", text(bind, R.id.tv_state))
        // The openid the server derives from code-b2 is stored on the signed-in user, not on a new
        // one.
        assertEquals("wx_code-b2", user("1").s("wx_openid"))
        assertEquals("修改", text(open(BindAccountActivity::class.java), R.id.tv_state))
    }

    @Test
    fun sendFeedbackButNotAnEmptyOne() {
        Backend.signIn()
        click(meTab(), R.id.feedback)
        val feedback = next(FeedbackActivity::class.java)
        click(feedback, R.id.commit)
        assertEquals("反馈内容不能为空", toast())
        type(feedback, R.id.feedback, "希望增加更多绘本")
        click(feedback, R.id.commit)
        assertEquals("感谢您的反馈", toast())
        assertTrue(feedback.isFinishing)
        // Exactly one feedback row, carrying the seeded user's id and mobile with the typed
        // comment.
        val row = server().rows("feedback").single()
        assertEquals(listOf("1", "13800000000", "希望增加更多绘本"), listOf("user_id", "mobile", "comment").map { row.s(it) })
    }

    @Test
    fun settingsCheckTheVersionOpenSecurityAndSignOut() {
        Backend.signIn()
        click(meTab(), R.id.iv_setting)
        val setting = next(SettingActivity::class.java)
        // The settings screen shows the version, and checking it against the server yields a
        // toast.
        assertEquals("1.0", text(setting, R.id.tv_version))
        click(setting, R.id.check_version)
        assertEquals("已是最新版本", toast())
        click(setting, R.id.security)
        assertEquals("账号与安全", text(next(SecurityActivity::class.java), R.id.tv_title))

        click(setting, R.id.tv_logout)
        // Signing out starts the login screen with FLAG_ACTIVITY_CLEAR_TASK set and leaves no user
        // signed in.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(LoginUtils.isLogin())
        // a screen that sends the stored token no longer shows the old user's check-ins
        val signIn = open(SignInActivity::class.java)
        // After sign-out the check-in screen must not show the streak text.
        assertFalse(text(signIn, R.id.tv_lx).contains("已连续签到"))
    }

    @Test
    fun aTokenTheServerNoLongerKnowsSignsOutToTheLoginScreen() {
        Backend.signIn()
        // Changes the seeded user's token on the server only, so the token the app still sends no
        // longer matches.
        server().user("1")!!.addProperty("token", "another-token")
        // The first request from the me tab must sign the user out, show the expiry toast and
        // start the login screen.
        meTab()
        assertEquals("登录已失效，请重新登录", toast())
        assertFalse(LoginUtils.isLogin())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        // The intent the app started must build a working login screen.
        assertNotNull(open(LoginActivity::class.java, intent))
    }
}
