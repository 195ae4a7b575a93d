/*
 * Two requests, each given an endpoint and OkGo HttpParams, feed two setData overloads on the
 * View.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.SearchInfoBean
import com.lzy.okgo.model.HttpParams

interface HomeSeachContract {
    interface View : IBaseView {
        /**
         * The two setData overloads are chosen by the argument's static type: a SearchInfoBean
         * picks this one, and a String picks the next.
         */
        fun setData(info : SearchInfoBean)
        fun setData(info : String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
    }
}
