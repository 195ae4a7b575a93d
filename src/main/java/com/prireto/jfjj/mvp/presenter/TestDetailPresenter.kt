/*
 * Loads one TestBeanX by POST and, through a separate call, posts a request whose reply text is
 * shown, with both results going to the same view. getData passes the parsed data payload to
 * setData. getData2 parses no payload and also passes the reply's info field to setData, so the
 * view tells the two apart by argument type.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.TestBeanX
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.TestDetailContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class TestDetailPresenter(context: Context) : BasePresenter<TestDetailContract.View>(context), TestDetailContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<TestBeanX>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<TestBeanX>>(mContext) {
                    override fun onSuccess(success: BaseResponse<TestBeanX>?) {
                        // The result is dropped when the view, the reply or its data field is
                        // null.
                        if (mRootView != null && success != null) {
                            val data = success.data ?: return
                            mRootView?.setData(data)
                        }
                    }
                })

    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            // This call reads info instead of data because the response type is
                            // Void; a null info ends the callback here.
                            val data = success.info ?: return
                            mRootView?.setData(data)
                        }
                    }
                })
    }


}
