/*
 * Fetches a list of ExpertBean entries with one POST and gives it to
 * ConsultingServiceContract.View.setData. The url goes through StringUrlUtils.addString, params
 * are sent as given, and the request is tagged with mContext so it is grouped with the other
 * requests made under that context.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ExpertBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ConsultingServiceContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class ConsultingServicePresenter(context: Context) : BasePresenter<ConsultingServiceContract.View>(context), ConsultingServiceContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ExpertBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ExpertBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ExpertBean>>?) {
                        // If the view is null when the reply lands, or the reply or its data list
                        // is null, setData is skipped. An empty list still goes through.
                        if (mRootView != null && success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.setData(data)
                            }
                        }
                    }

                })
    }


}
