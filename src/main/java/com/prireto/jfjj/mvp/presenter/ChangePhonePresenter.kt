/*
 * Runs three POST requests for a phone-change flow, each replying with an empty BaseResponse whose
 * info field is forwarded to setData, setData2 or setData3. getData2 and getData3 also report
 * failures, to setError and setError2 respectively, so the view can tell which request failed;
 * getData reports none. The requests share only mContext and mRootView from BasePresenter and do
 * not depend on each other.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ChangePhoneContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ChangePhonePresenter(context: Context) : BasePresenter<ChangePhoneContract.View>(context), ChangePhoneContract.Presenter {

    /**
     * Only success is surfaced; a failure here is left entirely to JsonCallback's default
     * handling.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * On success, info is passed to setData2 when the view is attached and both body and info are
     * present.
     */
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

                    // super.onError runs before setError, so the base callback's own failure
                    // handling happens first. The view check keeps a detached view from being
                    // called.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.setError()
                        }
                    }
                })
    }

    /**
     * Built the same way as getData2 except for the view methods it calls.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData3(it) }
                        }
                    }

                    // Uses setError2 rather than setError, so failures of this request stay
                    // distinguishable from those of getData2.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.setError2()
                        }
                    }
                })
    }


}
