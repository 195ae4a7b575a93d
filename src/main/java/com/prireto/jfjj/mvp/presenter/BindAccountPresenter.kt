/*
 * Posts account-binding requests to paths the caller gives, using params the caller builds.
 * getData expects a MyInfo1 in the response data and hands it to setData. getData2 expects no data
 * and hands only the server's info text to setData2. Both requests are tagged with mContext.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MyInfo1
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.BindAccountContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 绑定账号
 */
class BindAccountPresenter(context: Context) : BasePresenter<BindAccountContract.View>(context), BindAccountContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyInfo1>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<MyInfo1>>(mContext) {

            override fun onSuccess(response: BaseResponse<MyInfo1>?) {
                if (mRootView != null && response != null) {
                    response.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }

        })
    }

    override fun getData2(url: String, params: HttpParams) {
        // With Void as the data type only info is used, so a reply whose info is null never
        // reaches setData2.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(response: BaseResponse<Void>?) {
                if (mRootView != null && response != null) {
                    response.info?.let {
                        mRootView?.setData2(it)
                    }
                }
            }

        })
    }
}
