/*
 * getData and LoadMore both deliver VideoBean lists. LoadMore takes an extra Int, so the View can
 * append to rather than replace what it shows. Comment, like and delete calls report back as
 * Strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.bean.VideoBean

interface HomeVideoDetailContract {
    interface View : IBaseView {
        fun setData(info : List<VideoBean>)
        fun LoadMore(info : List<VideoBean>)
        fun is_comment_like(info: String)
        fun get_recommend_comment_list(info: List<CommentHomeBean>)
        fun comment(info: String)
        fun recommend_del(info: String)
        fun delete_comment(info : String)
        /**
         * Takes no argument, so the failing request cannot be identified from the callback.
         */
        fun onError()
    }
    interface Presenter : IPresenter<View> {
        fun getData(video_id: String)
        fun is_comment_like(recommend_id: String)
        fun get_recommend_comment_list(recommend_id: String,p: Int)
        fun comment(redirect_parent_id: String, recommend_id: String, comment: String)
        fun recommend_del(recommend_id : String)
        fun delete_comment(comment_id: String)
        fun LoadMore(video_id: String,p: Int)

    }
}
