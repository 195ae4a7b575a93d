/*
 * Feeds a grassroots-practice screen from four independent requests, each posted through OkGo to a
 * caller-supplied path with caller-built parameters. getData returns HomeSortBean entries for
 * setData, and getData3 returns Citybean entries for setData3. getData2 and getList both return
 * HomeFamilyBean lists but report to different view methods, setData2 and getListSuccess. Only
 * those two HomeFamilyBean requests override onError, calling the base handler first and then
 * setError on the view; failures of getData and getData3 produce no view call from here.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Citybean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.GrassrootsPracticeContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.util.ArrayList

/**
 * 基层实践
 */
class GrassrootsPracticePresenter(context: Context) : BasePresenter<GrassrootsPracticeContract.View>(context), GrassrootsPracticeContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeSortBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HomeSortBean>>>(mContext) {

                    // A reply whose data is null is dropped here, not turned into an empty list.
                    override fun onSuccess(success: BaseResponse<ArrayList<HomeSortBean>>?) {
                        if (mRootView != null) {
                            if (success != null && success.data != null) {
                                mRootView!!.setData(success.data!!)
                            }
                        }
                    }
                })
    }

    /**
     * getData2 and getList send the same request type and differ only in which success method of
     * the view receives the list, so the view can tell the two results apart even though both
     * share setError.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                        if (mRootView != null) {
                            if (success != null && success.data != null) {
                                mRootView!!.setData2(success.data!!)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<ArrayList<HomeFamilyBean>>>?) {
                        // super.onError runs before setError, so whatever the base callback does
                        // with the failure happens before the view reacts.
                        super.onError(response)
                        if (mRootView != null) {
                            if (mRootView != null) {
                                mRootView!!.setError()
                            }
                        }
                    }
                })
    }

    override fun getList(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params).execute(
                        object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {

                            // A null data field here triggers neither getListSuccess nor setError,
                            // because onError is reached only through the callback's failure path.
                            override fun onSuccess(success: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                                if (mRootView != null) {
                                    if (success != null && success.data != null) {
                                        mRootView!!.getListSuccess(success.data!!)
                                    }
                                }
                            }

                            override fun onError(response: Response<BaseResponse<ArrayList<HomeFamilyBean>>>?) {
                                super.onError(response)
                                if (mRootView != null) {
                                    mRootView!!.setError()
                                }
                            }
                        }
                )
    }

    /**
     * The city list request has no onError override, so a failed request leaves the view without
     * any call from this presenter.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Citybean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Citybean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<Citybean>>?) {
                        if (mRootView != null) {
                            if (success != null && success.data != null) {
                                mRootView!!.setData3(success.data!!)
                            }
                        }
                    }

                })
    }
}
