/*
 * Drives the video detail screen: paged video list loading, posting and listing comments, liking a
 * comment, and deleting a recommendation or a comment. Every request reads the token from
 * PreferenceUtils at call time, posts to a fixed endpoint tagged with mContext, and reports to the
 * attached view through the view method that matches the request. Only the two video list requests
 * also tell the view about failures, through onError. The others stay silent when a request fails
 * or a reply lacks its payload.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.bean.VideoBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.HomeVideoDetailContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class HomeVideoDetailPresenter(context: Context) : BasePresenter<HomeVideoDetailContract.View>(context), HomeVideoDetailContract.Presenter {
    /**
     * Always requests page 1 and delivers it through setData. Later pages come from LoadMore,
     * which uses the same endpoint.
     */
    override fun getData(video_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("video_id", video_id)
        params.put("p", 1)
        OkGo.post<BaseResponse<List<VideoBean>>>("https://service.example//Api/Recommend/get_video_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<VideoBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<VideoBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }

                    // super.onError runs first, so JsonCallback's own onError still runs before
                    // the view is told.
                    override fun onError(response: Response<BaseResponse<List<VideoBean>>>?) {
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.onError()
                        }
                    }
                })
    }

    /**
     * Uses the same endpoint and keys as getData, except that the page number p comes from the
     * caller. The result is routed to the view's LoadMore rather than setData, so calling this
     * with p = 1 would still arrive through LoadMore.
     */
    override fun LoadMore(video_id: String, p: Int) {
        val params = HttpParams()
        params.put("p", p)
        params.put("video_id", video_id)
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<VideoBean>>>("https://service.example//Api/Recommend/get_video_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<VideoBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<VideoBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.LoadMore(it) }
                        }
                    }

                    // A failed page load reports through the same view onError as the first-page
                    // load. The view cannot tell from this callback alone which request failed.
                    override fun onError(response: Response<BaseResponse<List<VideoBean>>>?) {
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.onError()
                        }
                    }
                })
    }

    /**
     * Posts the comment text s for recommend_id and sends redirect_parent_id unchanged. The view
     * receives only the reply's info value through comment.
     */
    override fun comment(redirect_parent_id: String, recommend_id: String, s: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("redirect_parent_id", redirect_parent_id)
        params.put("recommend_id", recommend_id)
        params.put("comment", s)
        OkGo.post<BaseResponse<Void>>("https://service.example//Api/Recommend/comment ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.comment(it) }
                        }
                    }
                })
    }

    /**
     * Fetches page p of comments for one recommendation and passes the list to the view's
     * get_recommend_comment_list. A failed request leaves the view without any callback.
     */
    override fun get_recommend_comment_list(recommend_id: String, p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        params.put("p", p)
        OkGo.post<BaseResponse<List<CommentHomeBean>>>("https://service.example//Api/Recommend/get_recommend_comment_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<CommentHomeBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<CommentHomeBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.get_recommend_comment_list(it) }
                        }
                    }
                })
    }

    /**
     * The value passed in as recommend_id is posted under the key comment_id.
     */
    override fun is_comment_like(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://service.example//Api/Recommend/is_comment_like")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.is_comment_like(it) }
                        }
                    }
                })
    }

    /**
     * This is the only callback in the file built with a second argument, true. The view receives
     * the reply's info value through recommend_del.
     */
    override fun recommend_del(recommend_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("recommend_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://service.example//Api/Recommend/recommend_del")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.recommend_del(it) }
                        }
                    }
                })
    }

    /**
     * Posts comment_id for deletion and forwards the reply's info to the view's delete_comment.
     * Nothing reaches the view when the reply is null or has no info.
     */
    override fun delete_comment(comment_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", comment_id)
        OkGo.post<BaseResponse<Void>>("https://service.example//Api/Recommend/delete_comment")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.delete_comment(it) }
                        }
                    }
                })
    }


}
