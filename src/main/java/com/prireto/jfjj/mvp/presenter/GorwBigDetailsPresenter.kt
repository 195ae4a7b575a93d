/*
 * Loads and deletes a single growth-event record by id. Unlike the presenters that take a path
 * from the caller, both methods build their own parameters from the stored token plus the id, and
 * post to fixed endpoints. getData hands the GorwBigDetailsBean to setData, while delData forwards
 * only the server's info message to the view's delData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.GorwBigDetailsBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.GorwBigDetailsContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/***
 * 成长大事记详情
 * */
class GorwBigDetailsPresenter(context: Context) : BasePresenter<GorwBigDetailsContract.View>(context), GorwBigDetailsContract.Presenter {


    override fun delData(id: String) {
        val params: HttpParams = HttpParams()
        // The token is read from PreferenceUtils on every call, so a token saved after this
        // presenter was created is still picked up.
        params.put("token", PreferenceUtils.getString("token"))
        params.put("id", id)
        // The response type is Void, so the outcome reaches the view only as the info text; a null
        // info leaves the view uncalled.
        OkGo.post<BaseResponse<Void>>("https://api.server.example///Api/Accompany/delGrowthEvent")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null && success.info != null) {
                                mRootView!!.delData(success.info!!)
                            }
                        }
                    }
                })
    }

    override fun getData(id: String) {
        val params: HttpParams = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("id", id)
        OkGo.post<BaseResponse<GorwBigDetailsBean>>("https://api.server.example//Api/Accompany/getChildGrowthEventDetail")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GorwBigDetailsBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<GorwBigDetailsBean>?) {
                        if (mRootView != null) {
                            if (success != null && success.data != null) {
                                mRootView!!.setData(success.data!!)
                            }
                        }
                    }
                })
    }
}
