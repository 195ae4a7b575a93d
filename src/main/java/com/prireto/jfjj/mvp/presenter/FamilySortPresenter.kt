/*
 * Posts one request through OkGo, using the URL from StringUrlUtils.addString, and passes the
 * returned list of HomeFamilyBean to the FamilySortContract view. The request is tagged with
 * mContext.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FamilySortContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class FamilySortPresenter constructor(context: Context) :
    BasePresenter<FamilySortContract.View>(context),
    FamilySortContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {

                override fun onSuccess(response: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                    // A reply arriving after the view is detached, or a reply with null data, is
                    // dropped; an empty list still reaches setData.
                    if (mRootView != null && response != null) {
                        response.data?.let { mRootView?.setData(it) }
                    }
                }
            })
    }

}
