/*
 * Drives the detail screen for a recommended image or music item, mapping each view action to one
 * OkGo POST against a User or Recommend endpoint. Each method reads the stored token, adds its own
 * ids to a new form, and on success calls the view method of the same name, after first checking
 * that mRootView is still non-null. getData and get_recommend_comment_list forward the response's
 * data object or list, while every other method uses a Void body and forwards only the info text.
 * Requests run independently and share no state apart from the token read from PreferenceUtils, so
 * each result is handled alone in whatever order the responses arrive.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.bean.HomeImageOrMusicBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HomeImgOrMusicDetailContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomeImgOrMusicDetailPresenter(context: Context) :
        BasePresenter<HomeImgOrMusicDetailContract.View>(context)
        , HomeImgOrMusicDetailContract.Presenter {

    /**
     * Loads the item itself, and setData receives the HomeImageOrMusicBean only when both the
     * response and its data are non-null.
     */
    override fun getData(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        // Tagging with mContext lets every request from this presenter be cancelled together by
        // that tag.
        OkGo.post<BaseResponse<HomeImageOrMusicBean>>("https://api.example//Api/Recommend/get_recommend_info")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HomeImageOrMusicBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<HomeImageOrMusicBean>?) {
                        // A null mRootView at callback time means the response is discarded
                        // without reaching any view.
                        if (mRootView == null) {
                            return
                        }
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }

                })
    }

    /**
     * This is the only method here that calls a User endpoint instead of a Recommend one, and it
     * puts user_id into the form before the token.
     */
    override fun is_follow(userId: String) {
        val params = HttpParams()
        params.put("user_id", userId)
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/User/is_follow")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        // The view learns the outcome only through the info text, and no flag or
                        // updated state is returned.
                        success?.info?.let {
                            mRootView?.is_follow(it)
                        }
                    }

                })
    }

    /**
     * Sends the item id under recommend_id, and the view receives the info text, or nothing when
     * that text is null.
     */
    override fun is_favorite(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/is_favorite ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.is_favorite(it)
                        }
                    }

                })
    }

    /**
     * Built the same way as is_favorite, sending recommend_id and handing the info text to the
     * view's is_like.
     */
    override fun is_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/is_like ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.is_like(it)
                        }
                    }

                })
    }

    /**
     * Requests comments for the item, with p passed through unchanged under the key p.
     */
    override fun get_recommend_comment_list(recommend_id: String, p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        params.put("p", p)
        OkGo.post<BaseResponse<List<CommentHomeBean>>>("https://api.example//Api/Recommend/get_recommend_comment_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<CommentHomeBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<CommentHomeBean>>?) {
                        if (mRootView == null) {
                            return
                        }
                        // An empty list still reaches the view, but a null response or null data
                        // skips the call.
                        success?.data?.let {
                            mRootView?.get_recommend_comment_list(it)
                        }
                    }

                })
    }

    /**
     * Although the parameter is named recommend_id, it is sent as comment_id, so callers must
     * supply a comment id.
     */
    override fun is_comment_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/is_comment_like")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.is_comment_like(it)
                        }
                    }

                })
    }

    /**
     * The parameter order here is (redirect_parent_id, recommend_id, comment), unlike
     * HomeCommentMorePresenter.comment, so swapping the two trailing strings would post the id as
     * the text; the form keys stay the same.
     */
    override fun comment(redirect_parent_id: String, recommend_id: String, comment: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("redirect_parent_id", redirect_parent_id)
        params.put("recommend_id", recommend_id)
        params.put("comment", comment)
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

    /**
     * The argument's value is sent under the key music_id, and only the info text comes back to
     * the view.
     */
    override fun is_music_favorite(is_music_favorite: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("music_id", is_music_favorite)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/is_music_favorite")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.is_music_favorite(it)
                        }
                    }

                })
    }

    /**
     * Sends the comment id to delete_comment and forwards the info text, the same request that
     * HomeCommentMorePresenter makes.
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

    /**
     * Sends music_id to delete_music_favorite, while is_music_favorite sends the same key to its
     * own endpoint.
     */
    override fun delete_music_favorite(music_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("music_id", music_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/delete_music_favorite")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.delete_music_favorite(it)
                        }
                    }

                })
    }

    /**
     * Despite the parameter name, the value is sent as recommend_id, so callers pass the recommend
     * id of the item to delete.
     */
    override fun recommend_del(music_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", music_id)
        OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/recommend_del")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView?.recommend_del(it)
                        }
                    }

                })
    }
}
