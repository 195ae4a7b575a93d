/*
 * Declares a view that takes an ArrayList rather than a List of ProblemsListBean, so
 * implementations receive a mutable list, and a presenter whose getData takes a URL and
 * HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.ProblemsListBean
import com.lzy.okgo.model.HttpParams

/**
 * 搜索问题
 */
interface SeachProblemContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<ProblemsListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)

    }
}
