/*
 * Loads two lists for the housekeeping screen from requests the caller builds. getData decodes
 * HomeSortBean items for setData, and getData2 decodes HomeFamilyBean items for setData2. Both
 * pass their path through StringUrlUtils.addString and are tagged with mContext. Only getData2
 * reports failures to the view, through setError.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HousekeepingContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.util.ArrayList

class HousekeepingPresenter(context: Context) : BasePresenter<HousekeepingContract.View>(context), HousekeepingContract.Presenter {
    /**
     * A failed request, or a reply without data, produces no view callback from this method.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeSortBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HomeSortBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<HomeSortBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                        // An empty list is passed through to setData2; only a null list is
                        // skipped.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData2(it) }
                        }
                    }

                    // super.onError runs before setError, so JsonCallback's own onError is kept.
                    // setError is then called whenever the view is attached, whatever the response
                    // value, including null.
                    override fun onError(response: Response<BaseResponse<ArrayList<HomeFamilyBean>>>?) {
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.setError()
                        }
                    }
                })
    }

}
