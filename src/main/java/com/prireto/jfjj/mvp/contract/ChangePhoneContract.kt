/*
 * Declares three URL-and-HttpParams requests and five view methods. setData, setData2 and setData3
 * take Strings. setError and setError2 take no arguments, and no error method is numbered 3.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface ChangePhoneContract {
    interface Presenter : IPresenter<View> {
       fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
        fun getData3(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : String)
        fun setError()
        fun setData2(info : String)
        fun setError2()
        fun setData3(info : String)

    }
}
