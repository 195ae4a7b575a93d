/*
 * Loads one list of AccompanySearchBean items filtered by id and child_id, and hands the decoded
 * list to the view's setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AccompanySearchBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AccompanyListContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AccompanyListPresenter(context: Context) : BasePresenter<AccompanyListContract.View>(context),
    AccompanyListContract.Presenter {
    override fun getData(
        id: String,
        child_id: String,
        p: Int
    ) {
        // id is sent as category_id, child_id under its own name, and p unchanged. Each call
        // yields a separate list that setData receives whole.
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("category_id", id)
        params.put("child_id", child_id)
        params.put("p", p)
        OkGo.post<BaseResponse<List<AccompanySearchBean>>>("https://api.backend.example//Api/AccompanyPublic/getAccompanyArticleList")
            .tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<AccompanySearchBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<List<AccompanySearchBean>>?) {
                    // Nothing reaches the view if it has detached or the response or its data is
                    // null.
                    if (mRootView != null && success != null && success.data != null) {
                        mRootView?.setData(success.data)
                    }
                }
            })
    }
}
