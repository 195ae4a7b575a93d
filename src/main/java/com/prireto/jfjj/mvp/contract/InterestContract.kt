/*
 * Two requests, each given an endpoint and OkGo HttpParams, feed overloaded setData callbacks: one
 * receives an Interest list and the other a String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Interest
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface InterestContract {
    interface View : IBaseView {
        fun setData(info : ArrayList<Interest>)
        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
    }
}
