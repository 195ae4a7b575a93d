/*
 * Saves a child's weight and height record and reports the outcome to the view. editGrowthRecord
 * builds the form from its arguments and the token, posts it, and forwards the server's info text
 * to the view's editGrowthRecord, or calls error() on failure. getData posts an empty parameter
 * set and forwards only the info text to setData.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AddHeightWeightContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 添加体重身高
 */
class AddHeightWeightPresenter(context: Context) : BasePresenter<AddHeightWeightContract.View>(context), AddHeightWeightContract.Presenter {
    override fun getData() {
        val params = HttpParams()
        OkGo.post<BaseResponse<Void>>("https://portal.example/").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(response: BaseResponse<Void>?) {
                if (mRootView != null && response != null) {
                    response.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }

        })
    }

    override fun editGrowthRecord(child_id: String, child_weight: String, child_height: String, record_time: String, remark: String, record_img: String , id : String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))//登录token
        params.put("child_id", child_id)//宝宝id
        params.put("child_weight", child_weight)//体重
        params.put("child_height", child_height)//身高
        params.put("record_time", record_time)//记录时间
        params.put("remark", remark)//备注
        // An empty id leaves the id field out, so the same call can create or update a record.
        // remark is always sent, even when it is empty.
        if (id.isNotEmpty()){
            params.put("id", id)//记录id
        }
        // Images use the same comma expansion as the growth event editor, so "x.png,y.png" gives
        // record_img[0]=x.png and record_img[1]=y.png. An empty string adds no image fields at
        // all.
        if (record_img.isNotEmpty()){
            val arr = record_img.split(",")
            for ((index,i) in arr.withIndex()){
                params.put("record_img[$index]", i)
            }
        }
        OkGo.post<BaseResponse<Void>>("https://portal.example//Api/Accompany/editGrowthRecord").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(response: BaseResponse<Void>?) {
                if (mRootView != null && response != null) {
                    response.info?.let {
                        mRootView?.editGrowthRecord(it)
                    }
                }
            }

            // super.onError keeps JsonCallback's own failure handling before the view is notified.
            override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<Void>>?) {
                super.onError(response)
                if (mRootView != null){
                    mRootView?.error()
                }
            }
        })
    }
}
