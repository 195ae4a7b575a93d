/*
 * Drives a consulting service detail screen through three independent POST requests, each
 * reporting to its own method on ConsultingServiceDetailContract.View. getData fetches one
 * CousultingBean and forwards its data, while getData2 and getData3 expect a Void payload and
 * forward only the response info. All three pass the url through StringUrlUtils.addString and tag
 * the request with mContext. They drop any reply that arrives while the view or the needed field
 * is null.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.CousultingBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ConsultingServiceDetailContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ConsultingServiceDetailPresenter(context: Context) : BasePresenter<ConsultingServiceDetailContract.View>(context),ConsultingServiceDetailContract.Presenter {
    /**
     * The bean type is named twice, in post and in JsonCallback, and both must stay the same for
     * the call to compile.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<CousultingBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<CousultingBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<CousultingBean>?) {
                        if (mRootView != null && success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.setData(data)
                            }
                        }
                    }

                })
    }

    /**
     * Its onSuccess reads only info, so the data field of the reply is never used.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            val info = success.info
                            if (info != null) {
                                mRootView?.setData2(info)
                            }
                        }
                    }

                })
    }

    /**
     * Identical to getData2 except that it reports to setData3. Which endpoint each one hits is
     * decided by the url the caller passes.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            val info = success.info
                            if (info != null) {
                                mRootView?.setData3(info)
                            }
                        }
                    }

                })
    }

}
