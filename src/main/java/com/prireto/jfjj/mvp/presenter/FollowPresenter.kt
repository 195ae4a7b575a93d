/*
 * Drives a follow-list screen through two requests posted via OkGo to caller-supplied paths.
 * getData loads FollowListBean entries into setData, and getData2 sends an action whose reply
 * carries only an info message, which is forwarded to setData2. Both callbacks first check that a
 * view is attached, then that the needed field is non-null; if either check fails, the result is
 * discarded.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.FollowListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FollowContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * 关注
 */
class FollowPresenter(context: Context) : BasePresenter<FollowContract.View>(context), FollowContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<FollowListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<FollowListBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<FollowListBean>>?) {
                        // mRootView is checked at delivery time because OkGo's execute runs
                        // asynchronously and the reply arrives after getData has returned; the !!
                        // below relies on this check.
                        if (mRootView != null) {
                            if (success != null && success.data != null) {
                                mRootView!!.setData(success.data!!)
                            }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null && success.info != null) {
                                mRootView!!.setData2(success.info!!)
                            }
                        }
                    }
                })
    }

}
