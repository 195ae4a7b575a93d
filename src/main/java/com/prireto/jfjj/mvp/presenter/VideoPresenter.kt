/*
 * Posts caller-supplied params to a URL passed through StringUrlUtils.addString, and gives the
 * response's info field to the view. Unlike the presenters that read PreferenceUtils, it adds no
 * token itself, so any needed field must already be in params.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.VideoContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class VideoPresenter (context: Context) : BasePresenter<VideoContract.View>(context),VideoContract.Presenter{
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object :JsonCallback<BaseResponse<Void>>(mContext){
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) return
                // The body is Void, so only info is read.
                val data = success.info
                data?.let {
                    mRootView?.setData(data)
                }
            }
        })
    }
}
