/*
 * Posts the caller's parameters to an address built by StringUrlUtils.addString and gives the
 * decoded list of HomeFamilyBean items to the attached view. Nothing reaches the view unless a
 * view is attached, the response is non-null and its data is non-null.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.LearnTogetherContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LearnTogetherPresenter(context: Context):BasePresenter<LearnTogetherContract.View>(context), LearnTogetherContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object :JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext){
                override fun onSuccess(success: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                    mRootView?.let {v ->
                        success?.apply {
                            data?.let { v.setData(it) }
                        }
                    }
                }
            })
    }
}
