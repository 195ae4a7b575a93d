/*
 * Runs a text search by posting search_name, the stored token and p, then hands the decoded
 * AccompanySearchBean list to the view's setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AccompanySearchBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AccompanySearchContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AccompanySearchPresenter(context: Context) : BasePresenter<AccompanySearchContract.View>(context),
    AccompanySearchContract.Presenter {
    override fun getData(search_name: String, p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        // search_name is sent as given, with no trimming or empty check here, so an empty string
        // still produces a request.
        params.put("search_name", search_name)
        params.put("p", p)
        OkGo.post<BaseResponse<List<AccompanySearchBean>>>("https://api.backend.example//Api/AccompanyPublic/getSearchRecord")
            .tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<AccompanySearchBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<List<AccompanySearchBean>>?) {
                    // Responses are not matched to the query that produced them. If searches
                    // overlap, the one that arrives last calls setData last.
                    if (mRootView != null && success != null && success.data != null) {
                        mRootView?.setData(success.data)
                    }
                }
            })
    }
}
