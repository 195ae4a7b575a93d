/*
 * Backs a browsing screen with two requests. One loads a list of Item records into setData; the
 * other posts a request whose reply carries only an info field, which is passed to setData2. Both
 * go through OkGo with the context as tag and check that the view is attached before updating it.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Item
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.BrowsingContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import java.util.ArrayList

class BrowsingPresenter(context: Context) : BasePresenter<BrowsingContract.View>(context), BrowsingContract.Presenter {

    /**
     * The list comes from the data field; if it is missing the view gets nothing, not an empty
     * list.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Item>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Item>>>(mContext) {
                    override fun onSuccess(body: BaseResponse<ArrayList<Item>>?) {
                        if (mRootView != null && body != null) {
                            body.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * This callback passes true as a second argument, unlike getData. The response body is typed
     * Void, so only info is read.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(body: BaseResponse<Void>?) {
                        if (mRootView != null && body != null) {
                            body.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }

}
