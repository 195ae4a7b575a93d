/*
 * Declares a presenter that requests by type and p, and a view whose setData receives a List of
 * AppointmentTypeBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AppointmentTypeBean

interface ActivityRecordContract {
    interface View : IBaseView {
        fun setData(info: List<AppointmentTypeBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(type: String, p: Int)
    }
}
