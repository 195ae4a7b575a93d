/*
 * Shows a fixed web article in a WebView: initView wires the back button and title, initData loads
 * the article URL and applies shared WebView settings, and setData renders an HTML string passed
 * in through the contract view. The presenter is attached when the activity is constructed and
 * detached in onDestroy.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.LetterOfCommitmentContract
import com.prireto.jfjj.mvp.presenter.LetterOfCommitmentPresenter
import com.prireto.jfjj.util.WebSettingUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_letter_of_commitment.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class LetterOfCommitmentActivity:BaseActivity(),LetterOfCommitmentContract.View{
    private val mPresenter by lazy { LetterOfCommitmentPresenter(this) }
    init {
        // Reading mPresenter here forces the lazy value, so the presenter exists and is attached
        // before any lifecycle callback runs.
        mPresenter.attachView(this)
    }
    override fun start() {

    }

    override fun setData(info: String) {
        web.loadDataWithBaseURL(null,info,"text/html", "UTF-8", null)
    }

    override fun layoutId(): Int=R.layout.activity_letter_of_commitment

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="承诺书"
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call below, so Umeng sees each visible period of this screen.
        MobclickAgent.onResume(this)
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun initData() {
        web.loadUrl("https://api.host.example//Api/Public/get_article_info/article_id/6")
        WebSettingUtils.setWebSetting(this,web)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
