/*
 * Sends the publish screen's requests to the server with OkGo and hands each parsed reply to the
 * attached view. Most requests start with the saved login token from PreferenceUtils, are tagged
 * with the Context, and are parsed by JsonCallback into a BaseResponse. On success the presenter
 * forwards either the response's info or its data to the matching view method, and a null response
 * or field means the view is not called. Only create_recommend also reports failures, through the
 * view's Error method.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.PulbishSTSBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.PublishContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class PublishPresenter(context:Context) : BasePresenter<PublishContract.View>(context),PublishContract.Presenter{

    /**
     * Posts empty params with a Void body type, so only the reply's info text can reach the view,
     * through setData.
     */
    override fun getData() {
        val params=HttpParams()

        OkGo.post<Any>("https://api.example//Api/Vod/getSTSToken")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView != null)
                            success?.info?.let {
                                mRootView?.setData(it)
                            }
                    }


                })
    }

    //获取STS
    override fun getSTSToken() {
        val params=HttpParams()
        params.put("token",PreferenceUtils.getString("token"))
        OkGo.post<Any>("https://api.example//Api/Vod/getSTSToken")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<PulbishSTSBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<PulbishSTSBean>?) {

                        if (mRootView != null)
                            // The typed data field, a PulbishSTSBean, is passed on here rather
                            // than info.
                            success?.data?.let {
                                mRootView?.setSTSToken(it)
                            }
                    }


                })
    }

    /**
     * music_id, multiple_img and video_id are sent only when non-empty, while the other fields are
     * always sent, even when empty. For example, music_id "" and video_id "v1" sends video_id but
     * no music_id key.
     */
    override fun create_recommend(music_id:String,title: String, content: String, multiple_img: String,is_draft:String,video_id:String,id:String, subject_id: String) {
        val params=HttpParams()
        params.put("token",PreferenceUtils.getString("token"))
        if (music_id.length>0){
            params.put("music_id",music_id)
        }
        params.put("title",title)
        params.put("content",content)
        if (multiple_img.length>0){
            params.put("multiple_img",multiple_img)
        }
        params.put("is_draft",is_draft)
        if (video_id.length>0){
            params.put("video_id",video_id)
        }
        params.put("id",id)
        params.put("subject_id",subject_id)
        OkGo.post<Any>("https://api.example//Api/Recommend/create_recommend")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView != null)
                            success?.info?.let {
                                mRootView?.create_recommend(it)
                            }
                    }

                    // super runs first so the base callback's onError still happens, then the view
                    // is told through Error.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        mRootView?.Error()
                    }
                })
    }
}
