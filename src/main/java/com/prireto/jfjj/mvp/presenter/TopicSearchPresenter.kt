/*
 * Searches by keyword with a POST to a fixed search endpoint and gives the resulting
 * TpoicChildBean list to the view. Unlike the presenters that take a url, this endpoint is fixed
 * here and is not passed through StringUrlUtils.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.TpoicChildBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.TopicSearchContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class TopicSearchPresenter(context: Context) : BasePresenter<TopicSearchContract.View>(context), TopicSearchContract.Presenter {

    override fun getData(keyowrd: String) {
        val params = HttpParams()
        // The keyowrd argument is sent under the key keyword, the only parameter of this request.
        params.put("keyword", keyowrd)
        OkGo.post<BaseResponse<List<TpoicChildBean>>>("https://api.server.example//Api/Public/search_subject")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<TpoicChildBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<TpoicChildBean>>?) {
                        // A missing reply, view or data field leaves the view untouched; an empty
                        // result list is still delivered.
                        if (mRootView != null && success != null) {
                            val data = success.data ?: return
                            mRootView?.setData(data)
                        }
                    }
                })

    }


}
