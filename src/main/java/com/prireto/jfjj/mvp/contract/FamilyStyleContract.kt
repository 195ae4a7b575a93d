/*
 * Four Presenter calls, each given an endpoint and OkGo HttpParams and returning Unit, match four
 * View callbacks by suffix. One callback receives a single BookDataBean, and three receive lists
 * of video, sort and family beans.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.BookDataBean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.bean.VideoListBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface FamilyStyleContract {
    interface View : IBaseView {
        /**
         * The only callback here that receives one bean rather than an ArrayList.
         */
        fun setData(info : BookDataBean)
        fun setData2(info : ArrayList<VideoListBean>)
        fun setData3(info : ArrayList<HomeSortBean>)
        fun setData4(info : ArrayList<HomeFamilyBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
        fun getData3(url : String , params: HttpParams)
        fun getData4(url : String , params: HttpParams)
    }
}
