/*
 * Saves a child growth event and fetches one event's details for editing. getData posts the title,
 * content, child id, event id and any image paths, then passes the server's info text to setData,
 * or calls error() on failure. getGorwBig loads a GorwBigDetailsBean by id into setGorwBig. Each
 * request carries the token stored in preferences and is tagged with mContext.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.GorwBigDetailsBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AddGorwBigContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 添加或编辑宝宝成长事件
 */
class AddGorwBigPresenter(context: Context) : BasePresenter<AddGorwBigContract.View>(context), AddGorwBigContract.Presenter {
    override fun getData(child_id: String,record_title: String,content: String,event_img: String,id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))//登录token
        params.put("child_id", child_id)//宝宝id
        params.put("record_title", record_title)//记录标题
        params.put("content", content)//details
        // id is sent even when it is empty. This differs from addBaobao and editGrowthRecord,
        // which omit an empty id.
        params.put("id", id)//成长事件id
        // event_img is a comma-joined list that is expanded into indexed fields, so "a.jpg,b.jpg"
        // becomes event_img[0]=a.jpg and event_img[1]=b.jpg. The emptiness check matters because
        // "".split(",") yields one empty string, which would otherwise send event_img[0] as an
        // empty value.
        if (event_img.isNotEmpty()){
            val arr = event_img.split(",")
            for ((index,i) in arr.withIndex()){
                params.put("event_img[$index]", i)
            }
        }
        OkGo.post<BaseResponse<Void>>("https://portal.example//Api/Accompany/editGrowthEvent").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(response: BaseResponse<Void>?) {
                if (mRootView != null && response != null) {
                    response.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }

            override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<Void>>?) {
                super.onError(response)
                if (mRootView != null){
                    mRootView?.error()
                }
            }
        })
    }

    override fun getGorwBig(id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))//登录token
        params.put("id", id)//成长事件id
        OkGo.post<BaseResponse<GorwBigDetailsBean>>("https://portal.example//Api/Accompany/getChildGrowthEventDetail").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<GorwBigDetailsBean>>(mContext) {

            // There is no onError override here, so a failed detail request leaves the view
            // unchanged.
            override fun onSuccess(response: BaseResponse<GorwBigDetailsBean>?) {
                if (mRootView != null && response != null) {
                    response.data?.let {
                        mRootView?.setGorwBig(it)
                    }
                }
            }

        })
    }

}
