/*
 * Declares a view that takes an ArrayList of ProblemsListBean, matching SeachProblemContract's
 * view, with a presenter whose getData takes a URL and OkGo HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.ProblemsListBean
import com.lzy.okgo.model.HttpParams

/**
 * 问题分类下的列表
 */
interface SortDetailContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<ProblemsListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)

    }
}
