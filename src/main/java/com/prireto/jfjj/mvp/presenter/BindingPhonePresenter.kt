/*
 * Posts form parameters for two phone-binding steps and hands the server's info field back to the
 * attached view. Each method sends its own request through OkGo, and JsonCallback parses the reply
 * into a BaseResponse with an empty body type, so only info carries a result. The two requests
 * share no state beyond mContext and mRootView from BasePresenter. Their callbacks may arrive in
 * either order.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.BindingPhoneContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class BindingPhonePresenter(context: Context) : BasePresenter<BindingPhoneContract.View>(context), BindingPhoneContract.Presenter {

    /**
     * The url is passed through StringUrlUtils.addString before posting. The request is tagged
     * with mContext so it can be cancelled together with other requests under that tag. This
     * callback is built with a second argument of true, unlike the one in getData2.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        // Nothing reaches the view if it has been detached, the body is null, or
                        // info is null.
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData2(it) }
                        }
                    }

                    // On failure the base JsonCallback handling runs first, then the view is told
                    // through setError; getData has no such hook.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.setError()
                        }
                    }
                })
    }


}
