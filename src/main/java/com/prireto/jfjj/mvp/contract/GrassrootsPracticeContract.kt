/*
 * Four requests, each given an endpoint and OkGo HttpParams, feed the View sort beans, family
 * beans and city beans, plus a separate list callback and an argument-free error callback.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Citybean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface GrassrootsPracticeContract {
    interface View : IBaseView {
        fun setData(info : ArrayList<HomeSortBean>)
        fun setData2(info : ArrayList<HomeFamilyBean>)
        fun setData3(info : ArrayList<Citybean>)
        /**
         * Carries the same ArrayList<HomeFamilyBean> type as setData2, so the View can tell the
         * two results apart only by which callback fires.
         */
        fun getListSuccess(info : ArrayList<HomeFamilyBean>)
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
        fun getData3(url : String , params: HttpParams)
        fun getList(url : String , params: HttpParams)
    }
}
