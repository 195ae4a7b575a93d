/*
 * Links a phone number to the logged-in account using an SMS code. get_code disables itself and
 * asks the SMS endpoint for a code. setData2 then starts a 60-second countdown that re-enables the
 * button when it ends, while setError re-enables it at once. login2 posts the token, phone and
 * code to the change-mobile endpoint. On success setData posts Event(25), opens MainActivity and
 * finishes. Leaving by the back arrow or the back key logs the user out instead.
 */
package com.prireto.jfjj.ui.activity

import android.os.CountDownTimer
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.BindingPhoneContract
import com.prireto.jfjj.mvp.presenter.BindingPhonePresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.UtilsOnclick
import com.prireto.jfjj.util.eventBus.Event
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_binding_phone.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 *
 *
 * @describe 绑定手机号
 *
 *
 */
class BindingPhoneActivity : BaseActivity(), BindingPhoneContract.View {

    /**
     * This is lateinit because initData builds the timer. setData2 calls start() on it and would
     * throw if the timer were not yet assigned.
     */
    private lateinit var timer: CountDownTimer
    private val mPresenter: BindingPhonePresenter by lazy { BindingPhonePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        toast(info)
        EventBus.getDefault().post(Event(25))
        startActivity<MainActivity>()
        finish()
    }

    override fun setData2(info: String) {
        toast(info)
        timer.start()
    }

    /**
     * Only re-enables get_code without starting the countdown, so the user can request a code
     * again right away.
     */
    override fun setError() {
        get_code.isEnabled = true

    }


    override fun layoutId(): Int = R.layout.activity_binding_phone

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initView() {
        iv_left.onClick {
            // Both this arrow and onBackPressed log out, so only the successful path through
            // setData leaves the user logged in.
            LoginUtils.logout()
            finish()
        }
        tv_title.text = "关联账号"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // logout runs after super.onBackPressed has already begun finishing the activity.
        LoginUtils.logout()
    }

    override fun initData() {
        timer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59400 ms left shows 59s.
                get_code.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                get_code.text = "重新获取"
                get_code.isEnabled = true
            }
        }
    }

    override fun start() {
        get_code.onClick {
            val phone = phone.text.toString()
            if (phone.isBlank()) {
                toast("手机号不能为空")
            } else {
                // Disabled before the request so repeated taps can't send several SMS requests.
                // setError or the timer's onFinish enables it again.
                get_code.isEnabled = false
                var params = HttpParams()
                params.put("type", "2")
                params.put("mobile", phone)
                mPresenter.getData2("/Api/Public/sms_code", params)
            }
        }

        login2.onClick {
            // The bind request proceeds only when isFastClick returns true; otherwise the tap just
            // shows a toast.
            if (UtilsOnclick.isFastClick()) {
                val phone = phone.text.toString()
                val code = code2.text.toString()
                if (phone.isBlank()) {
                    toast("手机号不能为空")
                } else if (code.isBlank()) {
                    toast("验证码不能为空")
                } else {
                    var params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("mobile", phone)
                    params.put("sms_code", code)
                    mPresenter.getData("/Api/User/changeMobile", params)
                }
            } else {
                toast("手速挺快呀")
            }
        }
    }

    override fun onDestroy() {
        // The isInitialized check covers destruction before initData assigned the timer. cancel
        // stops ticks from writing to get_code after the activity is destroyed.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
        mPresenter.detachView()
    }

}
