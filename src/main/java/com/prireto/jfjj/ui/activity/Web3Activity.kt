/*
 * Shows a web page whose address comes from the "url" extra, under a title taken from the "dw"
 * extra. initView wires the back arrow to finish, and start loads the page and applies
 * WebSettingUtils settings. setData, reached through WebContract.View, instead renders an HTML
 * string in the same WebView. The back key walks the WebView history before leaving, and resume
 * and pause are reported to MobclickAgent.
 */
package com.prireto.jfjj.ui.activity

import android.view.KeyEvent
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.WebContract
import com.prireto.jfjj.mvp.presenter.WebPresenter
import com.prireto.jfjj.util.WebSettingUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class Web3Activity : BaseActivity(),WebContract.View{

    private val mPresenter by lazy { WebPresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun initData() {

    }

    override fun setData(info: String) {
        // Renders the HTML string as UTF-8 with no base URL, so relative links in it have no site
        // to resolve against.
        web.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null)
    }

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
            finish()
        }
        val dw = intent.getStringExtra("dw")
        tv_title.text=dw
    }

    override fun start() {

        // If the extra is missing, toString yields the text "null" rather than throwing, so
        // loadUrl always receives a string.
        val url = intent.getStringExtra("url").toString()
        web.loadUrl(url)
        WebSettingUtils.setWebSetting(this,web)
    }


    /**
     * Back steps back while the page has history. Otherwise default key
     * handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();//后退
            return true;//已处理
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching clears the presenter's link to this view once the activity is gone.
        mPresenter.detachView()
    }

}
