/*
 * Couples a view with two setData overloads, one taking a MyInfo and one a String, to a presenter
 * whose getData and getData2 each take a URL and OkGo HttpParams from the caller.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MyInfo
import com.lzy.okgo.model.HttpParams

/**
 * 我的模块
 */
interface MyInfoContract {
    interface View : IBaseView {
        fun setData(info: MyInfo)

        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }
}
