/*
 * Serves a second video detail screen with the same request pattern as FamilyVideoDetailPresenter.
 * getData fetches a Detail4Bean, getData2 a PLBean list, and getData3 through getData6 post
 * requests whose replies carry only info. Every call is an independent form POST tagged with
 * mContext, and results reach the view only while mRootView is non-null and the relevant field is
 * present. getData3, getData4 and getData5 pass true as JsonCallback's second argument, while
 * getData, getData2 and getData6 do not.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Detail4Bean
import com.prireto.jfjj.bean.PLBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilyVideoDetailContract2
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * des:视频详情P
 */

class FamilyVideoDetailPresenter2(context: Context) : BasePresenter<FamilyVideoDetailContract2.View>(context), FamilyVideoDetailContract2.Presenter {

    /**
     * Only info is forwarded because the Void type parameter leaves data without content, and a
     * reply whose info is null is dropped without telling the view.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(s: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            s?.info?.let {
                                mRootView?.setData5(it)
                            }
                        }
                    }
                })
    }

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(s: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            s?.info?.let {
                                mRootView?.setData4(it)
                            }
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(s: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            s?.info?.let {
                                mRootView?.setData3(it)
                            }
                        }
                    }
                })
    }

    /**
     * An empty PLBean list is still delivered to setData2, since the callback filters only a null
     * body or a null list.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<PLBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<PLBean>>>(mContext) {
                    override fun onSuccess(s: BaseResponse<ArrayList<PLBean>>?) {
                        if (mRootView != null) {
                            s?.data?.let {
                                mRootView?.setData2(it)
                            }
                        }
                    }
                })
    }

    /**
     * Tagging with mContext lets every request from this presenter be cancelled together through
     * OkGo by that tag.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Detail4Bean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<Detail4Bean>>(mContext) {
                    override fun onSuccess(s: BaseResponse<Detail4Bean>?) {
                        if (mRootView != null) {
                            s?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }

    /**
     * getData6 differs from getData3 through getData5 only in omitting the true flag. As in every
     * method here, a failure produces no view call because onError is not overridden.
     */
    override fun getData6(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(s: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            s?.info?.let {
                                mRootView?.setData6(it)
                            }
                        }
                    }
                })
    }

}
