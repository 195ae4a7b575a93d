/*
 * Declares two URL-and-HttpParams requests and three view methods. setData and setData2 take
 * Strings, while setError takes no arguments and has no numbered counterpart.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface BindingPhoneContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : String)

        fun setError()

        fun setData2(info : String)

    }
}
