/*
 * Submits one POST for a cooperation screen and passes the reply's info field to
 * CooperationContract.View.setData. The url is passed through StringUrlUtils.addString, and the
 * reply is typed as a BaseResponse with no data payload.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.CooperationContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CooperationPresenter(context: Context) : BasePresenter<CooperationContract.View>(context), CooperationContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // A null view, reply or info ends the callback without telling the view
                        // anything.
                        if (mRootView != null && success != null) {
                            val info = success.info
                            if (info != null) {
                                mRootView?.setData(info)
                            }
                        }
                    }

                })
    }

}
