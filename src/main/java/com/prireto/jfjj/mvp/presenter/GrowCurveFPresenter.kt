/*
 * Requests growth-curve data for one child: child_id, a fixed type of 1 and the stored token are
 * posted to a fixed endpoint, and the returned GurveBightBean is handed to the view through
 * setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.GurveBightBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.GrowCurveFContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 生长曲线
 */
class GrowCurveFPresenter(context: Context) : BasePresenter<GrowCurveFContract.View>(context), GrowCurveFContract.Presenter {


    override fun getData(child_id: String) {
        val params = HttpParams()
        params.put("child_id", child_id)
        // type is always sent as 1; no method here lets a caller choose another value.
        params.put("type", 1)
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<GurveBightBean>>("https://api.server.example//Api/Accompany/getGrowthCurveManage")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GurveBightBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<GurveBightBean>?) {
                        if (mRootView != null) {
                            // With no onError override, a failure or null data produces no view
                            // call from this presenter.
                            if (success != null && success.data != null) {
                                mRootView!!.setData(success.data!!)
                            }
                        }
                    }
                })
    }
}
