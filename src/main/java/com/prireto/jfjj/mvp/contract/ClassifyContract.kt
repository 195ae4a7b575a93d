/*
 * Declares three URL-and-HttpParams requests, numbered to match three view setters. setData takes
 * an ArrayList of ProblemSortBean, setData2 a single SpecialBean, and setData3 an ArrayList of
 * ProblemsListBean. Only the second setter takes one object rather than a list.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.ProblemSortBean
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.bean.SpecialBean
import com.lzy.okgo.model.HttpParams

interface ClassifyContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
        fun getData3(url : String, params: HttpParams)

    }
    interface View : IBaseView {

        fun setData(info : ArrayList<ProblemSortBean>)
        fun setData2(info : SpecialBean)
        fun setData3(info : ArrayList<ProblemsListBean>)


    }
}
