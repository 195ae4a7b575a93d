/*
 * Two requests, each given an endpoint and OkGo HttpParams, feed two View callbacks: a
 * HomeSortBean list and a HomeFamilyBean list.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface FamilyStyle2Contract {
    interface View : IBaseView {
        fun setData(info : ArrayList<HomeSortBean>)
        fun setData2(info : ArrayList<HomeFamilyBean>)
        /**
         * Takes no argument, so the View learns that a request failed but not which one or why.
         */
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
    }
}
