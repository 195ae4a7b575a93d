/*
 * Declares six numbered URL-and-HttpParams requests and six matching view setters. setData takes
 * an Article2Bean and setData2 an ArrayList of Comment2Bean. setData3 through setData6 take
 * Strings. It differs from FamilyArticleDetail2Contract only in setData's parameter type.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.lzy.okgo.model.HttpParams

interface FamilyArticleDetailContract {
    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData6(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: Article2Bean)

        fun setData2(info: ArrayList<Comment2Bean>)

        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        fun setData6(info: String)

    }
}
