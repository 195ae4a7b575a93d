/*
 * Shows the activity_test_list layout and attaches a TestListPresenter when it is built, then
 * detaches it in onDestroy; its data and view callbacks do nothing yet.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.TestListContract
import com.prireto.jfjj.mvp.presenter.TestListPresenter

class TestListActivity : BaseActivity(), TestListContract.View {

    private val mPresenter by lazy { TestListPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {

    }

    override fun initView() {
    }

    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.activity_test_list


    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
