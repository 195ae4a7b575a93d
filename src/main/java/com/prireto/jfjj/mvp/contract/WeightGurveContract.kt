/*
 * Pairs a view receiving one GurveBightBean, not a list, with a presenter whose getData takes a
 * child_id String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.GurveBightBean

/**
 * 宝宝生长记录
 */
interface WeightGurveContract {
    interface View : IBaseView {
        fun setData(info: GurveBightBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(child_id:String)

    }
}
