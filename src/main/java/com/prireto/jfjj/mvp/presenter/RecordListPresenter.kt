/*
 * Loads and deletes a child's growth records through two OkGo posts, each carrying the stored
 * login token. getData asks for one page of records by child_id and page number p, then forwards
 * the parsed list to the view's setData. delGrowthRecord removes one record and forwards the
 * server's info message to the view. Each reply reaches the view only when the view is attached
 * and the needed field is non-null.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.RecordListBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.RecordListContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class RecordListPresenter(context:Context) : BasePresenter<RecordListContract.View>(context),RecordListContract.Presenter{

    //获取列表数据
    override fun getData(child_id:String,p:Int) {
        val params=HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("child_id", child_id)
        // p is sent as the page number; this presenter keeps no paging state, so each call asks
        // only for the page it is given.
        params.put("p", p)
        OkGo.post<Any>("https://api.example//Api/Accompany/getGrowthRecord")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<RecordListBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<RecordListBean>>?) {

                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                    }


                })
    }

    //删除记录
    override fun delGrowthRecord(child_id:String) {
        val params=HttpParams()
        params.put("token",PreferenceUtils.getString("token"))
        // The value passed as child_id is sent under the key id, not child_id.
        params.put("id",child_id)
        OkGo.post<Any>("https://api.example//Api/Accompany/delGrowthRecord")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView != null)
                            success?.info?.let {
                                mRootView?.delGrowthRecord(it)
                            }
                    }


                })
    }
}
