/*
 * Declares two URL-and-HttpParams requests. The view's setData takes an ArrayList of
 * HomeFamilyBean, and setData2 takes an ArrayList of Citybean. Citybean is a different type from
 * the CityBean2 used by CityListContract.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Citybean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.lzy.okgo.model.HttpParams

interface CityInfoContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : ArrayList<HomeFamilyBean>)
        fun setData2(info : ArrayList<Citybean>)

    }
}
