/*
 * Two requests, each given an endpoint and OkGo HttpParams, come back as a Follow2Bean list and as
 * a raw String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Follow2Bean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface Follow2Contract {
    interface View : IBaseView {
        fun setData(info : ArrayList<Follow2Bean>)
        fun setData2(info : String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
    }
}
