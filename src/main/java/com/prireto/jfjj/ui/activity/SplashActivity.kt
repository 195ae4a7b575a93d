/*
 * Asks SplashPresenter for the start ad in initData. The presenter answers with setData, which
 * shows the picture for 2 seconds and then calls goOn, or with setError, which calls goOn at once.
 * goOn opens the home screen or sign-in, depending on the login state, and closes the splash.
 * onDestroy drops any pending goOn, so a splash that is left early starts no screen later.
 */
package com.prireto.jfjj.ui.activity

import android.os.Handler
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.SplashContract
import com.prireto.jfjj.mvp.presenter.SplashPresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity

/**
 * 启动页: shows the launch ad for a moment, then opens the home screen, or sign-in for a user who isn't signed in.
 */
class SplashActivity : BaseActivity(), SplashContract.View {

    private val mPresenter by lazy { SplashPresenter(this) }
    private val handler = Handler()

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        XImage.loadImage(iv_splash, info, 1)
        // A delay of 2000 ms.
        handler.postDelayed({ goOn() }, 2000)
    }

    override fun setError() {
        goOn()
    }

    private fun goOn() {
        if (LoginUtils.isLogin()) startActivity<MainActivity>() else startActivity<LoginActivity>()
        // Finishing keeps Back from returning to the splash.
        finish()
    }

    override fun initView() {
    }

    override fun initData() {
        mPresenter.getData("/Api/Public/getStartAd", HttpParams())
    }

    override fun layoutId(): Int = R.layout.activity_splash

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, including the delayed goOn.
        handler.removeCallbacksAndMessages(null)
        mPresenter.detachView()
    }
}
