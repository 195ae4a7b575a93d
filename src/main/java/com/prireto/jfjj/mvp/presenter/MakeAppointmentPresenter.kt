/*
 * Fetches one page of the appointment list for a given status and passes the AppointmentBean list
 * to the view's getAppointmentData. Unlike the other presenters it builds its own parameters and
 * uses a fixed address, so callers pass just the status and the page value.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AppointmentBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MakeAppointmentContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MakeAppointmentPresenter(context: Context) : BasePresenter<MakeAppointmentContract.View>(context),
    MakeAppointmentContract.Presenter {


    override fun requestListData(status: String, p: String) {
        // The token comes from the value the login flow stored under "token"; before login it is
        // whatever PreferenceUtils returns for a missing key.
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("activity_status", status)
        params.put("p", p)
        // This address is used as written and does not go through StringUrlUtils.addString.
        OkGo.post<BaseResponse<ArrayList<AppointmentBean>>>("https://api.example//Api/ActivityList/list_activity")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<AppointmentBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<AppointmentBean>>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let {
                                v.getAppointmentData(it)
                            }
                        }
                    }
                }
            })
    }


}
