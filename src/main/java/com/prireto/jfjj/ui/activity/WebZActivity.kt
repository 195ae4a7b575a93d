/*
 * Hosts a page in an AgentWeb view placed inside the ll container. The page address and header
 * text come from the "url" and "title" extras. There is no presenter; the AgentWeb built in
 * initView is kept in mAgentWeb so that onDestroy can tear down its web lifecycle.
 */
package com.prireto.jfjj.ui.activity

import android.widget.LinearLayout
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.just.agentweb.AgentWeb
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_web_z.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WebZActivity : BaseActivity() {
    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_web_z
    }

    override fun initView() {

        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")

        iv_left.onClick {
            finish()
        }
        tv_title.text = title
        // LayoutParams(-1, -1) is MATCH_PARENT both ways, so the web view fills ll; go starts
        // loading the url with the default progress indicator.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll as LinearLayout, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url)
    }

    override fun start() {


    }

    /**
     * Stays null until initView builds the AgentWeb; the safe calls in onDestroy cope with that.
     */
    var mAgentWeb: AgentWeb? = null

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // Destroys the AgentWeb's web lifecycle before super.onDestroy runs.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()

    }
}
