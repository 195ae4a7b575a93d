/*
 * Pairs a view receiving a TpoicChildBean list with a presenter whose getData takes a single
 * keyowrd String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.TpoicChildBean

/**
 * 话题搜索
 */
interface TopicSearchContract {
    interface View : IBaseView {
        fun setData(info: List<TpoicChildBean>)

    }

    interface Presenter : IPresenter<View> {
         fun getData(keyowrd:String)
    }
}
