/*
 * Posts one vaccination entry for a child, with the vaccine id, date and status, and passes the
 * server's info text to the view's setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AddVaccineContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 添加疫苗接种
 */
class AddVaccinePresenter(context: Context) : BasePresenter<AddVaccineContract.View>(context), AddVaccineContract.Presenter {
    /**
     * All five fields, including the token, are sent as given, with no checks for empty values.
     * state is sent under the key vaccine_status.
     */
    override fun getData(child_id: String, vaccine_id: String, vaccine_time: String,state : String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("child_id", child_id)
        params.put("vaccine_id", vaccine_id)
        params.put("vaccine_time", vaccine_time)
        params.put("vaccine_status", state)
        OkGo.post<BaseResponse<Void>>("https://portal.example//Api/Accompany/addChildVaccine").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            // There is no onError override, so the view hears nothing when the request fails. A
            // success whose info is null is also silent.
            override fun onSuccess(response: BaseResponse<Void>?) {
                if (mRootView != null && response != null) {
                    response.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
