/*
 * Fetches one list of CityBean2 for a CityListContract view: getData posts params to
 * StringUrlUtils.addString(url) and, once the JsonCallback succeeds, passes the list to setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.CityBean2
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.CityListContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CityListPresenter(context: Context) : BasePresenter<CityListContract.View>(context), CityListContract.Presenter {
    @SuppressLint("CheckResult")
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<CityBean2>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<CityBean2>>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<CityBean2>>?) {
                        // With no view set, or with a null body or null data, setData is simply
                        // not called, so the view never receives a missing result.
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }
}
