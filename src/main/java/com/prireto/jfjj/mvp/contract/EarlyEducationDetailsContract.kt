/*
 * Declares requests that take only an id rather than a URL and HttpParams. The view's
 * getDetailsData accepts a nullable ACDetailsBean, so implementations must handle null.
 * getSignUpNowResult takes an Int status.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.ACDetailsBean

interface EarlyEducationDetailsContract {
    interface Presenter : IPresenter<View> {

        fun requestDetailsData(id: String)

        fun signUpNow(id: String)

    }

    interface View : IBaseView {

        fun getDetailsData(data: ACDetailsBean?)

        fun getSignUpNowResult(status:Int)

    }

}
