/*
 * One request, given an endpoint and OkGo HttpParams, comes back to the View as a Follow2Bean list
 * through setData.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Follow2Bean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface FansContract {
    interface View : IBaseView {
        fun setData(info : ArrayList<Follow2Bean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
    }
}
