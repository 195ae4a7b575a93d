/*
 * One request, given an endpoint and OkGo HttpParams, comes back to the View as a MessageListBean
 * list.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MessageListBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface MessageListContract {
    interface View : IBaseView {
        fun setData(info : ArrayList<MessageListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
    }
}
