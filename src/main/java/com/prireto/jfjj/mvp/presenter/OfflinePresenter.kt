/*
 * Posts caller-supplied parameters to a path completed by StringUrlUtils.addString and hands the
 * response's info text to the view. JsonCallback is built here with a second argument of true,
 * unlike most presenters in this package. The callback returns early when no view is attached, and
 * a null response or null info is dropped.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.OfflineContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class OfflinePresenter(context: Context) :
    BasePresenter<OfflineContract.View>(context), OfflineContract.Presenter {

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
                    // 将数据传给View显示
                }
            }
        })
    }
}
