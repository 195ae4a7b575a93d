/*
 * Fetches the vaccine records for one child with a single POST carrying the stored token and the
 * given id as child_id. The decoded list is handed to the view through setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.VaccineListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.VaccineListContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class VaccineListPresenter(context: Context) : BasePresenter<VaccineListContract.View>(context), VaccineListContract.Presenter {
    override fun getData(id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("child_id", id)
        OkGo.post<BaseResponse<List<VaccineListBean>>>("https://app.example//Api/Accompany/getChildVaccineRecord ").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<VaccineListBean>>>(mContext) {
            override fun onSuccess(success: BaseResponse<List<VaccineListBean>>?) {
                // Returns without updating the view if mRootView or the response is null; a null
                // data field is also dropped, while an empty list is passed on.
                if (mRootView == null || success == null) return
                val data = success.data
                data?.let {
                    mRootView?.setData(data)
                }
            }
        })
    }
}
