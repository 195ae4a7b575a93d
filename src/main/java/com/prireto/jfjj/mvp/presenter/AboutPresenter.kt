/*
 * Fetches the about-page data with one POST request and hands the decoded AboutBeab payload to the
 * attached view.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AboutBeab
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AboutContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AboutPresenter(context: Context) : BasePresenter<AboutContract.View>(context), AboutContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The caller supplies all form fields and the URL, which passes through
        // StringUrlUtils.addString before use; no token is added here, unlike the other
        // presenters.
        OkGo.post<BaseResponse<AboutBeab>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<AboutBeab>>(mContext) {
                override fun onSuccess(success: BaseResponse<AboutBeab>?) {
                    // If the view has detached or the response or its data is null, the result is
                    // dropped.
                    if (mRootView != null && success != null && success.data != null) {
                        mRootView?.setData(success.data)
                    }
                }
            })
    }
}
