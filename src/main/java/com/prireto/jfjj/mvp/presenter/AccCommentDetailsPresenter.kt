/*
 * Drives a comment-detail screen: it loads a parent comment, fetches its replies, and likes,
 * replies to or deletes comments. Each method builds a new HttpParams holding the token currently
 * stored in PreferenceUtils, posts it with OkGo tagged by the inherited mContext, and on success
 * forwards one field of the response to the matching method on mRootView. Loads forward the
 * response's data. Actions whose payload is typed Void forward its info field instead. Calls are
 * independent, so their callbacks can arrive in any order.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AccCommentchidBean
import com.prireto.jfjj.bean.HomeCommentBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AccCommentDetailsContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AccCommentDetailsPresenter(context: Context) :
    BasePresenter<AccCommentDetailsContract.View>(context), AccCommentDetailsContract.Presenter {
    override fun getData(comment_id: String) {
        val params = HttpParams()
        // The token is read at call time, so a login or logout between calls changes what each
        // later request sends.
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", comment_id)
        OkGo.post<BaseResponse<HomeCommentBean>>("https://api.backend.example//Api/Accompany/getAccompanyCommentListChildTitle")
            .tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<HomeCommentBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<HomeCommentBean>?) {
                    // Nothing reaches the view if it has detached, the response is null or data is
                    // absent. No failure handler is overridden here, so an error leads to no view
                    // call from this presenter.
                    if (mRootView != null && success != null && success.data != null) {
                        mRootView?.setData(success.data)
                    }
                }
            })
    }

    override fun is_comment_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        // Although the parameter is named recommend_id, its value is sent under the comment_id
        // key, so it must be a comment id.
        params.put("comment_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example//Api/Accompany/addAccompanyCommentLike").tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null && success.info != null) {
                        mRootView?.is_comment_like(success.info)
                    }
                }
            })
    }

    /**
     * Posts a reply, sending recommend_id as item_id and the text as comment. Here comment is the
     * second argument, whereas AccDetailsPresenter.comment takes it last, so positional calls
     * cannot be copied between the two.
     */
    override fun comment(
        redirect_parent_id: String,
        comment: String,
        recommend_id: String
    ) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("redirect_parent_id", redirect_parent_id)
        params.put("comment", comment)
        params.put(
            "item_id",
            recommend_id
        )
        OkGo.post<BaseResponse<Void>>("https://api.backend.example//Api/Accompany/addAccompanyComment").tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null && success.info != null) {
                        mRootView?.comment(success.info)
                    }
                }
            })
    }

    /**
     * p is forwarded unchanged as the p field. Each call delivers one list to the view's
     * get_recommend_comment_reply, and how lists are merged is left to the view.
     */
    override fun get_recommend_comment_reply(comment_id: String, p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", comment_id)
        params.put("p", p)
        OkGo.post<BaseResponse<List<AccCommentchidBean>>>("https://api.backend.example//Api/Accompany/getAccompanyCommentListChild")
            .tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<List<AccCommentchidBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<List<AccCommentchidBean>>?) {
                    if (mRootView != null && success != null && success.data != null) {
                        mRootView?.get_recommend_comment_reply(success.data)
                    }
                }
            })
    }

    override fun delete_comment(comment_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", comment_id)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example//Api/Accompany/del_comment").tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null && success.info != null) {
                        mRootView?.delete_comment(success.info)
                    }
                }
            })
    }
}
