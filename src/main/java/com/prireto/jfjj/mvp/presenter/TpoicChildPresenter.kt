/*
 * Loads the child entries of one parent by posting its id to a fixed endpoint, then shows the
 * returned TpoicChildBean list on the view.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.TpoicChildBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.TpoicChildContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class TpoicChildPresenter(context: Context) : BasePresenter<TpoicChildContract.View>(context), TpoicChildContract.Presenter {

    override fun getData(id: String) {
        val params = HttpParams()
        // The id is sent as parent_id exactly as given, with no check for a blank value.
        params.put("parent_id", id)
        OkGo.post<BaseResponse<List<TpoicChildBean>>>("https://api.server.example//Api/Public/get_subject_list_second")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<TpoicChildBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<TpoicChildBean>>?) {
                        // A null view, reply or data field stops the callback here; an empty list
                        // still reaches setData.
                        if (mRootView != null && success != null) {
                            val data = success.data ?: return
                            mRootView?.setData(data)
                        }
                    }
                })

    }


}
