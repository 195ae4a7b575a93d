/*
 * Declares a view with setData overloads for a String and an ArrayList of Testbean, plus a
 * presenter whose getData and getData2 each take a URL and OkGo HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Testbean
import com.lzy.okgo.model.HttpParams

/**
 * 测评详情
 */
interface TestContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setData(info: ArrayList<Testbean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }
}
