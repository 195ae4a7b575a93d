/*
 * Shows the current month as a seven-column sign-in calendar and lets the user sign in for today.
 * The presenter is attached when the activity is built and detached in onDestroy. initView fills
 * the grid and asks for data, the presenter answers through setData, and a tap on the sign-in
 * button leads to the sign_in callback, which fetches the data again.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.SignInAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.SignInBean
import com.prireto.jfjj.mvp.contract.SignInContract
import com.prireto.jfjj.mvp.presenter.SignInPresenter
import com.prireto.jfjj.util.DateUtils
import com.umeng.analytics.MobclickAgent

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_sign_in.*
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class SignInActivity : BaseActivity(), SignInContract.View {

    private val mPresenter by lazy {SignInPresenter(this)}
    private val adapter by lazy {SignInAdapter()}

    /**
     * An init block runs during construction, so the lazy presenter is created and attached before
     * any lifecycle callback can reach it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initView() {
        iv_finish.onClick {
            finish()
        }

        tv_qd.onClick {
            mPresenter.sign_in()
        }

        rv.layoutManager = GridLayoutManager(this, 7)
        rv.adapter = adapter

        // Cell values are strings: "0" for leading blanks, day numbers, and later "-1" for days
        // already signed.
        val listData = mutableListOf<String>()

        val cal = Calendar.getInstance()			  //获取日历的一个实例
        val maxDate = DateUtils.getMonthOfDay(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1)//本月的最后一天 例如：31

        val cal1=Calendar.getInstance()
        cal1.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),1)
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so the branches add week minus one
        // blanks and weeks start on Sunday. For example, a month starting on Wednesday gets three
        // blanks, which puts day 1 in the fourth column. Sunday matches no branch and gets no
        // padding.
        val week = cal1.get(Calendar.DAY_OF_WEEK)            // 本月第一天是星期几，前面用"0"补齐
        when (week) {
            Calendar.MONDAY -> {
                listData.add("0")
            }
            Calendar.TUESDAY -> {
                listData.add("0")
                listData.add("0")
            }
            Calendar.WEDNESDAY -> {
                listData.add("0")
                listData.add("0")
                listData.add("0")
            }
            Calendar.THURSDAY -> {
                listData.add("0")
                listData.add("0")
                listData.add("0")
                listData.add("0")
            }
            Calendar.FRIDAY -> {
                listData.add("0")
                listData.add("0")
                listData.add("0")
                listData.add("0")
                listData.add("0")
            }
            Calendar.SATURDAY -> {
                listData.add("0")
                listData.add("0")
                listData.add("0")
                listData.add("0")
                listData.add("0")
                listData.add("0")
            }
        }
        for (j in 1..maxDate) {
            listData.add(j.toString())
        }

        adapter.setNewData(listData)
        // Data is requested only after the grid exists, because setData finds signed days by
        // matching the grid's cell values.
        mPresenter.getData()
    }
    override fun setData(info: SignInBean) {
        // An is_sign of 0 means today is not signed yet.
        if (info.is_sign==0)
            tv_qd.text = "签到"
        else
            tv_qd.text = "已签到"
        tv_lx.text = "已连续签到${info.sign_number}天，继续加油！"
        tv_date.text = info.month
        val list = info.sign_list
        // Each cell is checked against every signed day, and a matching cell becomes "-1". For
        // example, with a Wednesday start, a signed day 5 turns index 7 into "-1". Marked cells no
        // longer match any day, so a later call keeps them.
        for (j in 0..(adapter.data.size-1))
            list.forEach { it ->
                if (adapter.data[j] == it.day.toString())
                    adapter.data[j] = "-1"
            }
        adapter.notifyDataSetChanged()
    }
    /**
     * Both dialog buttons only dismiss the dialog. The data is fetched again so the button text,
     * the streak and the marks reflect the new sign-in.
     */
    override fun sign_in(info: String) {
        val dialogview = View.inflate(this, R.layout.dialog_signin,null)
        val dialogbulid = AlertDialog.Builder(this, R.style.dialogNoBg).setView(dialogview).create()
        val close = dialogview.find<ImageView>(R.id.ic_close)
        val ok = dialogview.find<ImageView>(R.id.iv_ok)
        close.onClick {
            dialogbulid.dismiss()
        }
        ok.onClick {
            dialogbulid.dismiss()
        }
        dialogbulid.show()
        mPresenter.getData()
    }

    override fun layoutId() = R.layout.activity_sign_in

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
    }

}
