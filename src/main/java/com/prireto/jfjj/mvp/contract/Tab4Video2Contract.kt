/*
 * Declares six numbered request and callback pairs whose types match the first six of
 * SpecialVideoContract: setData takes a VideoDetailBean, setData2 an ArrayList of VideoListBeanX,
 * setData6 an ArrayList of Comment2Bean, and setData3 to setData5 take Strings, while each getData
 * request takes a URL and HttpParams.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.bean.VideoDetailBean
import com.prireto.jfjj.bean.VideoListBeanX
import com.lzy.okgo.model.HttpParams

/**
 *首页精选tab
 */
interface Tab4Video2Contract {
    interface View : IBaseView {
        fun setData(info: VideoDetailBean)
        fun setData2(info: ArrayList<VideoListBeanX>)
        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        fun setData6(info: ArrayList<Comment2Bean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData6(url: String, params: HttpParams)

    }
}
