/*
 * Pairs a view receiving a TpicBean list with a presenter whose getData takes no arguments.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.TpicBean

/**
 * 话题列表
 */
interface TpoicContract {
    interface View : IBaseView {
        fun setData(info: List<TpicBean>)

    }

    interface Presenter : IPresenter<View> {
         fun getData()
    }
}
