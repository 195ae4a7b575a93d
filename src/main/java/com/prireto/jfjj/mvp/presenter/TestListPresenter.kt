/*
 * Posts the caller's params to the given url and shows the reply's info message on the view; no
 * payload is parsed, since the response type is Void.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.TestListContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class TestListPresenter(context: Context) : BasePresenter<TestListContract.View>(context), TestListContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The view hears nothing when it is null, when the reply is null or when
                        // info is null. From the view's side, those cases look the same as a
                        // request that has not finished.
                        if (mRootView != null && success != null) {
                            val data = success.info ?: return
                            mRootView?.setData(data)
                        }
                    }
                })

    }


}
