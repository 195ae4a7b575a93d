/*
 * Declares one URL-and-HttpParams request, and a view whose setData receives an ArrayList of
 * CityBean2.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.CityBean2
import com.lzy.okgo.model.HttpParams

interface CityListContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : ArrayList<CityBean2>)

    }
}
