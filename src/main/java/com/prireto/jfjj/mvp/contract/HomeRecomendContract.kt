/*
 * getData takes an Int and returns HomeRecordListBean items to setData. is_like takes a
 * recommend_id and reports back as a String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.HomeRecordListBean

interface HomeRecomendContract {
    interface View : IBaseView {
        fun setData(info : List<HomeRecordListBean>)
        fun is_like(info : String)

    }

    interface Presenter : IPresenter<View> {
        fun getData(p : Int)
        fun is_like(recommend_id: String)

    }
}
