/*
 * Sends four POST requests for a user's page: the profile, the follow state, a paged list of that
 * user's posts and a like on one post. Each method builds HttpParams with the token read from
 * PreferenceUtils, tags the request with mContext and, in the callback, forwards one field of the
 * response to the matching mRootView method. Nothing is delivered when mRootView or the response
 * is null, or when the forwarded field is null. This class overrides only onSuccess, so failed
 * requests produce no call on the view from here.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeRecordListBean
import com.prireto.jfjj.bean.UserPageBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.UserPageContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class UserPagePresenter(context: Context) : BasePresenter<UserPageContract.View>(context), UserPageContract.Presenter {

    override fun getData(userId: String) {
        val params = HttpParams()
        params.put("user_id", userId)
        params.put("token", PreferenceUtils.getString("token"))
        // The view gets success.data, the decoded UserPageBean, but only when that field is
        // non-null.
        OkGo.post<BaseResponse<UserPageBean>>("https://app.example//Api/Recommend/get_personal_homepage").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<UserPageBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<UserPageBean>?) {
                if (mRootView == null || success == null) return
                val data = success.data
                data?.let {
                    mRootView?.setData(data)
                }
            }
        })
    }

    override fun is_follow(userId: String) {
        val params = HttpParams()
        params.put("user_id", userId)
        params.put("token", PreferenceUtils.getString("token"))
        // The body type is Void, so the value passed on is success.info rather than data, and the
        // view's is_follow receives that field unchanged.
        OkGo.post<BaseResponse<Void>>("https://app.example//Api/User/is_follow").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) return
                val data = success.info
                data?.let {
                    mRootView?.is_follow(data)
                }
            }
        })
    }

    override fun personal_homepage_recommend_list(p: Int, user_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        // p is sent exactly as given and no paging state is kept here, so the caller chooses each
        // page value.
        params.put("p", p)
        params.put("user_id", user_id)
        OkGo.post<BaseResponse<List<HomeRecordListBean>>>("https://app.example//Api/Recommend/personal_homepage_recommend_list").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<HomeRecordListBean>>>(mContext) {
            override fun onSuccess(success: BaseResponse<List<HomeRecordListBean>>?) {
                if (mRootView == null || success == null) return
                val data = success.data
                data?.let {
                    // An empty list is still forwarded, because only a null data field is dropped.
                    mRootView?.personal_homepage_recommend_list(data)
                }
            }
        })
    }

    override fun is_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        // As in is_follow, only the info field of the response reaches the view.
        OkGo.post<BaseResponse<Void>>("https://app.example//Api/Recommend/is_like ").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) return
                val data = success.info
                data?.let {
                    mRootView?.is_like(data)
                }
            }
        })
    }
}
