/*
 * Loads a list of MessageListBean items with a POST to the address from StringUrlUtils.addString
 * and passes it to the view's setData. Delivery needs an attached view, a non-null response and
 * non-null data; an empty list still counts as data and is passed on.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MessageListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MessageListContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MessageListPresenter(context: Context) : BasePresenter<MessageListContract.View>(context), MessageListContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        // Only success is handled here; failures fall through to JsonCallback's own onError.
        OkGo.post<BaseResponse<ArrayList<MessageListBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<MessageListBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<MessageListBean>>?) {
                    mRootView?.let { v ->
                        success?.apply {
                            data?.let { v.setData(it) }
                        }
                    }
                }
            })
    }

}
