/*
 * Backs a video detail screen: getData loads the Article2Bean detail and getData2 its Comment2Bean
 * list. getData3, getData33, getData4, getData5 and getData6 post requests whose responses carry
 * no data, so only the response's info field is forwarded to the matching view setter. Each method
 * is a standalone form POST tagged with mContext, and each callback drops its result when
 * mRootView or the needed field is null. getData3, getData4 and getData5 build JsonCallback with
 * an extra true argument, while the other methods use the one-argument form; that flag's effect is
 * defined in JsonCallback.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilyVideoDetailContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * des:视频详情P
 */

class FamilyVideoDetailPresenter(context: Context) : BasePresenter<FamilyVideoDetailContract.View>(context), FamilyVideoDetailContract.Presenter {
    /**
     * With BaseResponse<Void> the data field is never read, and success reaches the view only
     * through a non-null info, so a reply missing info produces no view call even though the
     * request succeeded.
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
     * An empty comment list still reaches setData2, since only a null body or a null list is
     * filtered out.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Comment2Bean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Comment2Bean>>>(mContext) {
                    override fun onSuccess(s: BaseResponse<ArrayList<Comment2Bean>>?) {
                        if (mRootView != null) {
                            s?.data?.let {
                                mRootView?.setData2(it)
                            }
                        }
                    }
                })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Article2Bean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<Article2Bean>>(mContext) {
                    override fun onSuccess(s: BaseResponse<Article2Bean>?) {
                        if (mRootView != null) {
                            s?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }

    /**
     * getData33 does the same info-only delivery as getData3 but without the true flag, so the two
     * differ only in how JsonCallback is built and which setter is called.
     */
    override fun getData33(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(s: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            s?.info?.let {
                                mRootView?.setData33(it)
                            }
                        }
                    }
                })
    }

    /**
     * As in every method here, onError is not overridden, so a failed request leaves the view
     * without any callback.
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
