/*
 * Sends POST requests for one screen and passes each parsed reply to a matching setter on the
 * attached view. Every getDataN builds its request the same way: the caller's url goes through
 * StringUrlUtils.addString, the request is tagged with the presenter's context, and the caller's
 * params become the request body. getData, getData2 and getData6 pass the typed data payload on.
 * getData3, getData4 and getData5 parse no payload and pass the info field instead. No state is
 * kept between calls, so they can run in any order.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.BookCommentBean
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Tab4VideoBean
import com.prireto.jfjj.bean.VideoInfoBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.Tab4VideoContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * mContext and mRootView come from BasePresenter. mRootView is checked in every reply because it
 * may be null by the time a request finishes.
 */
class Tab4VideoPresenter(context: Context) : BasePresenter<Tab4VideoContract.View>(context), Tab4VideoContract.Presenter {

    override fun getData(url: String, params: HttpParams) {

        // Tagging the request with mContext lets OkGo cancel all requests carrying that context at
        // once, by tag.
        OkGo.post<BaseResponse<VideoInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<VideoInfoBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<VideoInfoBean>?) {
                        // If the view or the reply is null, the callback ends without touching the
                        // UI, so a reply that arrives after the view is cleared is dropped.
                        if (mRootView != null && success != null) {
                            // A null data field also returns early, so setData is only called with
                            // a non-null VideoInfoBean.
                            val data = success.data ?: return
                            mRootView?.setData(data)
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Tab4VideoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Tab4VideoBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Tab4VideoBean>?) {
                        // Follows the same null rules as getData; the Tab4VideoBean payload goes
                        // to setData2.
                        if (mRootView != null && success != null) {
                            val data = success.data ?: return
                            mRootView?.setData2(data)
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        // Void means no payload is parsed. These three calls are the only ones in this class that
        // pass true as JsonCallback's second argument.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            // The info field carries the result because there is no data field to
                            // read; a null info skips setData3.
                            val data = success.info ?: return
                            mRootView?.setData3(data)
                        }
                    }
                })
    }

    /**
     * Same shape as getData3; only the view setter differs, setData5.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            val data = success.info ?: return
                            mRootView?.setData5(data)
                        }
                    }
                })
    }

    /**
     * Same shape as getData3, but it feeds setData4.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            val data = success.info ?: return
                            mRootView?.setData4(data)
                        }
                    }
                })
    }

    override fun getData6(url: String, params: HttpParams) {
        // The payload here is an ArrayList of BookCommentBean, handed to setData6 as is. An empty
        // list still reaches the view; only a null list is skipped.
        OkGo.post<BaseResponse<ArrayList<BookCommentBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<BookCommentBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<BookCommentBean>>?) {
                        if (mRootView != null && success != null) {
                            val data = success.data ?: return
                            mRootView?.setData6(data)
                        }
                    }
                })
    }


}
