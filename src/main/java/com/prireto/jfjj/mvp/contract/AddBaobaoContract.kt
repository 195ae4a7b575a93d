/*
 * Declares a presenter that either loads a ChildInfoBean by id or submits child fields through
 * addBaobao. The view has setData for the ChildInfoBean, setBaobao taking a String, and error
 * taking no arguments.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.ChildInfoBean

interface AddBaobaoContract {
    interface View : IBaseView {
        fun setData(info: ChildInfoBean)

        fun setBaobao(info: String)

        fun error()

    }

    interface Presenter : IPresenter<View> {
        /**
         * All five arguments are Strings, so their order must match child_name, child_sex,
         * child_birth, id, child_img.
         */
        fun addBaobao(child_name: String, child_sex: String, child_birth: String, id: String, child_img: String)

        fun getData(id: String)

    }
}
