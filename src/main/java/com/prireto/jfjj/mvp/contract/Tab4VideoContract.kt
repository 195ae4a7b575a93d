/*
 * Declares six numbered request and callback pairs, getData through getData6, each taking a URL
 * and OkGo HttpParams. The callbacks take a VideoInfoBean in setData and a Tab4VideoBean in
 * setData2, unlike the VideoDetailBean and VideoListBeanX list in Tab4Video2Contract, while
 * setData3 to setData5 take Strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.BookCommentBean
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.Tab4VideoBean
import com.prireto.jfjj.bean.VideoInfoBean
import com.lzy.okgo.model.HttpParams

/**
 * 首页 精选详情
 */
interface Tab4VideoContract {
    interface View : IBaseView {
        fun setData(info: VideoInfoBean)
        fun setData2(info: Tab4VideoBean)
        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
        /**
         * BookCommentBean is imported from com.prireto.jfjj, not the bean package, and replaces
         * Comment2Bean used elsewhere.
         */
        fun setData6(info: ArrayList<BookCommentBean>)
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
