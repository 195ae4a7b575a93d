/*
 * Drives a book detail screen through six independent POST requests, each answering into a
 * matching setData method on the view. getData and getData3 return typed payloads, the book's
 * detail bean and a comment list, read from the data field. The other four expect no payload and
 * pass only the response's info field. Each request is started separately and the callbacks may
 * arrive in any order, so the view must not assume getData has answered first. None of them
 * override onError, so failures go only to JsonCallback's own handling.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.BookCommentBean
import com.prireto.jfjj.BookDetailBean
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.BookDetailContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import java.util.ArrayList

class BookDetailPresenter(context: Context) : BasePresenter<BookDetailContract.View>(context), BookDetailContract.Presenter {

    /**
     * Fetches the BookDetailBean. The view's setData runs only when the body and its data field
     * are both non-null and the view is still attached.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<BookDetailBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<BookDetailBean>>(mContext) {
                    override fun onSuccess(body: BaseResponse<BookDetailBean>?) {
                        if (mRootView != null && body != null) {
                            body.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * getData2 and getData4 build their callback with a second argument of true, while getData5
     * and getData6 use the one-argument form. The requests are otherwise built the same way.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }

    /**
     * The comment list goes to setData3 as received, so an empty list still reaches the view while
     * a missing data field does not.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<BookCommentBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<BookCommentBean>>>(mContext) {
                    override fun onSuccess(body: BaseResponse<ArrayList<BookCommentBean>>?) {
                        if (mRootView != null && body != null) {
                            body.data?.let { mRootView?.setData3(it) }
                        }
                    }
                })
    }

    /**
     * Reports only the info field; a response without info leaves the view untouched even when the
     * request succeeded.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData4(it) }
                        }
                    }
                })
    }

    /**
     * Same as getData4 except for the callback constructor, so any behaviour tied to that flag
     * differs between them.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData5(it) }
                        }
                    }
                })
    }

    /**
     * Mirrors getData5 but routes the info field to setData6.
     */
    override fun getData6(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData6(it) }
                        }
                    }
                })
    }

}
