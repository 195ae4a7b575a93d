/*
 * Sends one POST through StringUrlUtils.addString with the caller's params and passes the reply's
 * info to EmptyContract.View.setData. The reply body is typed as BaseResponse<Void>, so info is
 * the only field used.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.EmptyContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class EmptyPresenter(context: Context) : BasePresenter<EmptyContract.View>(context), EmptyContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The view, the reply and info are each null-checked, and any null ends
                        // the callback with no call to the view.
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
