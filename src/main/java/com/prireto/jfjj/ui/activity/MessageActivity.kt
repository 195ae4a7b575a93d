/*
 * Shows three message categories, each with an indicator view that is visible only while its count
 * from /Api/Push/get_push_number is above zero. Counts are requested in start() and again in
 * onRestart(), so coming back from MessageListActivity refreshes the indicators; MessagePresenter
 * delivers them to setData. Each category opens MessageListActivity with a type of 0, 1 or 2 and a
 * title in bt.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.bean.MessageBean
import com.prireto.jfjj.mvp.contract.MessageContract
import com.prireto.jfjj.mvp.presenter.MessagePresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_message.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *消息
 */
class MessageActivity : BaseActivity(), MessageContract.View {
    private val mPresenter: MessagePresenter by lazy { MessagePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * first, second and third map to v_line_num1, 2 and 3; a count of 0 or less hides its view,
     * e.g. first=3 and second=0 shows the first indicator and hides the second.
     */
    override fun setData(info: MessageBean) {
        if (info.first > 0) {
            v_line_num1.visibility = View.VISIBLE
        } else {
            v_line_num1.visibility = View.GONE
        }
        if (info.second > 0) {
            v_line_num2.visibility = View.VISIBLE
        } else {
            v_line_num2.visibility = View.GONE
        }
        if (info.third > 0) {
            v_line_num3.visibility = View.VISIBLE
        } else {
            v_line_num3.visibility = View.GONE
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        val ivLeft = iv_left as ImageView
        ivLeft.onClick {
            finish()
        }
        (tv_title as TextView).text = "消息"
    }

    override fun onResume() {
        super.onResume()
        //友盟
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        //友盟
        MobclickAgent.onPause(this)
    }

    /**
     * The first and third entries pass the same bt title, so only the type extra tells them apart.
     */
    override fun initData() {
        val system = system as TextView
        system.onClick {
            this@MessageActivity.startActivity<MessageListActivity>("type" to "0","bt" to "消息列表")
        }
        val system2 = system2 as TextView
        system2.onClick {
            this@MessageActivity.startActivity<MessageListActivity>("type" to "1","bt" to "业务代办")
        }
        val system3 = system3 as TextView
        system3.onClick {
            this@MessageActivity.startActivity<MessageListActivity>("type" to "2","bt" to "消息列表")
        }
    }

    override fun start() {
        tnet()
    }

    private fun tnet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/Push/get_push_number", params)
    }

    /**
     * onRestart runs when the activity returns from being stopped, such as after closing a message
     * list, so the counts are fetched again.
     */
    override fun onRestart() {
        super.onRestart()
        tnet()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
