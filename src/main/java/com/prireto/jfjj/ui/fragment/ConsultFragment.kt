/*
 * Shows the consult tab, which hides the left header icon and sets the title. ConsultPresenter is
 * attached in initView and detached in onDestroy, and anything it sends to setData is ignored.
 */
package com.prireto.jfjj.ui.fragment

import android.view.View
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.mvp.contract.ConsultContract
import com.prireto.jfjj.mvp.presenter.ConsultPresenter
import kotlinx.android.synthetic.main.fragment_consult.*

class ConsultFragment :
    BaseFragment(),
    ConsultContract.View {


    override fun setData(info: String) {

    }

    // Lazy, so requireActivity() is not called before the fragment is attached.
    private val mPresenter  by lazy { ConsultPresenter(requireActivity()) }


    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        iv_left.visibility=View.GONE
        tv_title.text="咨询"
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int =R.layout.fragment_consult


}
