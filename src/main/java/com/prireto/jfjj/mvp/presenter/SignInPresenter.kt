/*
 * Fetches the user's sign-in data and performs the sign-in by POSTing the stored token to two
 * fixed endpoints with OkGo, then hands the parsed result to the attached view. Both requests are
 * tagged with mContext and parsed by JsonCallback. A reply reaches the view only when mRootView is
 * set and the needed field is non-null. Neither callback overrides onError, so a failed request
 * produces no view call from here.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.SignInBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SignInContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 签到
 */
class SignInPresenter(context: Context) : BasePresenter<SignInContract.View>(context),
    SignInContract.Presenter {
    /**
     * 签到数据
     */
    override fun getData() {
        // The token is read from preferences on every call, so a token stored after the presenter
        // was built is still used.
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<SignInBean>>("https://backend.example//Api/User/sign_in_data")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<SignInBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<SignInBean>?) {
                    if (mRootView != null && success != null) {
                        success.data?.let { mRootView!!.setData(it) }
                    }
                }

            })
    }

    /**
     * 签到
     */
    override fun sign_in() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<Void>>("https://backend.example//Api/User/sign_in")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The sign-in reply has a Void body, so the view gets the response's info text
                    // instead of data.
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView!!.sign_in(it) }
                    }
                }

            })
    }
}
