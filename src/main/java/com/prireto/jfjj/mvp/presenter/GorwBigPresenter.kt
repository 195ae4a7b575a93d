/*
 * Fetches one page of growth events for a child: the stored token, child_id and page number p are
 * posted to a fixed endpoint, and the returned GorwBigBean list goes to the view through setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.GorwBigBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.GorwBigContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/***
 * 成长大事记列表
 * */
class GorwBigPresenter(context: Context) : BasePresenter<GorwBigContract.View>(context), GorwBigContract.Presenter {

    override fun getData(child_id: String,p :Int) {
        val params: HttpParams = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("child_id", child_id)
        // p selects the page, so each page needs its own call; the presenter keeps no list of its
        // own, so joining pages together is left to the view.
        params.put("p", p)
        OkGo.post<BaseResponse<MutableList<GorwBigBean>>>("https://api.server.example//Api/Accompany/getChildGrowthEvent")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<GorwBigBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<MutableList<GorwBigBean>>?) {
                        if (mRootView != null) {
                            if (success != null && success.data != null) {
                                mRootView!!.setData(success.data!!)
                            }
                        }
                    }
                })
    }
}
