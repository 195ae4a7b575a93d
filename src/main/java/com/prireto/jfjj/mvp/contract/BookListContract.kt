/*
 * Declares one URL-and-HttpParams request, and a view whose setData receives an ArrayList of
 * BookListBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.BookListBean
import com.lzy.okgo.model.HttpParams

interface BookListContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : ArrayList<BookListBean>)

        }
}
