/*
 * Posts a caller-supplied path and parameters through OkGo and delivers the returned list of
 * Follow2Bean to the attached fans view via setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Follow2Bean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.FansContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * 粉丝
 */
class FansPresenter(context: Context) : BasePresenter<FansContract.View>(context), FansContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Tagging with mContext lets OkGo cancel this request along with any others that share
        // that tag.
        OkGo.post<BaseResponse<ArrayList<Follow2Bean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Follow2Bean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<Follow2Bean>>?) {
                        if (mRootView != null) {
                            // A null response or null data is dropped silently, so in that case
                            // the view gets no call at all.
                            if (success != null && success.data != null) {
                                mRootView!!.setData(success.data!!)
                            }
                        }
                    }
                })
    }
}
