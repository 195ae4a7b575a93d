/*
 * Declares a presenter and view pair: the presenter takes a URL and HttpParams, and the view's
 * setData receives one AboutBeab.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AboutBeab
import com.lzy.okgo.model.HttpParams

interface AboutContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : AboutBeab)

    }
}
