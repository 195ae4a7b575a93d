/*
 * Declares six numbered requests, getData through getData6, each taking a URL and HttpParams. The
 * view has six setters numbered the same way. setData receives a BookDetailBean and setData3 an
 * ArrayList of BookCommentBean; both types are imported from the root package. The other four
 * setters take plain Strings, so they are told apart only by their numbers.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.BookCommentBean
import com.prireto.jfjj.BookDetailBean
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface BookDetailContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
        fun getData3(url : String, params: HttpParams)
        fun getData4(url : String, params: HttpParams)
        fun getData5(url : String, params: HttpParams)
        fun getData6(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : BookDetailBean)

        fun setData2(info : String)

        fun setData3(info : ArrayList<BookCommentBean>)

        fun setData4(info : String)

        fun setData5(info : String)

        fun setData6(info : String)

    }
}
