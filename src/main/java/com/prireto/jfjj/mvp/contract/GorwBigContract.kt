/*
 * getData takes a child_id string and an Int rather than a URL and HttpParams, so callers cannot
 * choose the endpoint. Results arrive as a read-only List.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.GorwBigBean

interface GorwBigContract {
    interface View : IBaseView {
        fun setData(info : List<GorwBigBean>)

    }

    interface Presenter : IPresenter<View> {
        fun getData(child_id :String, p : Int)

    }
}
