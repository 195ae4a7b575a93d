/*
 * Blank placeholder tab that shows empty_layout. It attaches EmptyPresenter in initView and
 * detaches it in onDestroy, and does nothing in lazyLoad or setData.
 */
package com.prireto.jfjj.ui.fragment

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.mvp.contract.EmptyContract
import com.prireto.jfjj.mvp.presenter.EmptyPresenter

class EmptyFragment :
    BaseFragment(),
    EmptyContract.View {


    override fun setData(info: String) {

    }

    /**
     * Lazy, so requireActivity() is not called before attachment.
     */
    private val mPresenter  by lazy { EmptyPresenter(requireActivity()) }


    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int =R.layout.empty_layout


}
