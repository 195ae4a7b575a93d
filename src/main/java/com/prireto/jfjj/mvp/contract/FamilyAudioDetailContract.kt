/*
 * Ties one screen's View to its Presenter. Each of the six Presenter getData calls takes an
 * endpoint string plus OkGo HttpParams and returns Unit, so results come back through the View's
 * six setData callbacks, which use the same numeric suffixes. Only setData and setData2 receive
 * parsed beans; the other four receive plain strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface FamilyAudioDetailContract {
    interface View : IBaseView {
        fun setData(info : Article2Bean)
        fun setData2(info : ArrayList<Comment2Bean>)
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
