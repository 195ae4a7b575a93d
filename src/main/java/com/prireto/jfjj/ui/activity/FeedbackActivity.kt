/*
 * Shows a form for sending feedback text and closes itself once the presenter answers. A tap on
 * the commit button checks the text and, if it is not blank, sends it with the logged-in user's
 * token and mobile to "/Api/User/feedBack" through the presenter. The presenter reports back
 * through setData. The presenter is attached when the activity is constructed and detached in
 * onDestroy.
 */
package com.prireto.jfjj.ui.activity

import android.widget.Toast

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.FeedbackContract
import com.prireto.jfjj.mvp.presenter.FeedbackPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_feedback.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class FeedbackActivity : BaseActivity(),FeedbackContract.View{
    private val mPresenter by lazy { FeedbackPresenter(this) }

    /**
     * Attaching here, at construction, first touches the lazy delegate, so the presenter exists
     * and knows this view before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Each reply passed here is shown as a short toast, and then the screen is closed.
     */
    override fun setData(info: String) {
        val tds = Toast.makeText(this@FeedbackActivity, info, Toast.LENGTH_SHORT)
        tds.run {
            show()
        }
        finish()
    }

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

    override fun initView() {
        tv_title.text="建议反馈"
        iv_left.onClick {
            finish()
        }
    }

    override fun initData() {
        // The user is read once, when initData runs, so every tap sends the same values. With no
        // user, the ?. calls put null for token and mobile.
        val user = LoginUtils.getUser()
        commit.onClick {
            val etText =feedback.text.toString()
            // Blank text, including whitespace only, is rejected locally and nothing is sent.
            if (etText.isBlank()){
                val tds = Toast.makeText(this@FeedbackActivity, "反馈内容不能为空", Toast.LENGTH_SHORT)
                tds.run {
                    show()
                }
            }else{
                val defaultParams = HttpParams()
                defaultParams.put("token",user?.token)
                defaultParams.put("mobile",user?.mobile)
                defaultParams.put("comment",etText)
                mPresenter.getData("/Api/User/feedBack",defaultParams)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }
}
