/*
 * Declares one URL-and-HttpParams request, and a view whose setData takes a plain String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface ConsultContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : String)

    }
}
