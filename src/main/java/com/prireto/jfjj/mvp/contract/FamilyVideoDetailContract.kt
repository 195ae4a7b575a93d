/*
 * Seven request and callback pairs, matched by suffix, connect the Presenter to the View. Each
 * request takes an endpoint and OkGo HttpParams, and results come back as an Article2Bean, a
 * Comment2Bean list or plain strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface FamilyVideoDetailContract {
    interface View : IBaseView {
        fun setData(info : Article2Bean)
        fun setData2(info : ArrayList<Comment2Bean>)
        fun setData3(info : String)
        /**
         * setData33 and getData33 sit between the 3 and 4 pairs. Both are abstract, so every
         * implementing class must override them along with the rest.
         */
        fun setData33(info: String)
        fun setData4(info : String)
        fun setData5(info : String)
        fun setData6(info : String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
        fun getData3(url : String , params: HttpParams)
        fun getData33(url : String , params: HttpParams)
        fun getData4(url : String , params: HttpParams)
        fun getData5(url : String , params: HttpParams)
        fun getData6(url : String , params: HttpParams)

    }
}
