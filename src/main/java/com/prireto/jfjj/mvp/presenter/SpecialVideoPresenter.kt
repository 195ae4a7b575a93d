/*
 * Backs a topic video screen with six POST calls, each getDataN paired with the view's setDataN.
 * Every caller supplies url and params, and the url passes through StringUrlUtils.addString. OkGo
 * sends each request tagged with mContext, and JsonCallback parses the body into the BaseResponse
 * type named at the call. getData, getData2 and getData6 deliver the response's data: a video
 * detail, a video list and a comment list. getData3, getData4, getData5 and getData7 expect no
 * body and deliver the info string. The methods share no state and can be called in any order.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.bean.VideoDetailBean
import com.prireto.jfjj.bean.VideoListBeanX
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SpecialVideoContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/***
 * 专题视频
 */
class SpecialVideoPresenter(context: Context) : BasePresenter<SpecialVideoContract.View>(context),
    SpecialVideoContract.Presenter {
    /**
     * Delivers the VideoDetailBean from data; if data is null or no view is attached, the call
     * ends without a view callback.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<VideoDetailBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<VideoDetailBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<VideoDetailBean>?) {
                    if (mRootView != null && success != null) {
                        success.data?.let { mRootView!!.setData(it) }
                    }
                }

            })
    }

    /**
     * The list arrives as an ArrayList of VideoListBeanX and is handed to setData2 as is.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<VideoListBeanX>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<VideoListBeanX>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<VideoListBeanX>>?) {
                    if (mRootView != null && success != null) {
                        success.data?.let { mRootView!!.setData2(it) }
                    }
                }

            })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        // Only the server's info message is passed on, because the Void body
                        // carries no data.
                        success.info?.let { mRootView!!.setData3(it) }
                    }
                }

            })
    }

    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView!!.setData5(it) }
                    }
                }

            })
    }

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView!!.setData4(it) }
                    }
                }

            })
    }

    override fun getData6(url: String, params: HttpParams) {
        // The comment list takes the same data path as getData2, and an empty list still reaches
        // setData6.
        OkGo.post<BaseResponse<ArrayList<Comment2Bean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<Comment2Bean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<Comment2Bean>>?) {
                    if (mRootView != null && success != null) {
                        success.data?.let { mRootView!!.setData6(it) }
                    }
                }

            })
    }

    override fun getData7(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView!!.setData7(it) }
                    }
                }

            })
    }
}
