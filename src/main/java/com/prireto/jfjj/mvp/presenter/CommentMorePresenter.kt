/*
 * Issues POST requests for a comment screen and forwards the parsed replies to a
 * CommentMoreContract.View. Each of the six getData methods follows the same path: the caller
 * supplies url and params, the url is passed through StringUrlUtils.addString, OkGo posts it
 * tagged with mContext, and the reply arrives as a BaseResponse in a JsonCallback. On success,
 * getData and getData2 forward the data payload, while getData3 to getData6 forward only the info
 * field, each to the matching numbered setter on the view. The methods share no state beyond
 * mContext and mRootView, so they can be called in any order, and their replies may arrive in any
 * order.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.Reply
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.CommentInfoBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.CommentMoreContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class CommentMorePresenter(context: Context) : BasePresenter<CommentMoreContract.View>(context),CommentMoreContract.Presenter {
    /**
     * Fetches a single CommentInfoBean. The generic type appears both in post and in JsonCallback,
     * and both must change together if the payload type changes.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<CommentInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<CommentInfoBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<CommentInfoBean>?) {
                        // The callback runs only when the request finishes, so the view is checked
                        // at that moment. If the view or the response is null, the result is
                        // dropped and the view is never called.
                        if (mRootView != null && success != null) {
                            val data = success.data
                            // A response whose data is null triggers no setData call, so the view
                            // keeps whatever it showed before.
                            if (data != null) {
                                mRootView?.setData(data)
                            }
                        }
                    }

                })
    }

    /**
     * Posts an action whose reply carries no payload (Void). JsonCallback gets true as its second
     * argument here, as in getData3 and getData4, but not in getData, getData2 or getData6.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            // Only info is read, since the Void body type gives data nothing to
                            // carry.
                            val info = success.info
                            if (info != null) {
                                mRootView?.setData5(info)
                            }
                        }
                    }

                })
    }

    /**
     * Loads a list of Reply items. An empty list is still non-null and is passed to setData2,
     * while a null list is not.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Reply>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Reply>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<Reply>>?) {
                        if (mRootView != null && success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.setData2(data)
                            }
                        }
                    }

                })
    }

    /**
     * Same flow as getData5, but it reports to setData4; the two differ only in which view method
     * receives info.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            val info = success.info
                            if (info != null) {
                                mRootView?.setData4(info)
                            }
                        }
                    }

                })
    }

    /**
     * Same flow as getData5, reporting to setData3.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            val info = success.info
                            if (info != null) {
                                mRootView?.setData3(info)
                            }
                        }
                    }

                })
    }

    /**
     * Uses the single-argument JsonCallback constructor, unlike getData3, getData4 and getData5,
     * and forwards info to setData6.
     */
    override fun getData6(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            val info = success.info
                            if (info != null) {
                                mRootView?.setData6(info)
                            }
                        }
                    }

                })
    }

}
