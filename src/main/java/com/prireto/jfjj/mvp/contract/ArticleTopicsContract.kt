/*
 * Declares two presenter requests, each taking a URL and HttpParams. The view's setData receives
 * an ArrayList of DamilyArtucleBean, and setData2 receives an AriticleInfoBean. DamilyArtucleBean
 * is imported from the root package, not from bean.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.DamilyArtucleBean
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AriticleInfoBean
import com.lzy.okgo.model.HttpParams

interface ArticleTopicsContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)
        fun getData2(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : ArrayList<DamilyArtucleBean>)

        fun setData2(info : AriticleInfoBean)

    }
}
