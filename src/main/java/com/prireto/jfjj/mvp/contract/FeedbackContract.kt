/*
 * A single request whose result comes back to the View as a plain String, not a parsed bean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface FeedbackContract {
    interface View : IBaseView {
        fun setData(info : String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
    }
}
