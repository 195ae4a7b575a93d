/*
 * Shows the institution cooperation screen, where a header back arrow closes it and two cards lead
 * to the online classroom or offline screens. A presenter is attached when the activity is
 * constructed and detached in onDestroy, and Umeng analytics is told about each resume and pause.
 */
package com.prireto.jfjj.ui.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.CooperationContract
import com.prireto.jfjj.mvp.presenter.CooperationPresenter
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 机构申请合作
 */
class CooperationActivity : BaseActivity(), CooperationContract.View {
    private val mPresenter: CooperationPresenter by lazy {CooperationPresenter(this)}
    /**
     * Reading mPresenter here makes the lazy delegate build the presenter while the activity
     * object itself is being constructed.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun layoutId(): Int {
        return R.layout.activity_cooperation
    }

    override fun initView() {
        //返回键
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "机构申请合作"
    }

    override fun onResume() {
        super.onResume()
        // Umeng pairs this with the onPause call below to measure time spent on the screen.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        // Each card opens its own screen through Anko's startActivity.
        findViewById<CardView>(R.id.classroom).onClick { startActivity<OnlineClassroomActivity>() }
        findViewById<CardView>(R.id.offline).onClick { startActivity<OfflineActivity>() }
    }

    override fun start() {
    }

    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets the presenter drop its reference to this destroyed activity.
        mPresenter.detachView()
    }
}
