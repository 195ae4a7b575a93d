/*
 * Offers four ways to sign in: SMS code, carrier one-click verification, Alipay authorisation and
 * WeChat authorisation. Each route builds HttpParams and hands them to LoginPresenter, whose
 * answers come back through the setData family and setError. The Alipay result reaches the
 * activity through mHandler, and the WeChat code arrives as an EventBus event. Every route except
 * the SMS-code request is blocked until the agreement checkbox is ticked. Preference keys
 * dialog_ts and me999 make the consent dialog and the permission explainer appear only until they
 * are acknowledged.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig

import com.aliyun.common.httpfinal.QupaiHttpFinal
import com.aliyun.private_service.PrivateService
import com.aliyun.svideo.downloader.DownloaderManager
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.LoginBean
import com.prireto.jfjj.mvp.contract.LoginContract
import com.prireto.jfjj.mvp.presenter.LoginPresenter
import com.prireto.jfjj.util.AuthResult
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PaymentUtil
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.UtilsOnclick
import com.prireto.jfjj.util.eventBus.Event
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity() , LoginContract.View {
    /**
     * Result of the SMS-code and one-click logins. It closes the progress dialog that LogIn
     * opened, shows the server message, and replaces this screen with MainActivity.
     */
    override fun setData(info: String) {
        dialog?.dismiss()
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        startActivity<MainActivity>()
        finish()
    }

    /**
     * Called once the SMS code has been sent; it depends on start() having already assigned timer,
     * otherwise the lateinit access throws.
     */
    override fun setData2(info: String) {
        timer.start()
    }

    /**
     * The presenter returns the signed info string, and PaymentUtil uses it to launch Alipay
     * authorisation; the outcome comes back through mHandler.
     */
    override fun setData4(info: String) {
        PaymentUtil.autoAlipay(this, info,mHandler)
    }
    /**
     * Shared by the Alipay and WeChat routes. A blank or null mobile opens the phone-binding
     * screen without finishing, so the user can come back here; otherwise login is complete and
     * the screen closes.
     */
    override fun setData3(info: LoginBean) {
        if (info.mobile.isNullOrBlank()){
            MobclickAgent.onProfileSignIn("三方登录"+info.user_id)
            startActivity<BindingPhoneActivity>()
        }else{
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            startActivity<MainActivity>()
            finish()
        }
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    /**
     * Only re-enables get_code, undoing the disable in its click handler.
     */
    override fun setError() {
        get_code.isEnabled = true
    }

    /**
     * Consent dialog with two linked agreement labels. It is not cancelable, so the user has to
     * accept, which stores dialog_ts = 1 so initView skips the dialog later, or decline, which
     * finishes the activity.
     */
    fun getDialogDate() {
        // 创建view
        val view = LayoutInflater.from(this)
            .inflate(R.layout.item_customts8, null)
        val tv_ok = view.findViewById<TextView>(R.id.tv_ok)
        val tv_no = view.findViewById<TextView>(R.id.tv_no)
        val xieyi = view.findViewById<TextView>(R.id.xieyi)
        val xieyi2 = view.findViewById<TextView>(R.id.xieyi2)
        //设置显示内容
        val style = SpannableStringBuilder("尊敬的用户,我们尊重并保护用户隐私,为了更好地保障您的个人权益,在使用我们的服务前,请您仔细阅读《用户使用协议》及")
        // Span indices must match the literal: the first text is 57 characters, with 0–48 the
        // lead-in, 48–56 the eight characters 《用户使用协议》 and 56–57 the final 及. Editing the text
        // without updating these ends can throw IndexOutOfBoundsException.
        style.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            0,
            48,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            ForegroundColorSpan(Color.parseColor("#4CA668")),
            48, 56,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            56,
            57,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        xieyi2.text = style

        // The second text is 35 characters: 0–6 covers 《隐私政策》 and 6–35 the rest.
        val style4 = SpannableStringBuilder("《隐私政策》各项条款,我们会按照上述条款收集、使用和储存您的个人信息。")
        style4.setSpan(
            ForegroundColorSpan(Color.parseColor("#4CA668")),
            0,
            6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style4.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            6, 35,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        xieyi.text = style4
        val dialog = android.app.AlertDialog.Builder(this).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        dialog.setCancelable(false)
        // onClick here is Anko's coroutine listener, so these handlers run on the main thread.
        tv_ok.onClick {
            PreferenceUtils.putInt("dialog_ts", 1)
            dialog.dismiss()
        }
        tv_no.onClick {
            dialog.dismiss()
            finish()
        }
        xieyi2.onClick {
            startActivity<WebActivity>(
                "dw" to "用户使用协议",
                "article_id" to "1"
            )
        }
        xieyi.onClick {
            startActivity<WebActivity>(
                "dw" to "隐私政策",
                "article_id" to "4"
            )
        }

        dialog.show()
    }

    /**
     * Explainer shown before the first phone-state permission request of the one-click route;
     * after OK it performs the same request and LogIn call as the later-click branch in initData.
     */
    fun getDialogDate2() {
        // 创建view
        val view = LayoutInflater.from(this)
            .inflate(R.layout.item_customts9, null)
        val tv_ok = view.findViewById<TextView>(R.id.tv_ok)

        val dialog = android.app.AlertDialog.Builder(this).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        dialog.setCancelable(false)
        tv_ok.onClick {
            dialog.dismiss()
            // request emits true only when every permission in the array is granted.
            RxPermissions(this@LoginActivity).request(*permission).subscribe {
                if (it) {
                    LogIn()
                } else {
                    Toast.makeText(this@LoginActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                }
            }
        }

        dialog.show()
    }

    override fun initView() {
        // getInt returns 0 until the consent dialog has been accepted.
        if (PreferenceUtils.getInt("dialog_ts")==0){
            getDialogDate()
        }
        // Asks the server for the Alipay info string; the reply goes to setData4.
        zfb.onClick {
            val params = HttpParams()
            mPresenter.getData4("/Api/Public/infoStr", params)
        }
        // kj and code switch between the one-click panel (login with v_line) and the SMS form (ll
        // with v_line2); each hides the other pair.
        kj.onClick {
            v_line.visibility = View.VISIBLE
            login.visibility = View.VISIBLE
            v_line2.visibility = View.GONE
            ll.visibility = View.GONE
        }
        code.onClick {
            v_line.visibility = View.GONE
            login.visibility = View.GONE
            v_line2.visibility = View.VISIBLE
            ll.visibility = View.VISIBLE
        }
    }
    /**
     * Message what value that mHandler acts on; any other what is ignored.
     */
    private val SDK_PAY_FLAG = 2

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is assumed to be a String map; anything else throws
                    // ClassCastException here.
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as MutableMap<String, String>, true)
                    // resultStatus 为“9000”则代表授权成功
                    when {
                        TextUtils.equals(authResult.resultStatus, "9000") -> {
                            thirdLogin(authResult.authCode)
                        }
                        // Status 8000 only shows a notice and starts no login; every status other
                        // than 9000 and 8000 counts as failure.
                        TextUtils.equals(authResult.resultStatus,"8000")-> Toast.makeText(
                            this@LoginActivity,
                            "授权确认中",
                            Toast.LENGTH_SHORT
                        ).show()
                        else //其他状态值则为授权失败
                        -> Toast.makeText(this@LoginActivity, "授权失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Sends the current user's token, null when no user is stored, with the Alipay auth code; the
     * response is handled by setData3.
     */
    private fun thirdLogin(authCode: String?) {
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("ali_code",authCode)
        mPresenter.getData3("/Api/Public/ali_login", params)
    }
    /**
     * One-click verification is started only after this phone-state permission is granted.
     */
    internal var permission = arrayOf(Manifest.permission.READ_PHONE_STATE)
    override fun initData() {
        login2.onClick {
            // The throttle result is read before the agreement check. The checks then run in
            // order: agreement, throttle, blank phone, blank code. Only when all pass is the
            // request sent.
            val quickClickable = UtilsOnclick.isFastClick()
            if (!iscat.isChecked) {
                Toast.makeText(this@LoginActivity, "请勾选用户协议", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (quickClickable) {
                val phone = phone.text.toString()
                val code2 = code2.text.toString()
                if (phone.isBlank()) {
                    Toast.makeText(this@LoginActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                } else if (code2.isBlank()) {
                    Toast.makeText(this@LoginActivity, "验证码不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    val params = HttpParams()
                    params.put("mobile", phone)
                    params.put("sms_code", code2)
                    mPresenter.getData("/Api/Public/login", params)
                }
            } else {
                Toast.makeText(this@LoginActivity, "手速挺快呀", Toast.LENGTH_SHORT).show()
            }

        }
        wx.onClick {
            if (!iscat.isChecked) {
                Toast.makeText(this@LoginActivity, "请勾选用户协议", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Stores wx_type before the WeChat request; the auth code is expected back as event
            // 0x1b in onEvent.
            PreferenceUtils.putString("wx_type","0")
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(this@LoginActivity, "YOUR_WX_APP_ID", false)
            wxapi.registerApp("YOUR_WX_APP_ID")
            if (!wxapi.isWXAppInstalled) {
                Toast.makeText(this@LoginActivity, "微信未安装,请先安装微信", Toast.LENGTH_SHORT).show()
            } else {
                val req: SendAuth.Req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "diandi_wx_login"
                wxapi.sendReq(req)
            }
        }
        login.onClick {
            if (!iscat.isChecked) {
                Toast.makeText(this@LoginActivity, "请勾选用户协议", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Stops early when the verification SDK reports it cannot work in the current network,
            // before any dialog or permission prompt.
            if (!JVerificationInterface.checkVerifyEnable(this@LoginActivity)) {
                Toast.makeText(this@LoginActivity, "当前网络环境不支持认证", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The first click sets me999 to 1 and shows the explainer, which requests the
            // permission itself; later clicks go straight to the request.
            if (PreferenceUtils.getIntDefault("me999",0)==0){
                PreferenceUtils.putInt("me999",1)
                getDialogDate2()
            }else{
                val permissions = RxPermissions(this@LoginActivity)
                permissions.request(*permission).subscribe {
                    if (it) {
                        LogIn()
                    } else {
                        Toast.makeText(this@LoginActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        xy.onClick {
            startActivity<WebActivity>(
                "dw" to "用户使用协议",
                "article_id" to "1"
            )
        }
        xy2.onClick {
            startActivity<WebActivity>(
                "dw" to "隐私政策",
                "article_id" to "4"
            )
        }
        // Works without the agreement checkbox. The button stays disabled until setError or the
        // timer's onFinish re-enables it, which blocks repeated sends.
        get_code.onClick {
            val phone = phone.text.toString()
            if (phone.isBlank()) {
                Toast.makeText(this@LoginActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
            } else {
                get_code.isEnabled = false
                val params = HttpParams()
                params.put("mobile", phone)
                params.put("type", "1")
                mPresenter.getData2("/Api/Public/sms_code", params)
            }
        }
    }

    /**
     * Portrait layout for the verification page; the offsets, sizes and colours are passed
     * straight to the SDK builder.
     */
    private fun getFullScreenPortraitConfig(): JVerifyUIConfig {
        val builder = JVerifyUIConfig.Builder()
        builder.apply {
            setSloganTextColor(0xFFD0D0D9.toInt())
            setLogoOffsetY(103)
            setNumFieldOffsetY(190)
            setPrivacyState(true)
            setLogoImgPath("ic_icon")
            setNavTransparent(true)
            setNavReturnImgPath("btn_back")
            setCheckedImgPath(null)
            setNumberColor(0xFF222328.toInt())
            setLogBtnImgPath("selector_btn_normal")
            setLogBtnTextColor(0xFFFFFFFF.toInt())
            setLogBtnText("一键登录")
            setLogBtnOffsetY(255)
            setLogBtnWidth(300)
            setLogBtnHeight(45)
            setAppPrivacyColor(0xFFBBBCC5.toInt(), 0xFF8998FF.toInt())
            setPrivacyText("登录即同意《", "", "", "》并授权家庭家教家风获取本机号码")
            setPrivacyCheckboxHidden(true)
            setPrivacyTextCenterGravity(true)
            setPrivacyTextSize(12)
        }
        return builder.build()
    }

    /**
     * Converts dp to px with rounding: 10 dp at density 2.0 gives 20.5, which truncates to 20. If
     * reading the density throws, the dp value is returned unchanged.
     */
    private fun dp2Pix(context: Context, dp: Float): Int {
        var result = dp
        try {
            val multi = context.resources.displayMetrics.density
            result *= multi
            result += 0.5f
        } catch (e: Exception) {
        }

        return result.toInt()

    }
    /**
     * Inverse rounding: 45 px at density 3.0 gives 15.5, which truncates to 15.
     */
    private fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Landscape counterpart; unlike portrait it hides the status bar and sets checked and
     * unchecked checkbox images and a privacy offset.
     */
    private fun getFullScreenLandscapeConfig(): JVerifyUIConfig {
        val builder = JVerifyUIConfig.Builder()
        builder.apply {
            setStatusBarHidden(true)
            setSloganTextColor(0xFFD0D0D9.toInt())
            setSloganOffsetY(145)
            setLogoOffsetY(20)
            setNumFieldOffsetY(110)
            setPrivacyState(true)
            setLogoImgPath("ic_icon")
            setNavTransparent(true)
            setNavReturnImgPath("btn_back")
            setCheckedImgPath("cb_chosen")
            setUncheckedImgPath("cb_unchosen")
            setNumberColor(0xFF222328.toInt())
            setLogBtnImgPath("selector_btn_normal")
            setLogBtnTextColor(0xFFFFFFFF.toInt())
            setLogBtnText("一键登录")
            setLogBtnOffsetY(175)
            setLogBtnWidth(300)
            setLogBtnHeight(45)
            setAppPrivacyColor(0xFFBBBCC5.toInt(), 0xFF8998FF.toInt())
            setPrivacyText("登录即同意《", "", "", "》并授权家庭家教家风获取本机号码")
            setPrivacyCheckboxHidden(true)
            setPrivacyTextCenterGravity(true)
            setPrivacyTextSize(12)
            setPrivacyOffsetY(18)
        }
        return builder.build()
    }

    /**
     * Shows the progress dialog, registers both page layouts, then starts carrier authorisation.
     * The dialog is dismissed in setData on success or here on failure.
     */
    fun LogIn() {
        dialog?.setMessage("初始化...")
        dialog?.show()
        JVerificationInterface.setCustomUIWithConfig(
            getFullScreenPortraitConfig(),
            getFullScreenLandscapeConfig()
        )
        // The callback is not assumed to be on the UI thread, so its body is posted with
        // runOnUiThread before touching views or the dialog.
        JVerificationInterface.loginAuth(this) { code, content, _ ->
            runOnUiThread() {
                // Only code 6000 is treated as success; content is then sent as loginToken to the
                // same presenter method as the SMS login, so the reply lands in setData.
                if (code == 6000) {
                    val params = HttpParams()
                    params.put("loginToken", content)
                    mPresenter.getData("/Api/Public/one_click_login", params)
                } else {
                    dialog?.dismiss()
                    Toast.makeText(this@LoginActivity, "认证失败,请重新认证", Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Event 0x19 just closes this screen. Event 0x1b must carry a String in t, or the cast
        // throws.
        if (messageEvent.code == 0x19) {
            finish()
        }
        if(messageEvent.code == 0x1b){
            val code = messageEvent.t as String
            val params = HttpParams()
            params.put("wx_code",code)
            mPresenter.getData3("/Api/Public/wechat_login", params)
        }
    }

    /**
     * Declared before the init block, so the lazy delegate already exists when init reads it;
     * moving init above this line would make that access fail.
     */
    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter(this)
    }
    init {
        mPresenter.attachView(this)
    }
    /**
     * Assigned only in start(); setData2 and onDestroy rely on that, and onDestroy checks
     * isInitialized first.
     */
    private lateinit var timer: CountDownTimer
    override fun start() {
        // 60 s countdown with 1 s ticks. Integer division shows, for example, 59400 ms as "59s".
        timer= object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                get_code.text = "${millisUntilFinished / 1000}s"
            }

            // Restores the label and re-enables the button so another code can be requested.
            override fun onFinish() {
                get_code.text = "重新获取"
                get_code.isEnabled = true
            }
        }
    }
    override fun useEventBus(): Boolean = true
    override fun layoutId(): Int = R.layout.activity_login
    override fun onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing to get_code after the activity
        // is destroyed.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
        mPresenter.detachView()
    }
    fun initHttp(){
        QupaiHttpFinal.getInstance().initOkHttpFinal();
    }
    /**
     * Initialises the private service with a file path under external storage, then the download
     * manager, both with this activity as context.
     */
    fun initDownLoader(){
        PrivateService.initService(
            this@LoginActivity,
            Environment.getExternalStorageDirectory().absolutePath + "/aliyun/encryptedApp.dat"
        )
        DownloaderManager.getInstance().init(this@LoginActivity)
    }
}
