/*
 * Posts the caller's parameters to the address from StringUrlUtils.addString and gives the decoded
 * list of MechanismBean items to the view's setData. If no view is attached, or the response or
 * its data is null, the result is dropped and the view gets no call.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MechanismBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MechanismContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MechanismPresenter(context: Context) : BasePresenter<MechanismContract.View>(context), MechanismContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<MechanismBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<MechanismBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<MechanismBean>>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let { v.setData(it) }
                        }
                    }
                }
            })
    }

}
