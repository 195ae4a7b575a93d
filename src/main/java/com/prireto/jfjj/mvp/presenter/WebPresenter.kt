/*
 * Posts caller-supplied params to a URL run through StringUrlUtils.addString and hands the string
 * in the response's data field to the view.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.WebContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WebPresenter(context: Context) : BasePresenter<WebContract.View>(context), WebContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The response is typed BaseResponse<String>, so data is read here, whereas
        // VideoPresenter, with a Void body, reads info.
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<String>>(mContext) {
            override fun onSuccess(success: BaseResponse<String>?) {
                if (mRootView == null || success == null) return
                val data = success.data
                data?.let {
                    mRootView?.setData(data)
                }
            }
        })
    }
}
