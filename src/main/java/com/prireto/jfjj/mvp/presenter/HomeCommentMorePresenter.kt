/*
 * Backs a single comment's detail screen by turning each view request into one asynchronous OkGo
 * POST to a Recommend endpoint and passing the parsed result back to the view. Every method builds
 * a fresh form holding the token stored in preferences plus its own arguments, and nothing is
 * cached between calls. Endpoints that return content forward the response's data, while action
 * endpoints with a Void body forward only the server's info text. Calls do not wait on one
 * another, so results reach the view in the order the server answers them, which need not match
 * the order the calls were made.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.HomeComment2Bean
import com.prireto.jfjj.bean.HomeCommentBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HomeCommentMoreContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 评论详情
 */
class HomeCommentMorePresenter(context: Context) : BasePresenter<HomeCommentMoreContract.View>(context),
        HomeCommentMoreContract.Presenter {
    /**
     * Loads one comment by id, and the view's setData receives the HomeCommentBean only when both
     * the response and its data are non-null, otherwise the call ends with no view update.
     */
    override fun getData(comment_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", comment_id)
        // Every request in this presenter is tagged with mContext, so all of them can be cancelled
        // together through OkGo's tag-based cancellation.
        OkGo.post<BaseResponse<HomeCommentBean>>("https://api.example//Api/Recommend/get_recommend_comment_info")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HomeCommentBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<HomeCommentBean>?) {
                        // The response can arrive after mRootView has become null, in which case
                        // it is dropped rather than delivered.
                        if (mRootView == null) {
                            return
                        }
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

    override fun is_comment_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        // Whatever the argument's name, its value goes out under the key comment_id, so callers
        // must pass a comment id here.
        params.put("comment_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/is_comment_like")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        // With a Void body only the info text is forwarded, and a null response or
                        // null info means the view is never called.
                        success?.info?.let {
                            mRootView?.is_comment_like(it)
                        }
                    }
                })
    }

    /**
     * The argument order here is (redirect_parent_id, comment, recommend_id), which differs from
     * the comment method in HomeImgOrMusicDetailPresenter, though both send the same three form
     * keys.
     */
    override fun comment(redirect_parent_id: String, comment: String, recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("redirect_parent_id", redirect_parent_id)
        params.put("comment", comment)
        params.put("recommend_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/comment ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.comment(it)
                        }
                    }
                })
    }

    override fun get_recommend_comment_reply(comment_id: String, p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", comment_id)
        // p is sent unchanged under the key p, and no range check is made on it here.
        params.put("p", p)
        OkGo.post<BaseResponse<List<HomeComment2Bean>>>("https://api.example//Api/Recommend/get_recommend_comment_reply")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<HomeComment2Bean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<HomeComment2Bean>>?) {
                        if (mRootView == null) {
                            return
                        }
                        // The reply list is forwarded as received, so an empty list still reaches
                        // the view while a null one does not.
                        success?.data?.let {
                            mRootView?.get_recommend_comment_reply(it)
                        }
                    }

                })
    }

    /**
     * Deletion goes to the same delete_comment endpoint that the image or music detail presenter
     * uses, and the view gets only the info text back.
     */
    override fun delete_comment(comment_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", comment_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/delete_comment")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.delete_comment(it)
                        }
                    }

                })
    }

}
