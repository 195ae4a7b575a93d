/*
 * Requests one page of the signed-in user's activity list from the server, filtered by activity
 * type, and hands the decoded list to the attached view. The login token is read from preferences
 * on every call, and the request is tagged with mContext.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AppointmentTypeBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ActivityRecordContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 活动记录
 */
class ActivityRecordPresenter(context: Context) : BasePresenter<ActivityRecordContract.View>(context), ActivityRecordContract.Presenter {
    override fun getData(type : String,p:Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))//登录token
        params.put("activity_type",type)//活动类型
        params.put("p",p)//当前页
        // p is the page number and is sent as an Int. The response must decode to a list of
        // AppointmentTypeBean inside BaseResponse.
        OkGo.post<BaseResponse<MutableList<AppointmentTypeBean>>>("https://portal.example//Api/ActivityList/get_my_activity_list").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<MutableList<AppointmentTypeBean>>>(mContext) {

            override fun onSuccess(response: BaseResponse<MutableList<AppointmentTypeBean>>?) {
                // setData is called only when both the response and its data are non-null. In
                // every other case the view is not called, and no onError is overridden.
                if (mRootView != null && response != null) {
                    response.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }

        })
    }
}
