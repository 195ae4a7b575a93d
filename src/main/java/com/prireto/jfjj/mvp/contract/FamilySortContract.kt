/*
 * A single-request contract: getData takes an endpoint and OkGo HttpParams and returns Unit, so
 * the loaded HomeFamilyBean list comes back through the View's setData.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface FamilySortContract {
    interface View : IBaseView {
        fun setData(info : ArrayList<HomeFamilyBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url : String , params: HttpParams)

    }
}
