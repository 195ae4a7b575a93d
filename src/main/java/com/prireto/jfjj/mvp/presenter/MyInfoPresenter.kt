/*
 * Posts caller-built parameters to a caller-chosen path and passes either the parsed MyInfo or the
 * response's info text to the view. In both methods the URL goes through StringUrlUtils.addString
 * before posting, and the request is tagged with the context.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MyInfo
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MyInfoContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyInfoPresenter(context: Context) :
    BasePresenter<MyInfoContract.View>(context), MyInfoContract.Presenter {

    /**
     * Use this when the response carries a MyInfo object. A null data field sends nothing to the
     * view.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyInfo?>?>(StringUrlUtils.addString(url)).tag(
            mContext
        ).params(params).execute(object :
            JsonCallback<BaseResponse<MyInfo?>?>(mContext) {

            override fun onSuccess(success: BaseResponse<MyInfo?>?) {

                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    success!!.data?.let { mRootView?.setData(it) }
                    // 将数据传给View显示
                }
            }


        })
    }

    /**
     * Use this when only the message matters. The body type is Void, and the info string goes to
     * the view's setData overload that accepts it.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>?>(StringUrlUtils.addString(url)).tag(
            mContext
        ).params(params).execute(object :
            JsonCallback<BaseResponse<Void>?>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {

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
