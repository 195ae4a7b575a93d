/*
 * getData takes only an id, and its result comes back to the View as one GurveBightBean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.GurveBightBean

interface GrowCurveFContract {
    interface View : IBaseView {
        fun setData(info : GurveBightBean)

    }

    interface Presenter : IPresenter<View> {
        fun getData(id :String)

    }
}
