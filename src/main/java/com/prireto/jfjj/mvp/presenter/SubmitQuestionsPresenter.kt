/*
 * Submits a question by POSTing caller-built params to a url passed through
 * StringUrlUtils.addString. The server's info message then goes to the view through setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SubmitQuestionsContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 提交问题
 */
class SubmitQuestionsPresenter(context: Context) : BasePresenter<SubmitQuestionsContract.View>(context),
    SubmitQuestionsContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The response type is Void, so info is the only result. A null info or a
                    // detached view means setData is never called, and no failure callback is made
                    // here.
                    if (mRootView!=null&&success!=null){
                        success.info?.let { mRootView!!.setData(it) }
                    }
                }

            })
    }
}
