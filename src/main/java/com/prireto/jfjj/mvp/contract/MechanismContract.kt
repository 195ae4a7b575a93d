/*
 * One request, given an endpoint and OkGo HttpParams, comes back to the View as a MechanismBean
 * list.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MechanismBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface MechanismContract {
    interface View : IBaseView {
        fun setData(info : ArrayList<MechanismBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
    }
}
