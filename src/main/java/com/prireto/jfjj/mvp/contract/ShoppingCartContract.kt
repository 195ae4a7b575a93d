/*
 * Couples a view with six callbacks, for ShoppingBean, AppointmentBean, AccmpanyBaoBaoBean and
 * AccmpanyPlanBean lists and a delChild String, to a presenter with six matching requests; both
 * setChildTopic and setParentGrowthPlan take AccmpanyPlanBean lists.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AccmpanyBaoBaoBean
import com.prireto.jfjj.bean.AccmpanyPlanBean
import com.prireto.jfjj.bean.AppointmentBean
import com.prireto.jfjj.bean.ShoppingBean

/**
 * 购物车
 */
interface ShoppingCartContract {
    interface View : IBaseView {
        fun setData(info: List<ShoppingBean>)
        fun delChild(info:String)
        fun getAppointmentData(list:List<AppointmentBean>)
        fun setUserChild(list:List<AccmpanyBaoBaoBean>)
        fun setChildTopic(list:List<AccmpanyPlanBean>)
        fun setParentGrowthPlan(list:List<AccmpanyPlanBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
        fun delChild(child_id:String)
        fun requestAppointmentData()
        fun getUserChild()
        /**
         * Only delChild and getChildTopic take a child_id; getData, requestAppointmentData,
         * getUserChild and getParentGrowthPlan take no arguments.
         */
        fun getChildTopic(child_id:String)
        fun getParentGrowthPlan()
    }
}
