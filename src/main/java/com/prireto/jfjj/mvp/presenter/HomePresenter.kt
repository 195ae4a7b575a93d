/*
 * Fetches the home screen's message data through a single OkGo POST whose URL and form are both
 * supplied by the caller. The response is parsed as a HomeMessageBean and handed to the view's
 * setData when it and its data are present.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeMessageBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HomeContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomePresenter(context: Context) : BasePresenter<HomeContract.View>(context), HomeContract.Presenter {

    /**
     * Unlike the other presenters, this one adds no token itself and sends params exactly as the
     * caller built them; the URL goes through StringUrlUtils.addString before the request is made,
     * and a null mRootView drops the result.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<HomeMessageBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HomeMessageBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<HomeMessageBean>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

}
