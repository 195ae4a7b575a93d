/*
 * Declares seven numbered URL-and-HttpParams requests, getData through getData7, and seven
 * matching view setters. setData takes a PInfoBean and setData2 an ArrayList of Comment2BeanX.
 * setData3 through setData7 take plain Strings, told apart only by number.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Comment2BeanX
import com.prireto.jfjj.bean.PInfoBean
import com.lzy.okgo.model.HttpParams

interface CommentMore22Contract {
    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData6(url: String, params: HttpParams)
        fun getData7(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        /**
         * This is the only member that differs in shape from CommentMore2Contract, whose setData
         * takes a CommentTitleBean instead.
         */
        fun setData(info: PInfoBean)

        fun setData2(info: ArrayList<Comment2BeanX>)

        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        fun setData6(info: String)
        fun setData7(info: String)

    }
}
