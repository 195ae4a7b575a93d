/*
 * Declares seven numbered request and callback pairs, getData through getData7 and setData through
 * setData7, each request taking a URL and OkGo HttpParams. Callback types differ by number:
 * setData takes a VideoDetailBean, setData2 an ArrayList of VideoListBeanX, setData6 an ArrayList
 * of Comment2Bean, and setData3, setData4, setData5 and setData7 take Strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.bean.VideoDetailBean
import com.prireto.jfjj.bean.VideoListBeanX
import com.lzy.okgo.model.HttpParams

/**
 * 特卖视频详情
 */
interface SpecialVideoContract {
    interface View : IBaseView {
        fun setData(info: VideoDetailBean)
        fun setData2(info: ArrayList<VideoListBeanX>)
        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        fun setData6(info: ArrayList<Comment2Bean>)
        fun setData7(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData6(url: String, params: HttpParams)
        fun getData7(url: String, params: HttpParams)

    }
}
