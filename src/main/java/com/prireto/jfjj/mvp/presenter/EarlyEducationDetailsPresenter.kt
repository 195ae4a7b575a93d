/*
 * Loads an activity's details and submits a sign-up for it, each by POST to a fixed endpoint
 * rather than a url from the caller. Both methods build their own HttpParams from the stored token
 * and the given id, so callers pass only the id. requestDetailsData hands the ACDetailsBean to
 * getDetailsData, and signUpNow hands the response status to getSignUpNowResult.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ACDetailsBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.EarlyEducationDetailsContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**

 * @Description:幼小衔接相关活动详情

 */
class EarlyEducationDetailsPresenter(context: Context) : BasePresenter<EarlyEducationDetailsContract.View>(context), EarlyEducationDetailsContract.Presenter {


    /**
     * The same id is sent under the key id here but under activity_id in signUpNow, so the two
     * keys must not be swapped.
     */
    override fun requestDetailsData(id: String) {
        val params = HttpParams()
        // The token is read from PreferenceUtils on every call, so whatever value is stored at
        // that moment is sent.
        params.put("token", PreferenceUtils.getString("token"))
        params.put("id", id)
        OkGo.post<BaseResponse<ACDetailsBean>>("https://apply.app.example//Api/ActivityList/get_activity_detail")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ACDetailsBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ACDetailsBean>?) {
                        // If the response or its data is null, getDetailsData is not called.
                        if (mRootView != null) {
                            success?.let { resultData ->
                                resultData.data?.let {
                                    mRootView?.getDetailsData(it)
                                }
                            }
                        }
                    }

                })
    }



    override fun signUpNow(id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("activity_id", id)
        OkGo.post<BaseResponse<Any>>("https://apply.app.example//Api/ActivityList/apply_activity")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Any>>(mContext) {
                    // The status is forwarded whenever a response arrives, whatever its value, so
                    // the view must tell success from failure itself. The Any payload is never
                    // read.
                    override fun onSuccess(success: BaseResponse<Any>?) {
                        if (mRootView != null) {
                            success?.let { resultData ->
                                mRootView?.getSignUpNowResult(resultData.status)
                            }
                        }
                    }

                })
    }

}
