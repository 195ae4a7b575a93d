/*
 * Fetches one page of the "find music" list by posting the stored token and the page number, and
 * passes the returned list to the view when one is attached.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.MusicFindBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.MusicFindContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MusicFindPresenter(context: Context) : BasePresenter<MusicFindContract.View>(context), MusicFindContract.Presenter{

    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("p", p)
        OkGo.post<BaseResponse<MutableList<MusicFindBean?>?>?>("https://apply.example//Api/Recommend/get_find_music_list ").tag(mContext).params(params).execute(object :
            JsonCallback<BaseResponse<MutableList<MusicFindBean?>?>?>(mContext) {

            override fun onSuccess(success: BaseResponse<MutableList<MusicFindBean?>?>?) {

                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    // The server list is typed with nullable elements, while the view takes
                    // List<MusicFindBean>, so it is cast here. A null data field sends nothing to
                    // the view.
                    success!!.data?.let { mRootView?.setData(it as List<MusicFindBean>) }
                    // 将数据传给View显示
                }
            }


        })
    }
}
