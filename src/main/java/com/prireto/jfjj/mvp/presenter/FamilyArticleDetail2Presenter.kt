/*
 * Sends POST requests for an article-detail view and hands the parsed results to that view. Each
 * of the six methods builds an OkGo POST to the URL returned by StringUrlUtils.addString, tags it
 * with mContext and attaches the caller's HttpParams. Each then runs the request through a
 * JsonCallback typed to the BaseResponse it expects. getData and getData2 pass on the response's
 * data field, while getData3 to getData6 declare a Void payload and pass on only its info field. A
 * result reaches the view only when mRootView, the response and that field are all non-null. The
 * requests are asynchronous and share no state here, so callers may issue them in any order and
 * replies may arrive in any order.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ArticleDetailBean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilyArticleDetail2Contract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class FamilyArticleDetail2Presenter constructor(context: Context) :
    BasePresenter<FamilyArticleDetail2Contract.View>(context),
    FamilyArticleDetail2Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // Every request in this presenter carries the same mContext tag, so OkGo can cancel all of
        // them together by that tag.
        OkGo.post<BaseResponse<ArticleDetailBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArticleDetailBean>>(mContext) {

                override fun onSuccess(response: BaseResponse<ArticleDetailBean>?) {
                    // A detached view or a null response ends the callback here, and a null data
                    // field skips setData, so the view gets no call at all for that request.
                    if (mRootView != null && response != null) {
                        response.data?.let { mRootView?.setData(it) }
                    }
                }
            })
    }

    /**
     * Fetches a list of Comment2Bean; an empty list still reaches setData2, because only a null
     * data field is filtered out.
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
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                // For example, a reply with info set and no data calls setData4 with that info
                // string.
                override fun onSuccess(response: BaseResponse<Void>?) {
                    if (mRootView != null && response != null) {
                        response.info?.let { mRootView?.setData4(it) }
                    }
                }
            })
    }

    /**
     * This is the only callback in this presenter built with canShow = true; what that flag
     * changes is decided inside JsonCallback.
     */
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
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                override fun onSuccess(response: BaseResponse<Void>?) {
                    if (mRootView != null && response != null) {
                        response.info?.let { mRootView?.setData5(it) }
                    }
                }
            })
    }

    override fun getData6(url: String, params: HttpParams) {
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
