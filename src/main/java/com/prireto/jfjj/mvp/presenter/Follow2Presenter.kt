/*
 * Serves a follow screen with two independent requests of the same shape. getData posts the
 * caller's path and parameters and passes the returned Follow2Bean list to setData. getData2 posts
 * a second action whose only result is the info message, which goes to setData2. Neither call
 * depends on the other, and each result reaches the view only if a view is attached and the
 * relevant field is non-null.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Follow2Bean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.Follow2Contract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * 关注
 */
class Follow2Presenter(context: Context) : BasePresenter<Follow2Contract.View>(context), Follow2Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Follow2Bean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Follow2Bean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<Follow2Bean>>?) {
                        if (mRootView != null) {
                            if (success != null && success.data != null) {
                                mRootView!!.setData(success.data!!)
                            }
                        }
                    }
                })
    }

    /**
     * Used for requests whose reply has no payload; the Void body type means the view learns the
     * outcome only through the info text.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null && success.info != null) {
                                mRootView!!.setData2(success.info!!)
                            }
                        }
                    }
                })
    }
}
