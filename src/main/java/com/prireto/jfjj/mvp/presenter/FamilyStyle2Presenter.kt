/*
 * Fetches two lists for a column page by posting form parameters and hands each parsed list to the
 * attached view. getData loads HomeSortBean items into setData, and getData2 loads HomeFamilyBean
 * items into setData2. The two calls are independent and may be issued in any order. Only getData2
 * reports failures back to the view, through setError.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilyStyle2Contract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * des:栏目页P
 */

class FamilyStyle2Presenter(context: Context) : BasePresenter<FamilyStyle2Contract.View>(context), FamilyStyle2Contract.Presenter {
    /**
     * Each request is tagged with mContext, so OkGo can cancel the requests together by that tag.
     * Replies that arrive while mRootView is null are dropped.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {
            override fun onSuccess(s: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                if (mRootView != null) {
                    // A null body or a null data list ends the callback without a view call, while
                    // an empty list is still passed on.
                    s?.data?.let {
                        mRootView?.setData2(it)
                    }
                }
            }

            // super.onError runs first so that JsonCallback's own error handling still happens,
            // and then the view is told through setError; getData has no such override.
            override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<ArrayList<HomeFamilyBean>>>?) {
                super.onError(response)
                if (mRootView != null) {
                    mRootView?.setError()
                }
            }
        })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeSortBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<ArrayList<HomeSortBean>>>(mContext) {
            override fun onSuccess(s: BaseResponse<ArrayList<HomeSortBean>>?) {
                if (mRootView != null) {
                    s?.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
