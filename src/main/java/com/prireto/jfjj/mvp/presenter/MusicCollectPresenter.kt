/*
 * Loads the user's paged list of favorite music from the server and removes single tracks from it,
 * passing each result to the attached view. Both methods build form parameters that include the
 * stored token, post them through OkGo tagged with the context, and handle the parsed response in
 * a JsonCallback. Each callback drops the result when no view is attached.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MusicCollectBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MusicCollectContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MusicCollectPresenter(context: Context) :
    BasePresenter<MusicCollectContract.View>(context), MusicCollectContract.Presenter {

    /**
     * The page number p is sent unchanged as "p". A response whose data is null leaves the view
     * untouched.
     */
    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("p", p)
        OkGo.post<BaseResponse<MutableList<MusicCollectBean>?>?>("https://apply.example//Api/Recommend/get_music_favorite_list").tag(
            mContext
        ).params(params).execute(object :
            JsonCallback<BaseResponse<MutableList<MusicCollectBean>?>?>(mContext) {

            override fun onSuccess(success: BaseResponse<MutableList<MusicCollectBean>?>?) {

                // Stops here when no view is attached.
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

    // Removes the music from the favorites on the server
    override fun is_music_favorite(music_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("music_id", music_id)
        OkGo.post<BaseResponse<Void>>("https://apply.example//Api/Recommend/delete_music_favorite").tag(
            mContext
        ).params(params).execute(object :
            JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {

                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    // The view receives the response's info text, not data, because this request's
                    // body type is Void. With no info, the view is not told anything.
                    success!!.info?.let { mRootView?.is_music_favorite(it) }
                    // 将数据传给View显示
                }
            }

        })
    }
}
