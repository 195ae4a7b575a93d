/*
 * Declares two URL-and-HttpParams requests. The view's setData receives an ArrayList of Item, and
 * setData2 receives a plain String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Item
import com.lzy.okgo.model.HttpParams

interface BrowsingContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : ArrayList<Item>)

        fun   setData2(info : String)
    }
}
