/*
 * Fetches a list of Testbean items and, through a second call, a reply message, and sends both to
 * setData on one view. getData parses the data payload as an ArrayList. getData2 parses no payload
 * and uses the info field.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.Testbean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.TestContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class TestPresenter(context: Context) : BasePresenter<TestContract.View>(context), TestContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Testbean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Testbean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<Testbean>>?) {
                        // An empty list is passed through; only a null view, reply or data field
                        // stops it.
                        if (mRootView != null && success != null) {
                            val data = success.data ?: return
                            mRootView?.setData(data)
                        }
                    }
                })

    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // info is a separate field from data, so a Void reply can still carry
                        // text; a null info skips the view.
                        if (mRootView != null && success != null) {
                            val data = success.info ?: return
                            mRootView?.setData(data)
                        }
                    }
                })
    }


}
