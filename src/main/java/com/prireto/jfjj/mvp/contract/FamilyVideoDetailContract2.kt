/*
 * Follows the six-pair request and callback shape of the other detail contracts. Here the View
 * receives a Detail4Bean and a PLBean list, and the remaining four callbacks take raw strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Detail4Bean
import com.prireto.jfjj.bean.PLBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface FamilyVideoDetailContract2 {
    interface View : IBaseView {
        fun setData(info : Detail4Bean)
        fun setData2(info : ArrayList<PLBean>)
        fun setData3(info : String)
        fun setData4(info : String)
        fun setData5(info : String)
        fun setData6(info : String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
        fun getData3(url : String , params: HttpParams)
        fun getData4(url : String , params: HttpParams)
        fun getData5(url : String , params: HttpParams)
        fun getData6(url : String , params: HttpParams)

    }
}
