/*
 * Runs the launch screen's single request, which expects a String in data. It reports either that
 * string through setData or a failure through setError.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SplashContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

/***
 * 启动页
 */
class SplashPresenter(context: Context) : BasePresenter<SplashContract.View>(context),
    SplashContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params).execute(object : JsonCallback<BaseResponse<String>>(mContext) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    // A successful reply with null data calls neither setData nor setError, so the
                    // view gets no callback at all in that case.
                    if (mRootView != null && success != null) {
                        success.data?.let { mRootView!!.setData(it) }
                    }
                }

                override fun onError(response: Response<BaseResponse<String>>?) {
                    // super.onError runs before the view hears of the failure, and setError is
                    // skipped when no view is attached.
                    super.onError(response)
                    if (mRootView!=null){
                        mRootView!!.setError()
                    }
                }

            })
    }
}
