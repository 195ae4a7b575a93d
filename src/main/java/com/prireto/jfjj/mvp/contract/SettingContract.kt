/*
 * Declares a view with setData overloads for a VersionBean and for a String, plus a presenter with
 * getData and getData2, each taking a URL and OkGo HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.VersionBean
import com.lzy.okgo.model.HttpParams

/**
 * 设置
 */
interface SettingContract {
    interface View : IBaseView {
        fun setData(info: VersionBean)
        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }
}
