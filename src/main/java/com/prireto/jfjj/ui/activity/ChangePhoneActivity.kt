/*
 * Lets the user change their phone number, which needs one SMS code sent to the new number and
 * another sent to the current number. Each code button disables itself and asks the presenter for
 * a code. On success the presenter calls setData2 or setData3, which start a 60-second countdown
 * that re-enables the button; on failure it calls setError or setError2. Both timers and the
 * submit handler are created in start(), so start() must have run before setData2 or setData3
 * touch the lateinit timers.
 */
package com.prireto.jfjj.ui.activity

import android.os.CountDownTimer
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.ChangePhoneContract
import com.prireto.jfjj.mvp.presenter.ChangePhonePresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_change_phone.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class ChangePhoneActivity: BaseActivity(), ChangePhoneContract.View {
    private lateinit var timer: CountDownTimer
    private lateinit var timer2: CountDownTimer
    private val mPresenter by lazy {
        ChangePhonePresenter(this)
    }
    /**
     * Touching mPresenter here creates the lazy presenter and attaches the view during
     * construction.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun setData(info: String) {
        toast(info)
        // Saves the new number from phone2, the same field the submitted mobile was read from.
        PreferenceUtils.putString("phone",phone2.text.toString())
        finish()
    }

    override fun setData2(info: String) {
        timer.start()
    }

    override fun setData3(info: String) {
        timer2.start()
    }

    /**
     * Re-enables the button so the user can retry, because no countdown started.
     */
    override fun setError() {
        get_code.isEnabled = true
    }

    override fun setError2() {
        get_code1.isEnabled = true
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "更改手机号"
        // The intent extra wins, then the stored phone; if both are null, moblie2 ends up empty.
        var string = intent.getStringExtra("phone") ?: PreferenceUtils.getString("phone")
        moblie2 = string ?: ""
    }
    /**
     * The current number: it is shown in phone21, sent as old_mobile, and compared against to
     * reject reusing the same number.
     */
    var moblie2 = ""
    override fun initData() {

        phone21.text = moblie2
        get_code.onClick {
            val m = phone2.text.toString()
            if(m.isBlank()){
                toast("手机号不能为空")
            }else
                if(m==moblie2){
                    toast("不能用原手机号")
                }else
            {
                get_code.isEnabled = false
                val params = HttpParams()
                params.put("type", "2")
                params.put("mobile", m)
                mPresenter.getData2("/Api/Public/sms_code", params)
            }
        }
        // Requests a code for the current (old) number
        get_code1.onClick {
            get_code1.isEnabled = false
            val params = HttpParams()
            params.put("type", "3")
            params.put("mobile", moblie2)
            mPresenter.getData3("/Api/Public/sms_code", params)
        }
    }

    override fun start(){
        // millisUntilFinished is divided as an integer, so 45,600 ms left shows "45s".
        timer2 = object : CountDownTimer(1000 * 60, 1000) {
            override fun onFinish() {
                get_code1.text = "重新获取"
                get_code1.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                get_code1.text = "${(millisUntilFinished / 1000)}s"
            }
        }
        timer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onFinish() {
                get_code.text = "重新获取"
                get_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                get_code.text = "${(millisUntilFinished / 1000)}s"
            }
        }
        commit.onClick {

            val m = phone2.text.toString()
            val s = code.text.toString()
            val s1 = code1.text.toString()
            // Only the first failing check shows a toast, in this order: blank number, unchanged
            // number, blank new code, blank old code.
            if(m.isBlank()){
                toast("手机号不能为空")
            }else if(m==moblie2){
                toast("不能用原手机号")
            }else if(s.isBlank()){
                toast("验证码不能为空")
            }else if(s1.isBlank()){
                toast("原手机号验证码不能为空")
            }else {
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("mobile", m)
                params.put("old_mobile", moblie2)
                params.put("old_sms_code", s1)
                params.put("sms_code", s)
                mPresenter.getData("/Api/User/changeMobile", params)
            }
        }
    }

    override fun layoutId(): Int =R.layout.activity_change_phone

    override fun onDestroy() {
        // The guards prevent an UninitializedPropertyAccessException when start() never ran, and
        // cancelling stops ticks from touching views after destroy.
        if (this::timer.isInitialized) timer.cancel()
        if (this::timer2.isInitialized) timer2.cancel()
        super.onDestroy()
        // The presenter is detached only after super.onDestroy() completes.
        mPresenter.detachView()
    }
}
