/*
 * Sends a POST with caller-built parameters to StringUrlUtils.addString(url) and reports the
 * response's info text to the view. Its callback is JsonCallback(mContext, true), and the flow
 * matches OfflinePresenter: nothing happens when no view is attached, and a null response or null
 * info field is dropped.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.OnlineClassroomContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class OnlineClassroomPresenter(context: Context) :
    BasePresenter<OnlineClassroomContract.View>(context), OnlineClassroomContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void?>?>(StringUrlUtils.addString(url)).tag(
            mContext
        ).params(params).execute(object :
            JsonCallback<BaseResponse<Void?>?>(mContext, true) {
            override fun onSuccess(success: BaseResponse<Void?>?) {
                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    success!!.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
