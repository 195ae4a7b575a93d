/*
 * Declares a presenter that searches by search_name and p. The view's setData receives a List of
 * AccompanySearchBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AccompanySearchBean

interface AccompanySearchContract {
    interface View : IBaseView {
        fun setData(info: List<AccompanySearchBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(search_name: String, p: Int)
    }
}
