/*
 * Sends two kinds of settings requests to caller-supplied URLs, each passed through
 * StringUrlUtils.addString with params supplied by the caller. getData expects a VersionBean in
 * the reply's data. getData2 expects no data and forwards only the info message. Both results go
 * to the view's setData, so the View contract has a setData for each type.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.VersionBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SettingContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SettingPresenter (context:Context) : BasePresenter<SettingContract.View>(context),SettingContract.Presenter{

    //获取版本信息
    override fun getData(url:String,params: HttpParams) {


        OkGo.post<Any>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<VersionBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<VersionBean>?) {

                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                    }


                })
    }

    /**
     * Has the same request shape as getData, but the reply is parsed as Void and only its info
     * text is delivered.
     */
    override fun getData2(url:String,params: HttpParams) {


        OkGo.post<Any>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView != null)
                            success?.info?.let {
                                mRootView?.setData(it)
                            }
                    }


                })
    }
}
