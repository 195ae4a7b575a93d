/*
 * Serves a CommentMore22Contract view with seven POST requests that share one pattern: build the
 * address with StringUrlUtils.addString(url), attach the caller's params, tag with mContext and
 * parse the reply in a JsonCallback. getData returns a PInfoBean and getData2 a list of
 * Comment2BeanX, both taken from the response's data; getData3 to getData7 expect
 * BaseResponse<Void> and forward only its info to the matching setDataN. Every callback first
 * checks mRootView, and calls are independent, each one reporting back through its own view
 * method.
 */
package com.prireto.jfjj.mvp.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Comment2BeanX
import com.prireto.jfjj.bean.PInfoBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.CommentMore22Contract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CommentMore22Presenter(context: Context) : BasePresenter<CommentMore22Contract.View>(context), CommentMore22Contract.Presenter {
    @SuppressLint("CheckResult")
    override fun getData(url: String, params: HttpParams) {
        // A null body or null data leaves setData uncalled, so the view gets nothing for this
        // request.
        OkGo.post<BaseResponse<PInfoBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<PInfoBean>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<PInfoBean>?) {
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

    override fun getData5(url: String, params: HttpParams) {
        // The body carries no data here, so the view is given the response's info; when info is
        // null setData5 is not called.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(canShow = true, context = mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) return
                        success?.info?.let {
                            mRootView?.setData5(it)
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun getData2(url: String, params: HttpParams) {
        // Comment lists come back as ArrayList<Comment2BeanX>; an empty list still reaches
        // setData2 because only null data is filtered.
        OkGo.post<BaseResponse<ArrayList<Comment2BeanX>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Comment2BeanX>>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<Comment2BeanX>>?) {
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData2(it)
                        }
                    }
                })
    }

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(canShow = true, context = mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // Results that arrive while mRootView is null are dropped here before info
                        // is read.
                        if (mRootView == null) return
                        success?.info?.let {
                            mRootView?.setData4(it)
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        // getData3, getData4 and getData5 are identical except for the view method they report to.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(canShow = true, context = mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) return
                        success?.info?.let {
                            mRootView?.setData3(it)
                        }
                    }
                })
    }

    override fun getData6(url: String, params: HttpParams) {
        // This call and getData7 build their JsonCallback without canShow, otherwise matching
        // getData5's info-only handling.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) return
                        success?.info?.let {
                            mRootView?.setData6(it)
                        }
                    }
                })
    }

    override fun getData7(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) return
                        success?.info?.let {
                            mRootView?.setData7(it)
                        }
                    }
                })
    }
}
