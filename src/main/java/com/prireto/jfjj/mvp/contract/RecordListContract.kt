/*
 * Declares a view taking a RecordListBean list and a delGrowthRecord String result, with a
 * presenter whose getData takes child_id and an Int p.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.RecordListBean

/**
 * 成长记录列表
 */
interface RecordListContract {
    interface View : IBaseView {
        fun delGrowthRecord(info: String)
        fun setData(info: List<RecordListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(child_id:String, p:Int)
        /**
         * Its only argument is named child_id, the same name getData uses.
         */
        fun delGrowthRecord(child_id:String)
    }
}
