/*
 * Declares three numbered URL-and-HttpParams requests and three matching view setters. setData
 * takes a CousultingBean, while setData2 and setData3 take plain Strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.CousultingBean
import com.lzy.okgo.model.HttpParams

interface ConsultingServiceDetailContract {
    interface Presenter : IPresenter<View> {
        fun getData(url : String, params: HttpParams)

       fun getData2(url : String, params: HttpParams)

        fun   getData3(url : String, params: HttpParams)
    }
    interface View : IBaseView {

        fun setData(info : CousultingBean)

        fun setData2(info : String)

        fun   setData3(info : String)
    }
}
