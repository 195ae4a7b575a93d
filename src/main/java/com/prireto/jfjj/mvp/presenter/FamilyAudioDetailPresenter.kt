/*
 * Issues POST requests for the FamilyAudioDetailContract view and routes each reply to a numbered
 * setData method on it. Every method posts to the URL produced by StringUrlUtils.addString, tags
 * the request with mContext and sends the caller's HttpParams. getData parses an Article2Bean and
 * getData2 parses a Comment2Bean list, and both forward the data field. getData3 to getData6 carry
 * a Void payload and forward only the info text. getData3, getData4 and getData5 construct
 * JsonCallback with canShow = true, while getData6 does not. No method waits for its reply, and
 * each delivers nothing when the view is gone or the expected field is null.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilyAudioDetailContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class FamilyAudioDetailPresenter constructor(context: Context) :
    BasePresenter<FamilyAudioDetailContract.View>(context),
    FamilyAudioDetailContract.Presenter {
    /**
     * Sharing one mContext tag across these requests lets OkGo cancel them as a group.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Article2Bean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Article2Bean>>(mContext) {

                override fun onSuccess(response: BaseResponse<Article2Bean>?) {
                    // A null response, a missing view or a null data field each stop delivery
                    // silently, with no call to setData.
                    if (mRootView != null && response != null) {
                        response.data?.let { mRootView?.setData(it) }
                    }
                }
            })
    }

    /**
     * An empty comment list is still delivered to setData2, since only null data is dropped.
     */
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

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext,canShow = true) {

                override fun onSuccess(response: BaseResponse<Void>?) {
                    // For example, a reply whose info is set calls setData4 with that text even
                    // though no data was parsed.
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
        // The only request in this presenter whose JsonCallback keeps the default canShow value.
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
