/*
 * Sends two kinds of caller-built requests for the search screen, with the path passed through
 * StringUrlUtils.addString and the parameters supplied by the caller. getData decodes a
 * SearchInfoBean, while getData2 expects no data. Both report to the view through setData with
 * different argument types, so the view can tell only from the argument which request finished.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.SearchInfoBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HomeSeachContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomeSeachPresenter(context: Context) : BasePresenter<HomeSeachContract.View>(context), HomeSeachContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<SearchInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<SearchInfoBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<SearchInfoBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * Use this for requests whose reply has no payload. Only the response's info value is
     * forwarded, and a failed request reaches the view not at all, since onError is not
     * overridden.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
