/*
 * Loads a list of ProblemsListBean for a category-detail screen: the caller supplies url and
 * params, the url passes through StringUrlUtils.addString, and the parsed list goes to the view's
 * setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.SortDetailContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 分类详情
 */
class SortDetailPresenter(context: Context) : BasePresenter<SortDetailContract.View>(context),
    SortDetailContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ProblemsListBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params).execute(object :JsonCallback<BaseResponse<ArrayList<ProblemsListBean>>>(mContext){
                override fun onSuccess(success: BaseResponse<ArrayList<ProblemsListBean>>?) {
                    // An empty list still reaches setData; only a null data field or a missing
                    // view stops delivery.
                    if (mRootView!=null&&success!=null){
                        success.data?.let { mRootView!!.setData(it) }
                    }
                }

            })
    }
}
