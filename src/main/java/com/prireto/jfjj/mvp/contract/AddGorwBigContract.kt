/*
 * Declares a presenter where getGorwBig takes only an id and getData takes five record Strings.
 * This naming differs from most contracts here. The view has setGorwBig for a GorwBigDetailsBean,
 * setData taking a String, and error taking nothing.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.GorwBigDetailsBean

interface AddGorwBigContract {
    interface View : IBaseView {
        fun setGorwBig(info: GorwBigDetailsBean)

        fun setData(info: String)

        fun error()

    }

    interface Presenter : IPresenter<View> {

        fun getData(child_id: String, record_title: String, content: String, event_img: String, id: String)
        fun getGorwBig(id:String)
    }
}
