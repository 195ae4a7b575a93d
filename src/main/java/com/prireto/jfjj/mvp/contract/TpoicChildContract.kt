/*
 * Pairs a view receiving a TpoicChildBean list, the same type as TopicSearchContract, with a
 * presenter whose getData takes an id String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.TpoicChildBean

/**
 * 话题分类
 */
interface TpoicChildContract {
    interface View : IBaseView {
        fun setData(info: List<TpoicChildBean>)

    }

    interface Presenter : IPresenter<View> {
         fun getData(id:String)
    }
}
