/*
 * Runs four login-related POST requests. getData and getData3 sign the user in: each saves the
 * returned LoginBean through LoginUtils and stores user_id and token in preferences before
 * notifying the view, so anything reading those keys sees the new session by the time the view
 * reacts. getData2 reports only the server's info text and tells the view when the request fails,
 * and getData4 passes back a plain string. Each request is built with JsonCallback's extra true
 * argument.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.LoginBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.LoginContract
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.umeng.analytics.MobclickAgent

class LoginPresenter(context: Context) : BasePresenter<LoginContract.View>(context), LoginContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<LoginBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<LoginBean>>(mContext,true) {
                override fun onSuccess(success: BaseResponse<LoginBean>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            // The session is saved only when data is non-null, so a response
                            // without a LoginBean leaves any stored user, user_id and token
                            // untouched.
                            data?.let {
                                LoginUtils.saveUser(it)
                                PreferenceUtils.putString("user_id", it.user_id)
                                PreferenceUtils.putString("token", it.token)
                                // Registers the sign-in with Umeng analytics under a fixed prefix
                                // joined directly to the user id, with no separator.
                                MobclickAgent.onProfileSignIn("手机号登录" + it.user_id)
                                // The view gets the response's info message, not the LoginBean,
                                // even though the bean's presence decides whether this runs.
                                v.setData(success.info)
                            }
                        }
                    }
                }
            })

    }

    /**
     * The payload is typed as Void, so the server's info text is the only part of the response
     * used.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            info?.let{
                                v.setData2(it)
                            }
                        }
                    }
                }

                // super.onError runs first so JsonCallback's shared error handling still applies,
                // then the view gets setError, for example to reset its input state.
                override fun onError(response: Response<BaseResponse<Void>>?) {
                    super.onError(response)
                    mRootView?.let { v ->
                        v.setError()
                    }
                }
            })

    }

    /**
     * Saves the session the same way as getData but records no analytics sign-in and hands the
     * whole LoginBean to setData3 instead of the info text.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<LoginBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<LoginBean>>(mContext,true) {
                override fun onSuccess(success: BaseResponse<LoginBean>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let {
                                LoginUtils.saveUser(it)
                                PreferenceUtils.putString("user_id", it.user_id)
                                PreferenceUtils.putString("token", it.token)
                                v.setData3(it)
                            }
                        }
                    }
                }

            })

    }

    /**
     * Forwards only the string data; a null data field means setData4 is never called.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext,true) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let {
                                v.setData4(it)
                            }
                        }
                    }
                }

            })

    }


}
