/*
 * Shows whether two social accounts are bound and binds one of them through WeChat authorization.
 * initData sends the user's token to the user-base endpoint, and setData labels each state view by
 * whether the returned id is blank. Tapping tv_state stores a wx_type flag and sends a WeChat
 * SendAuth request. The code that comes back arrives as an EventBus event with code 28, which
 * onEvent posts with the token to the bind endpoint. setData2 then shows the server message and
 * relabels the WeChat row as bound.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.MyInfo1
import com.prireto.jfjj.mvp.contract.BindAccountContract
import com.prireto.jfjj.mvp.presenter.BindAccountPresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.eventBus.Event
import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_bind_account.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

/**
 *
 *
 * @describe 绑定社交账号
 * 
 *
 */
class BindAccountActivity : BaseActivity(), BindAccountContract.View {

    /**
     * Reading mPresenter in init creates the lazy presenter during construction, before any
     * lifecycle callback runs.
     */
    private val mPresenter: BindAccountPresenter by lazy { BindAccountPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: MyInfo1) {
        // isNullOrBlank treats null, empty and whitespace-only ids alike, so each of them shows
        // 去绑定.
        if (info.ali_user_id.isNullOrBlank()) {
            tv_state2.text = "去绑定"
        } else {
            tv_state2.text = "修改"
        }
        if (info.wx_openid.isNullOrBlank()) {
            tv_state.text = "去绑定"
        } else {
            tv_state.text = "修改"
        }
    }

    /**
     * Only tv_state, the WeChat row, is relabelled here; tv_state2 keeps whatever setData gave it.
     */
    override fun setData2(info: String) {
        toast(info)
        tv_state.text = "修改"
    }


    override fun layoutId(): Int = R.layout.activity_bind_account

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initView() {
        tv_title.text = "绑定社交账号"
        iv_left.onClick {
            finish()
        }
    }

    override fun initData() {
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        // getUser() may return null, and the token value put is then null.
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/User/getUserBase", params)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun start() {
        tv_state.onClick {
            // 微信授权登录
            PreferenceUtils.putString("wx_type", "1")
            val wxapi = WXAPIFactory.createWXAPI(this@BindAccountActivity, "YOUR_WECHAT_APP_ID", false)
            wxapi.registerApp("YOUR_WECHAT_APP_ID")
            // Without an installed WeChat client no request is sent and the user only sees a
            // toast.
            if (!wxapi.isWXAppInstalled) {
                toast("微信未安装,请先安装微信")
            } else {
                val req = SendAuth.Req()
                // snsapi_userinfo requests user-info authorization, and state is a fixed tag that
                // WeChat hands back with the response.
                req.scope = "snsapi_userinfo"
                req.state = "diandi_wx_login"
                wxapi.sendReq(req)
            }
        }
        tv_state2.onClick {

        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread. Events with any code other than 28 are ignored.
     * For code 28 the payload t must be a String, or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            28 -> {
                var code = messageEvent.t as String
                val params = HttpParams()
                params.put("wx_code", code)
                params.put("token", LoginUtils.getUser()?.token)
                mPresenter.getData2("/Api/User/bindWeChat",params)
            }
        }
    }

    /**
     * Pairs with the attachView call made in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
