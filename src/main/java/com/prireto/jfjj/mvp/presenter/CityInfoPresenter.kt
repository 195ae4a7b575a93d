/*
 * Connects a CityInfoContract view to two server lists: getData posts params and passes the parsed
 * ArrayList<HomeFamilyBean> to setData, and getData2 does the same for ArrayList<Citybean> and
 * setData2. Each call builds its address with StringUrlUtils.addString(url), returns at once and
 * answers later through a JsonCallback, so the two requests are independent and need no particular
 * order.
 */
package com.prireto.jfjj.mvp.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Citybean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.CityInfoContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CityInfoPresenter(context: Context) : BasePresenter<CityInfoContract.View>(context), CityInfoContract.Presenter {
    @SuppressLint("CheckResult")
    override fun getData(url: String, params: HttpParams) {
        // Tagging the request with mContext lets OkGo cancel every call made from this context by
        // that one tag.
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                        // A response that lands while mRootView is null is thrown away instead of
                        // reaching a view.
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Citybean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Citybean>>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<Citybean>>?) {
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData2(it)
                        }
                    }
                })
    }
}
