/*
 * Sends one POST with an empty HttpParams to a fixed URL and passes the response's info field to
 * the view via setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.VidepPlayContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class VidepPlayPresenter (context: Context) : BasePresenter<VidepPlayContract.View>(context),VidepPlayContract.Presenter{
    override fun getData() {
        // No fields are put into params, so neither a token nor an id is sent.
        val params = HttpParams()
        OkGo.post<BaseResponse<Void>>("https://app.example/").tag(mContext).params(params).execute(object :JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                // Nothing reaches the view when it or the response is null.
                if (mRootView == null || success == null) return
                val data = success.info
                data?.let {
                    mRootView?.setData(data)
                }
            }
        })
    }
}
