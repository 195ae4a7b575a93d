/*
 * Drives a column page that needs four independent loads, each a form POST whose parsed payload
 * goes to a matching view setter. getData delivers one BookDataBean, getData2 a VideoListBean
 * list, getData3 a HomeSortBean list and getData4 a HomeFamilyBean list. Every request is tagged
 * with mContext and checks mRootView before touching the view, so replies after detachment are
 * ignored. None of the callbacks overrides onError, so failures reach only JsonCallback's own
 * handling and the view gets no call.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.BookDataBean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.bean.VideoListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilyStyleContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * des:栏目页P
 */

class FamilyStylePresenter(context: Context) : BasePresenter<FamilyStyleContract.View>(context), FamilyStyleContract.Presenter {
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {
            override fun onSuccess(s: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                if (mRootView != null) {
                    // Both a null body and a null data field end the callback with no view call,
                    // while an empty list still reaches setData4.
                    s?.data?.let {
                        mRootView?.setData4(it)
                    }
                }
            }
        })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeSortBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<ArrayList<HomeSortBean>>>(mContext) {
            override fun onSuccess(s: BaseResponse<ArrayList<HomeSortBean>>?) {
                if (mRootView != null) {
                    s?.data?.let {
                        mRootView?.setData3(it)
                    }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<VideoListBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(@Suppress("DEPRECATION")object : JsonCallback<BaseResponse<ArrayList<VideoListBean>>>(mContext) {
            override fun onSuccess(s: BaseResponse<ArrayList<VideoListBean>>?) {
                if (mRootView != null) {
                    s?.data?.let {
                        mRootView?.setData2(it)
                    }
                }
            }
        })
    }

    /**
     * Unlike the other three loads, this one expects a single object rather than a list, so
     * setData receives one BookDataBean.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<BookDataBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<BookDataBean>>(mContext) {
                    override fun onSuccess(s: BaseResponse<BookDataBean>?) {
                        if (mRootView != null) {
                            s?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
