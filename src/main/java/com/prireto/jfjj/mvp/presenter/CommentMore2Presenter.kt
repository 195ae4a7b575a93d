/*
 * Feeds a CommentMore2Contract view through seven asynchronous POST calls, each posting the
 * caller's params to StringUrlUtils.addString(url) under the mContext tag. getData parses a
 * CommentTitleBean and getData2 an ArrayList<Comment2BeanX> from the response's data, while
 * getData3 through getData7 parse BaseResponse<Void> and pass on only the info field. Each
 * callback returns early when mRootView is null and otherwise calls the setDataN whose number
 * matches the method, so overlapping calls update the view in whatever order their responses
 * finish.
 */
package com.prireto.jfjj.mvp.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Comment2BeanX
import com.prireto.jfjj.bean.CommentTitleBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.CommentMore2Contract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CommentMore2Presenter(context: Context) : BasePresenter<CommentMore2Contract.View>(context), CommentMore2Contract.Presenter {
    @SuppressLint("CheckResult")
    override fun getData(url: String, params: HttpParams) {
        // The single object read from data here is a CommentTitleBean; if data is absent setData
        // is not invoked.
        OkGo.post<BaseResponse<CommentTitleBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<CommentTitleBean>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<CommentTitleBean>?) {
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

    override fun getData5(url: String, params: HttpParams) {
        // With a Void payload only info can be forwarded; a response lacking info produces no
        // setData5 call.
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
        // Only null data is filtered, so an empty comment list still reaches setData2.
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
                        // This guard keeps a late reply from touching a view that is no longer
                        // set.
                        if (mRootView == null) return
                        success?.info?.let {
                            mRootView?.setData4(it)
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        // Same handling as getData4 and getData5; only the receiving view method differs.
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
        // getData6 and getData7 mirror each other: info goes to setData6 or setData7 when present.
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
                        // Nothing is reported to the view when info is null.
                        if (mRootView == null) return
                        success?.info?.let {
                            mRootView?.setData7(it)
                        }
                    }
                })
    }
}
