/*
 * Runs one request for a caller-chosen URL and params, first passing the URL through
 * StringUrlUtils.addString. It hands the resulting ProblemsListBean list to the view only when the
 * reply, its data and the view are all non-null.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SeachProblemContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class SeachProblemPresenter (context:Context) : BasePresenter<SeachProblemContract.View>(context),SeachProblemContract.Presenter{

    /**
     * No token is added here, so the request sends exactly the params it is given.
     */
    override fun getData(url:String,params: HttpParams) {


        OkGo.post<Any>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ProblemsListBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ProblemsListBean>>?) {

                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                    }


                })
    }
}
