/*
 * requestListData takes a status and a second value, both as Strings, and delivers an
 * AppointmentBean list to getAppointmentData.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AppointmentBean

import java.util.ArrayList

interface MakeAppointmentContract {
    interface View : IBaseView {
        fun getAppointmentData(list : ArrayList<AppointmentBean>)
    }

    interface Presenter : IPresenter<View> {
        /**
         * p is a String here, while other contracts pass their Int counterpart as Int.
         */
        fun requestListData(status:String,p:String)
    }
}
