/*
 * Runs a search list request that the caller builds: the caller supplies the path and every
 * parameter, and the path goes through StringUrlUtils.addString. The decoded HomeFamilyBean list
 * is passed to the view's setData. Nothing is sent to the view when the response is null, the data
 * is null or the view is detached.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HomeSeachListContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class HomeSeachListPresenter(context: Context) : BasePresenter<HomeSeachListContract.View>(context), HomeSeachListContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                        // An empty list still reaches setData; only a null list is dropped.
                        // Failures produce no view callback because onError is not overridden.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
