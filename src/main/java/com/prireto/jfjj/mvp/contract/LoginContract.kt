/*
 * Four requests, each given an endpoint and OkGo HttpParams, report back by suffix. Three report
 * plain Strings, and setData3 receives the parsed LoginBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.LoginBean
import com.lzy.okgo.model.HttpParams

interface LoginContract {
    interface View : IBaseView {
        fun setData(info : String)
        fun setData2(info : String)
        fun setData3(info : LoginBean)
        fun setData4(info : String)
        /**
         * No argument is passed, so one handler covers a failure from any of the four requests.
         */
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
        fun getData3(url : String , params: HttpParams)
        fun getData4(url : String , params: HttpParams)
    }
}
