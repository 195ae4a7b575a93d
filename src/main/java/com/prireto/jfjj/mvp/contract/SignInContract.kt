/*
 * Pairs a view that receives a SignInBean and a sign_in String result with a presenter whose
 * getData and sign_in both take no arguments.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.SignInBean

/**
 * 签到
 */
interface SignInContract {
    interface View : IBaseView {
        fun setData(info: SignInBean)
        fun sign_in(info:String)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
        fun sign_in()
    }
}
