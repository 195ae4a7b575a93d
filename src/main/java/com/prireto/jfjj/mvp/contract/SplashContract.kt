/*
 * Pairs a view that takes a String result and a separate setError callback with a presenter whose
 * getData takes a URL and OkGo HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.lzy.okgo.model.HttpParams

/**
 * 启动广告
 */
interface SplashContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)

    }
}
