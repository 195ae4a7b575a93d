/*
 * Declares a presenter that fetches by id, child_id and p, and a view whose setData receives a
 * List of AccompanySearchBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AccompanySearchBean

interface AccompanyListContract {
    interface View : IBaseView {
        fun setData(info: List<AccompanySearchBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(id: String, child_id: String, p: Int)
    }
}
