/*
 * Fetches a list of BookListBean entries with a single POST and hands the data field of the parsed
 * response to the view's setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.BookListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.BookListContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import java.util.ArrayList

class BookListPresenter(context: Context) : BasePresenter<BookListContract.View>(context), BookListContract.Presenter {

    /**
     * The params are sent to the address returned by StringUrlUtils.addString, and the request is
     * tagged with mContext.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<BookListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<BookListBean>>>(mContext) {
                    override fun onSuccess(body: BaseResponse<ArrayList<BookListBean>>?) {
                        // A null data field or a detached view skips the update. An empty list is
                        // still delivered, so the view must handle zero items.
                        if (mRootView != null && body != null) {
                            body.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
