/*
 * Requests one page of music for a category and sends a favorite request for a track, reporting
 * each outcome to the attached view. Both requests carry the stored token and are tagged with the
 * context. Both callbacks return early when no view is attached.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MusicCollectBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MusicMoreContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MusicMorePresenter(context: Context) :
    BasePresenter<MusicMoreContract.View>(context), MusicMoreContract.Presenter {
    /**
     * cate_id and p are sent to the server as given, next to the token. The list comes back as
     * MusicCollectBean items, the same type the favorites presenter uses.
     */
    override fun getData(p: Int, cate_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("cate_id", cate_id)
        params.put("p", p)
        OkGo.post<BaseResponse<MutableList<MusicCollectBean>?>?>("https://apply.example//Api/Recommend/get_music_list ").tag(
            mContext
        ).params(params).execute(object :
            JsonCallback<BaseResponse<MutableList<MusicCollectBean>?>?>(mContext) {
            override fun onSuccess(success: BaseResponse<MutableList<MusicCollectBean>?>?) {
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
     * This method shares its name with the one in MusicCollectPresenter but posts to a different
     * endpoint. The view gets only the response's info text, so a null response or a missing info
     * field reaches no view.
     */
    override fun is_music_favorite(music_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("music_id", music_id)
        OkGo.post<BaseResponse<Void>>("https://apply.example//Api/Recommend/is_music_favorite").tag(
            mContext
        ).params(params).execute(object :
            JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    success!!.info?.let { mRootView?.is_music_favorite(it) }
                    // 将数据传给View显示
                }
            }
        })
    }
}
