/*
 * Drives a ClassifyContract view with three independent POST requests, each sent to
 * StringUrlUtils.addString(url) with the caller's params and tagged with mContext. getData
 * delivers a list of ProblemSortBean to setData, getData2 a single SpecialBean to setData2, and
 * getData3 a list of ProblemsListBean to setData3. Responses arrive asynchronously, so when
 * several calls overlap the view is updated in completion order, not call order.
 */
package com.prireto.jfjj.mvp.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ProblemSortBean
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.bean.SpecialBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ClassifyContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ClassifyPresenter(context: Context) : BasePresenter<ClassifyContract.View>(context), ClassifyContract.Presenter {
    @SuppressLint("CheckResult")
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ProblemSortBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ProblemSortBean>>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ProblemSortBean>>?) {
                        // Without an attached view (mRootView null) the parsed list is discarded.
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Unlike the two list calls, this one parses the body's data as one SpecialBean object
        // rather than an ArrayList.
        OkGo.post<BaseResponse<SpecialBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<SpecialBean>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<SpecialBean>?) {
                        if (mRootView == null) return
                        success?.data?.let {
                            mRootView?.setData2(it)
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ProblemsListBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ProblemsListBean>>>(context = mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ProblemsListBean>>?) {
                        if (mRootView == null) return
                        // Null data skips setData3 entirely; an empty list from the server still
                        // reaches the view.
                        success?.data?.let { list ->
                            mRootView?.setData3(list)
                        }
                    }
                })
    }
}
