/*
 * Declares two presenter requests, each taking a URL and HttpParams. The view's setData receives a
 * MyInfo1, and setData2 receives a plain String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MyInfo1
import com.lzy.okgo.model.HttpParams

interface BindAccountContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : MyInfo1)

        fun setData2(info : String)


    }
}
