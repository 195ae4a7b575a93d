/*
 * One request, given an endpoint and OkGo HttpParams, comes back to the View as a MessageBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MessageBean
import com.lzy.okgo.model.HttpParams

interface MessageContract {
    interface View : IBaseView {
        fun setData(info : MessageBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
    }
}
