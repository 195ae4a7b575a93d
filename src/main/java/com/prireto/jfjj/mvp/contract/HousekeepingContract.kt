/*
 * Two requests, each given an endpoint and OkGo HttpParams, feed a HomeSortBean list and a
 * HomeFamilyBean list, plus an argument-free error callback.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface HousekeepingContract {
    interface View : IBaseView {
        fun setData(info : ArrayList<HomeSortBean>)
        fun setData2(info : ArrayList<HomeFamilyBean>)
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
    }
}
