/*
 * Loads one article page in a WebView. The address is a fixed article-info path with the
 * "article_id" extra appended. The title comes from the "dw" extra. setData, reached through
 * WebContract.View, can replace the page with an HTML string. The back arrow finishes the
 * activity, and resume and pause are reported to MobclickAgent.
 */
package com.prireto.jfjj.ui.activity

import android.util.Log
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.WebContract
import com.prireto.jfjj.mvp.presenter.WebPresenter
import com.prireto.jfjj.util.WebSettingUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WebActivity : BaseActivity() ,WebContract.View{
    override fun layoutId(): Int {
        return  R.layout.activity_web
    }
    override fun initData() {

    }

    private val mPresenter by lazy { WebPresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        // Renders the given HTML as UTF-8 with no base URL.
        web.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null)
    }


    override fun initView() {
        iv_left.onClick {
            finish()
        }
        val dw = intent.getStringExtra("dw")
        tv_title.text=dw
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()

        MobclickAgent.onPause(this)
    }

    override fun start() {
        // String concatenation turns a missing article_id into the text "null" at the end of the
        // address.
        val url = "https://api.example//Api/Public/get_article_info/article_id/"+intent.getStringExtra("article_id")
        // Logs the full request address at error level under the WebActivity tag.
        Log.e("WebActivity",url)
        web.loadUrl(url)
        WebSettingUtils.setWebSetting(this,web)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }



}
