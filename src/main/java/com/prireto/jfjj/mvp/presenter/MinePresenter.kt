/*
 * Runs three independent POST requests for one view, each with its own view callback. getData
 * delivers a MyInfo1 object, getData2 a list of VideoListBean2 items and getData3 only the
 * server's info text. The calls share no state beyond the context tag and the view reference, so
 * they can be issued in any order, and their replies may arrive in any order.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.VideoListBean2
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MyInfo1
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MineContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MinePresenter(context: Context) : BasePresenter<MineContract.View>(context), MineContract.Presenter {


    /**
     * A null response or null data leaves setData uncalled, so the view keeps whatever it showed
     * before.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyInfo1>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MyInfo1>>(mContext) {
                override fun onSuccess(success: BaseResponse<MyInfo1>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let { v.setData(it) }
                        }
                    }
                }
            })
    }

    /**
     * Unlike the other two calls here, this one constructs JsonCallback with the extra true
     * argument, in the same way as the login requests.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<VideoListBean2>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<VideoListBean2>>>(mContext,true) {
                override fun onSuccess(success: BaseResponse<ArrayList<VideoListBean2>>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let { v.setData2(it) }
                        }
                    }
                }
            })
    }

    /**
     * The Void payload carries nothing, so setData3 receives the info message, and only when info
     * is non-null.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            info?.let { v.setData3(it) }
                        }
                    }
                }
            })
    }

}
