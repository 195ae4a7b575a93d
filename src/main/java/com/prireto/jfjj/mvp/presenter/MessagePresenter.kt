/*
 * Posts the caller's parameters and passes the single MessageBean from the response to the view's
 * setData. The view is called only when it is attached and both the response and its data are
 * non-null; failures are left to JsonCallback.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MessageBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MessageContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MessagePresenter(context: Context) : BasePresenter<MessageContract.View>(context), MessageContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        // The payload is one MessageBean object rather than a list, unlike the message list
        // request.
        OkGo.post<BaseResponse<MessageBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MessageBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<MessageBean>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let {
                                v.setData(it)
                            }
                        }
                    }
                }
            })
    }
}
