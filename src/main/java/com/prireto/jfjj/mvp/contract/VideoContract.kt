/*
 * Pairs a view taking one String result with a presenter whose getData takes a caller-given URL
 * and OkGo HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.lzy.okgo.model.HttpParams

/**
 * 全部课程
 */
interface VideoContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)

    }
}
