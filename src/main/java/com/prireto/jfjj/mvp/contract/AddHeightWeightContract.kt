/*
 * Declares a presenter that submits a growth record as seven Strings through editGrowthRecord,
 * plus an argument-free getData. The view has matching String callbacks and an argument-free
 * error.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter

interface AddHeightWeightContract {
    interface View : IBaseView {

        fun setData(info: String)

        fun editGrowthRecord(info: String)
        fun error()

    }

    interface Presenter : IPresenter<View> {
        fun editGrowthRecord(child_id:String,child_weight:String,child_height:String,record_time:String,
                             remark:String,record_img:String,id:String)
        /**
         * Unlike the other requests here, this one takes no arguments.
         */
        fun getData()

    }
}
