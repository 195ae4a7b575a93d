/*
 * Requests the top-level TpicBean list from a fixed endpoint and passes it to the view when it
 * arrives.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.TpicBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.TpoicContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class TpoicPresenter(context: Context) : BasePresenter<TpoicContract.View>(context), TpoicContract.Presenter {

    override fun getData() {
        // The params object stays empty, so the POST sends no form fields.
        val params = HttpParams()
        OkGo.post<BaseResponse<List<TpicBean>>>("https://api.server.example//Api/Public/get_subject_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<TpicBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<TpicBean>>?) {
                        // The result is ignored when the view, the reply or its data is null, so
                        // setData is only ever called with a non-null list.
                        if (mRootView != null && success != null) {
                            val data = success.data ?: return
                            mRootView?.setData(data)
                        }
                    }
                })

    }


}
