/*
 * Declares one URL-and-HttpParams request, and a view whose setData receives an ArrayList of
 * ConsultationBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.ConsultationBean
import com.lzy.okgo.model.HttpParams

interface ConsultationContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : ArrayList<ConsultationBean>)

    }
}
