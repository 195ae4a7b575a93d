/*
 * Issues two caller-built requests for interests, with the path passed through
 * StringUrlUtils.addString. getData decodes a list of Interest, while getData2 expects no payload.
 * Replies reach the view through setData with different argument types. They arrive only when the
 * view is attached and both the reply and its field are non-null, and failures are not reported to
 * the view.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Interest
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.InterestContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class InterestPresenter(context: Context) : BasePresenter<InterestContract.View>(context), InterestContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Interest>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Interest>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<Interest>>?) {
                        if (mRootView != null && success != null) {
                            // An empty Interest list is still delivered; only a null data field is
                            // skipped.
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * The body type is Void and has no data to read, so only the reply's info value is used.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
