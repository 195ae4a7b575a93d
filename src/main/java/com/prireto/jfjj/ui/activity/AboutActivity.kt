/*
 * Shows an about page: on load it asks the presenter for content from a fixed API path and renders
 * the returned HTML in a web view. A back arrow closes the screen, analytics calls track resume
 * and pause, and the presenter is detached on destroy.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.AboutBeab
import com.prireto.jfjj.mvp.contract.AboutContract
import com.prireto.jfjj.mvp.presenter.AboutPresenter
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_about.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AboutActivity : BaseActivity(), AboutContract.View {

    private val mPresenter by lazy { AboutPresenter(this) }

    init {
        // Runs during construction, so the lazy presenter is created here, before any lifecycle
        // callback.
        mPresenter.attachView(this)
    }

    override fun setData(info: AboutBeab) {
        // Passes null for the base and history URLs, and the HTML is read as UTF-8.
        web.loadDataWithBaseURL(null, info.content, "text/html", "UTF-8", null)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "关于我们"
    }

    override fun initData() {
        val params = HttpParams()
        mPresenter.getData("/Api/Public/getAboutUs", params)
    }

    override fun layoutId(): Int = R.layout.activity_about

    override fun start() {

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
