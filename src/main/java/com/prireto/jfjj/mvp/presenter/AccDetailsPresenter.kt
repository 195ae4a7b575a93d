/*
 * Backs an article detail screen: it loads the article, fetches its comments, and posts favorite,
 * like, comment, comment-like and delete actions. Every method sends the stored token plus its own
 * fields in a new HttpParams and posts through OkGo tagged with mContext. On success it passes
 * either the response's data (for loads) or its info field (for Void actions) to the view method
 * of the same name. No method here reloads the article or comments after an action completes.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AccDetailsBean
import com.prireto.jfjj.bean.AccDetailsCommentBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AccDetailsContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AccDetailsPresenter(context: Context) : BasePresenter<AccDetailsContract.View>(context),
    AccDetailsContract.Presenter {
    /**
     * The same article id goes out under different keys per endpoint: id here and in is_like,
     * item_id in is_favorite and comment, and article_id in the comment list. Renaming one key
     * leaves the others unchanged.
     */
    override fun getData(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("id", recommend_id)
        OkGo.post<BaseResponse<AccDetailsBean>>("https://api.backend.example//Api/Accompany/getAccompanyArticleDetail").tag(mContext)
            .params(params).execute(object : JsonCallback<BaseResponse<AccDetailsBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<AccDetailsBean>?) {
                    if (mRootView != null && success != null && success.data != null) {
                        mRootView?.setData(success.data)
                    }
                }
            })
    }

    /**
     * Sends title along with item_id. Only the info field comes back to the view, never a data
     * payload.
     */
    override fun is_favorite(
        recommend_id: String,
        title: String
    ) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("item_id", recommend_id)
        params.put("title", title)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example//Api/Accompany/addAccompanyFavorite").tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null && success.info != null) {
                        mRootView?.is_favorite(success.info)
                    }
                }
            })
    }

    override fun is_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example//Api/Accompany/addArticleLike").tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null && success.info != null) {
                        mRootView?.is_like(success.info)
                    }
                }
            })
    }

    /**
     * recommend_id is sent as article_id and p is forwarded unchanged. Each call hands one
     * AccDetailsCommentBean list to the view.
     */
    override fun get_recommend_comment_list(
        recommend_id: String,
        p: Int
    ) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("article_id", recommend_id)
        params.put("p", p)
        OkGo.post<BaseResponse<List<AccDetailsCommentBean>>>("https://api.backend.example//Api/Accompany/getAccompanyCommentList")
            .tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<List<AccDetailsCommentBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<List<AccDetailsCommentBean>>?) {
                    if (mRootView != null && success != null && success.data != null) {
                        mRootView?.get_recommend_comment_list(success.data)
                    }
                }
            })
    }

    /**
     * Despite the parameter name, this value is sent as comment_id and must identify a comment.
     * The request matches AccCommentDetailsPresenter.is_comment_like.
     */
    override fun is_comment_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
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
     * Parameter order here is redirect_parent_id, recommend_id, comment, unlike
     * AccCommentDetailsPresenter.comment. Swapping the last two string arguments would post the id
     * as the comment text.
     */
    override fun comment(
        redirect_parent_id: String,
        recommend_id: String,
        comment: String
    ) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("redirect_parent_id", redirect_parent_id)
        params.put("item_id", recommend_id)
        params.put("comment", comment)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example//Api/Accompany/addAccompanyComment").tag(mContext).params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The check requires info rather than data because the payload type is Void.
                    if (mRootView != null && success != null && success.info != null) {
                        mRootView?.comment(success.info)
                    }
                }
            })
    }

    override fun delete_comment(comment_id: String) {
        // Uses the same delete request as the comment-detail presenter, keyed only by token and
        // comment_id.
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
