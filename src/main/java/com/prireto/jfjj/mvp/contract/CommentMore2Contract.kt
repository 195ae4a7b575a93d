/*
 * Declares seven numbered URL-and-HttpParams requests, getData through getData7, and seven
 * matching view setters. setData takes a CommentTitleBean and setData2 an ArrayList of
 * Comment2BeanX. setData3 through setData7 take plain Strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Comment2BeanX
import com.prireto.jfjj.bean.CommentTitleBean
import com.lzy.okgo.model.HttpParams

interface CommentMore2Contract {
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
         * This is the one member that differs from CommentMore22Contract, which uses PInfoBean
         * here; the other signatures are the same.
         */
        fun setData(info: CommentTitleBean)

        fun setData2(info: ArrayList<Comment2BeanX>)

        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        fun setData6(info: String)
        fun setData7(info: String)

    }
}
