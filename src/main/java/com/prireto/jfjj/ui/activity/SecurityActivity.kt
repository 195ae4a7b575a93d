/*
 * Shows the account and security screen: a titled bar with a back button and two rows that open
 * BindAccountActivity and ChangePhoneActivity. The presenter is attached during construction and
 * detached in onDestroy. However, start sends no request and setData ignores what it receives, so
 * nothing from the presenter reaches the screen. Resume and pause are reported to the analytics
 * agent.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.SecurityContract
import com.prireto.jfjj.mvp.presenter.SecurityPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_security.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 账号与安全
 */
class SecurityActivity  : BaseActivity(), SecurityContract.View {

    private val mPresenter by lazy { SecurityPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        tv_title.setText("账号与安全")
        iv_left.onClick {
            finish()
        }
    }

    /**
     * Paired with the onPause report below so the analytics agent sees each period the screen is
     * in front.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        bind_account.onClick {
            startActivity<BindAccountActivity>()
        }
        change_your_phone.onClick {
            startActivity<ChangePhoneActivity>()
        }
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: String) {

    }

    override fun layoutId(): Int {
        return R.layout.activity_security
    }
}
