/*
 * Issues POST requests for the FamilyArticleDetailContract view and delivers each reply through
 * the matching setData method. The request side is identical in all six methods: the URL is passed
 * through StringUrlUtils.addString, the request is tagged with mContext, and the HttpParams are
 * attached unchanged. getData parses an Article2Bean and getData2 parses a list of Comment2Bean,
 * and both forward data. getData3 to getData6 expect no payload and forward the info text.
 * getData3, getData4 and getData5 build their JsonCallback with canShow = true, and the other
 * three use the default. Nothing is returned to the caller; results arrive later through
 * mRootView.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilyArticleDetailContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class FamilyArticleDetailPresenter constructor(context: Context) :
    BasePresenter<FamilyArticleDetailContract.View>(context),
    FamilyArticleDetailContract.Presenter {
    /**
     * The view's setData receives an Article2Bean only if the server filled data; a reply without
     * data produces no view call.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Article2Bean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Article2Bean>>(mContext) {

                override fun onSuccess(response: BaseResponse<Article2Bean>?) {
                    // The view can be detached before the reply arrives, so mRootView is checked
                    // inside the callback rather than when the request is sent.
                    if (mRootView != null && response != null) {
                        response.data?.let { mRootView?.setData(it) }
                    }
                }
            })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Comment2Bean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<Comment2Bean>>>(mContext) {

                override fun onSuccess(response: BaseResponse<ArrayList<Comment2Bean>>?) {
                    if (mRootView != null && response != null) {
                        response.data?.let { mRootView?.setData2(it) }
                    }
                }
            })
    }

    /**
     * Unlike getData6 below, this request passes canShow = true to JsonCallback.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext,canShow = true) {

                override fun onSuccess(response: BaseResponse<Void>?) {
                    // Only info is read, because the Void type parameter means no data body is
                    // parsed for this call.
                    if (mRootView != null && response != null) {
                        response.info?.let { mRootView?.setData4(it) }
                    }
                }
            })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext,canShow = true) {

                override fun onSuccess(response: BaseResponse<Void>?) {
                    if (mRootView != null && response != null) {
                        response.info?.let { mRootView?.setData3(it) }
                    }
                }
            })
    }

    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext,canShow = true) {

                override fun onSuccess(response: BaseResponse<Void>?) {
                    if (mRootView != null && response != null) {
                        response.info?.let { mRootView?.setData5(it) }
                    }
                }
            })
    }

    override fun getData6(url: String, params: HttpParams) {
        // This callback omits canShow, so JsonCallback's default applies.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                override fun onSuccess(response: BaseResponse<Void>?) {
                    if (mRootView != null && response != null) {
                        response.info?.let { mRootView?.setData6(it) }
                    }
                }
            })
    }

}
