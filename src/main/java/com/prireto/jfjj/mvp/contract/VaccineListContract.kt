/*
 * Pairs a view receiving a VaccineListBean list with a presenter whose getData takes an id String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.VaccineListBean

/**
 * 接种预约列表
 */
interface VaccineListContract {
    interface View : IBaseView {
        fun setData(info: List<VaccineListBean>)

    }

    interface Presenter : IPresenter<View> {
        fun getData(id:String)
    }
}
