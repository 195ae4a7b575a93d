/*
 * Pairs a view that receives a list of ShoppingBean with a presenter whose getData takes no
 * arguments.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.ShoppingBean

/**
 * 陪伴排行榜
 */
interface PartnerRankContract {
    interface View : IBaseView {
        fun setData(info: List<ShoppingBean>)

    }

    interface Presenter : IPresenter<View> {
        fun getData()
    }
}
