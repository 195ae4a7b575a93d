/*
 * Declares a view with setData overloads for a String and a TestBeanX, plus a presenter whose
 * getData and getData2 each take a URL and OkGo HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.TestBeanX
import com.lzy.okgo.model.HttpParams

/**
 * 测评详情
 */
interface TestDetailContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setData(info: TestBeanX)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }
}
