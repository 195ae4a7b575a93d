/*
 * Posts caller-supplied params to a URL built by StringUrlUtils.addString. Because the body type
 * is Void, only the server's info message is passed to the view's setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SecurityContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SecurityPresenter (context:Context) : BasePresenter<SecurityContract.View>(context),SecurityContract.Presenter{
    override fun getData(url:String,params: HttpParams) {


        OkGo.post<Any>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView != null)
                            // If the response or its info is null, nothing reaches the view.
                            success?.info?.let {
                                mRootView?.setData(it)
                            }
                    }


                })
    }
}
