/*
 * Two id-only requests: getData comes back as a parsed GorwBigDetailsBean, while delData's result
 * comes back to the View as a String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.GorwBigDetailsBean

interface GorwBigDetailsContract {
    interface View : IBaseView {
        fun setData(info : GorwBigDetailsBean)
        fun delData(info : String)

    }

    interface Presenter : IPresenter<View> {
        fun getData(id :String)
        fun delData(id :String)

    }
}
