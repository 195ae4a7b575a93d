/*
 * Declares a view and presenter pair that adds no methods beyond IBaseView and IPresenter.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter

interface PerformancesRecordContract {

    interface View: IBaseView

    interface Presenter: IPresenter<View> {

    }
}
