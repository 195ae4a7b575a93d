/*
 * Sends a POST built from the caller's URL and params and passes the string payload of the
 * BaseResponse to the view's setData. A missing view, a null response or null data stops delivery.
 * Errors are left to JsonCallback's default handling, since only onSuccess is overridden.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.LetterOfCommitmentContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LetterOfCommitmentPresenter(context: Context) : BasePresenter<LetterOfCommitmentContract.View>(context),
    LetterOfCommitmentContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            // Only the data field is forwarded; the response's info text is
                            // ignored here.
                            data?.let { v.setData(it) }
                        }
                    }
                }
            })
    }

}
