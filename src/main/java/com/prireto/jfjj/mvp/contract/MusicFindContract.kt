/*
 * Pairs a view that receives a list of MusicFindBean with a presenter, typed to that View through
 * IPresenter, whose getData takes an Int p.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MusicFindBean

/**
 * 音乐发现
 */
interface MusicFindContract {
    interface View : IBaseView {
        fun setData(info: List<MusicFindBean>)

    }

    interface Presenter : IPresenter<MusicFindContract.View> {
        fun getData(p:Int)
    }
}
