/*
 * Loads a list of ConsultationBean items with a single POST and passes it to
 * ConsultationContract.View.setData. The caller supplies url and params, the url is run through
 * StringUrlUtils.addString, and the reply is typed as BaseResponse<ArrayList<ConsultationBean>>.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ConsultationBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ConsultationContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class ConsultationPresenter(context: Context) : BasePresenter<ConsultationContract.View>(context), ConsultationContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ConsultationBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ConsultationBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ConsultationBean>>?) {
                        // Both the view and the response are checked when the callback fires. A
                        // null data list means setData is never called, whereas an empty list is
                        // still delivered.
                        if (mRootView != null && success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.setData(data)
                            }
                        }

                    }

                })
    }

}
