/*
 * Declares six numbered URL-and-HttpParams requests and six matching view setters. setData takes a
 * CommentInfoBean, and setData2 takes an ArrayList of Reply imported from the root package.
 * setData3 through setData6 take plain Strings, told apart only by number.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.Reply
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.CommentInfoBean
import com.lzy.okgo.model.HttpParams

interface CommentMoreContract {
    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData6(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: CommentInfoBean)

        fun setData2(info: ArrayList<Reply>)

        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        fun setData6(info: String)

    }
}
