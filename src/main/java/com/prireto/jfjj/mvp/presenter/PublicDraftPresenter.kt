/*
 * Loads a saved recommendation draft and submits a recommendation with the caller's is_draft flag,
 * reporting both outcomes to the attached view. Both requests send the stored token. Submission
 * failures also reach the view, through Error().
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.PublicDraftBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.PublicDraftContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class PublicDraftPresenter(context: Context) : BasePresenter<PublicDraftContract.View>(context), PublicDraftContract.Presenter {

    /**
     * The id is sent as recommend_id. The parsed draft reaches the view only when data is
     * non-null.
     */
    override fun getData(id: String) {
        val params = HttpParams()
        params.put("recommend_id", id)
        params.put("token", PreferenceUtils.getString("token"))

        OkGo.post<BaseResponse<PublicDraftBean?>?>("https://apply.example//Api/Recommend/get_draft_info").tag(mContext).params(params).execute(object :
            JsonCallback<BaseResponse<PublicDraftBean?>?>(mContext) {

            override fun onSuccess(success: BaseResponse<PublicDraftBean?>?) {

                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    success!!.data?.let { mRootView?.setData(it) }
                    // 将数据传给View显示
                }
            }
        })
    }

    /**
     * music_id, multiple_img and video_id are left out of the request when empty, while title,
     * content, is_draft, recommend_id and subject_id are sent even if empty. For example, music_id
     * "" with video_id "7" sends a video_id key but no music_id key.
     */
    override fun create_recommend(music_id:String,title:String,content:String,multiple_img:String,is_draft:String,video_id:String,recommend_id:String,subject_id:String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        if(music_id.length>0){
            params.put("music_id", music_id)
        }
        params.put("title", title)
        params.put("content", content)
        if(multiple_img.length>0){
            params.put("multiple_img", multiple_img)
        }
        params.put("is_draft", is_draft)
        if(video_id.length>0){
            params.put("video_id", video_id)
        }
        params.put("recommend_id", recommend_id)
        params.put("subject_id", subject_id)


        OkGo.post<BaseResponse<Void?>?>("https://apply.example//Api/Recommend/create_recommend").tag(mContext).params(params).execute(object :
            JsonCallback<BaseResponse<Void?>?>(mContext) {

            override fun onSuccess(success: BaseResponse<Void?>?) {

                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    // On success the view gets the response's info text. If info is null, the view
                    // is not called.
                    success!!.info?.let { mRootView?.create_recommend(it) }
                }
            }

            // super.onError runs first, then Error() is called through a safe call, so a missing
            // view is skipped without the early return that onSuccess uses.
            override fun onError(response: Response<BaseResponse<Void?>?>?) {
                super.onError(response)

                mRootView?.Error();

            }

        })
    }
}
