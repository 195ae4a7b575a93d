/*
 * One request, given an endpoint and OkGo HttpParams, comes back to the View as a HomeMessageBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.HomeMessageBean
import com.lzy.okgo.model.HttpParams

interface HomeContract {
    interface View : IBaseView {
        fun setData(info : HomeMessageBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
    }
}
