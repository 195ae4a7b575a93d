/*
 * Declares a presenter that submits child_id, vaccine_id, vaccine_time and state as Strings, and a
 * view whose setData takes a String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter

interface AddVaccineContract {
    interface View : IBaseView {

        fun setData(info: String)

    }

    interface Presenter : IPresenter<View> {

        fun getData(child_id:String, vaccine_id : String,vaccine_time:String,state:String)

    }
}
