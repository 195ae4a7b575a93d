/*
 * Two requests, each given an endpoint and OkGo HttpParams, come back as a VersionBean and as a
 * raw String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.VersionBean
import com.lzy.okgo.model.HttpParams

interface MainContract {
    interface View : IBaseView {
        fun setData(info : VersionBean)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
    }
}
