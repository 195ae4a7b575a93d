/*
 * Fetches growth curve data for one child with a POST carrying child_id, a fixed type and the
 * stored token. The decoded GurveBightBean goes to the view through setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.GurveBightBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.WeightGurveContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WeightGurvePresenter(context: Context) : BasePresenter<WeightGurveContract.View>(context), WeightGurveContract.Presenter {
    override fun getData(child_id: String) {
        val params = HttpParams()
        params.put("child_id", child_id)
        // getData takes no type argument, so every request from this presenter sends 2.
        params.put("type", 2)
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<GurveBightBean>>("https://app.example//Api/Accompany/getGrowthCurveManage").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<GurveBightBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<GurveBightBean>?) {
                // If the view, the response or its data is null, the callback ends without
                // touching the view.
                if (mRootView == null || success == null) return
                val data = success.data
                data?.let {
                    mRootView?.setData(data)
                }
            }
        })
    }
}
