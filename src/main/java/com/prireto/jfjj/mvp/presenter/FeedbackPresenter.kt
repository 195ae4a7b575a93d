/*
 * Submits feedback: the caller's path and parameters are posted through OkGo, and the server's
 * info message is passed to the view via setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FeedbackContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 意见反馈
 */
class FeedbackPresenter(context: Context) : BasePresenter<FeedbackContract.View>(context), FeedbackContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The body type is Void, so the data field carries nothing usable and only the response's
        // info text is forwarded.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            // Without an attached view or a non-null info, the callback ends
                            // without notifying anyone.
                            if (success != null && success.info != null) {
                                mRootView!!.setData(success.info!!)
                            }
                        }
                    }
                })
    }
}
