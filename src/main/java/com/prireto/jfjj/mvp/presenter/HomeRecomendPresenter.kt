/*
 * Posts two requests for the recommend list screen: one fetches a page of recommended items and
 * the other toggles a like on one item. Each request carries the value stored under "token" in
 * PreferenceUtils. Replies arrive asynchronously through JsonCallback. A reply is handed to the
 * attached view only when the view, the response and its payload are all non-null; otherwise the
 * call ends silently.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeRecordListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HomeRecomendContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomeRecomendPresenter(context: Context) : BasePresenter<HomeRecomendContract.View>(context), HomeRecomendContract.Presenter {
    /**
     * The caller chooses the page number p, while type is always sent as 0 from here.
     */
    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("p", p)
        params.put("type", 0)
        OkGo.post<BaseResponse<List<HomeRecordListBean>>>("https://service.example//Api/Recommend/get_recommend_list")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<HomeRecordListBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<List<HomeRecordListBean>>?) {
                    // A view that is no longer attached when the reply arrives gets no callback,
                    // and neither does a reply whose data is null.
                    if (mRootView != null && success != null) {
                        success.data?.let { mRootView?.setData(it) }
                    }
                }
            })
    }

    override fun is_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        // The reply body is typed Void and carries no data, so only its info value is forwarded to
        // the view's is_like.
        OkGo.post<BaseResponse<Void>>("https://service.example//Api/Recommend/is_like ")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        success.info?.let { mRootView?.is_like(it) }
                    }
                }
            })
    }
}
