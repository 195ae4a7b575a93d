/*
 * Three requests, each given an endpoint and OkGo HttpParams, come back by suffix as a MyInfo1
 * bean, a VideoListBean2 list and a String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.VideoListBean2
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MyInfo1
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface MineContract {
    interface View : IBaseView {
        fun setData(info : MyInfo1)
        /**
         * VideoListBean2 is imported from the root package, not from the bean package.
         */
        fun setData2(info : ArrayList<VideoListBean2>)
        fun setData3(info : String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)
        fun getData2(url : String , params: HttpParams)
        fun getData3(url : String , params: HttpParams)

    }
}
