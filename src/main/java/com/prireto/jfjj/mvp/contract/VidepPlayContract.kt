/*
 * Pairs a view taking one String result with a presenter whose getData takes no arguments.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter

/**
 * 视频播放页
 */
interface VidepPlayContract {
    interface View:IBaseView{
        fun setData(info:String)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
    }
}
