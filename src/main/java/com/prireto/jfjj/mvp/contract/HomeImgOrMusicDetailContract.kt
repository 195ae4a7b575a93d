/*
 * Eleven id-based Presenter calls each have a View callback of the same name. getData and
 * get_recommend_comment_list deliver parsed beans, and the other nine deliver plain Strings. No
 * call takes a URL, so callers cannot choose the endpoints.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.bean.HomeImageOrMusicBean

interface HomeImgOrMusicDetailContract {
    interface View : IBaseView {
        fun setData(info : HomeImageOrMusicBean)
        fun is_follow(info: String)
        fun is_favorite(info: String)
        fun is_like(info: String)
        fun is_music_favorite(info :String)
        fun is_comment_like(info: String)
        fun comment(info:String)
        fun get_recommend_comment_list(info : List<CommentHomeBean>)
        fun recommend_del(info: String)
        fun delete_music_favorite(info: String)
        fun delete_comment(info : String)
    }
    interface Presenter : IPresenter<View> {
        fun getData(recommend_id: String)
        fun is_follow( userId: String)
        fun is_favorite(recommend_id : String)
        fun is_like(recommend_id: String)
        /**
         * The parameter shares the method's own name, is_music_favorite.
         */
        fun is_music_favorite(is_music_favorite: String)
        fun is_comment_like(recommend_id: String)
        /**
         * Order is redirect_parent_id, recommend_id, comment, all Strings. A mix-up with the order
         * in HomeCommentMoreContract would compile silently.
         */
        fun comment(redirect_parent_id: String, recommend_id: String, comment: String)
        fun get_recommend_comment_list(recommend_id: String,p: Int)
        /**
         * Takes a music_id here, while HomeVideoDetailContract's recommend_del takes a
         * recommend_id.
         */
        fun recommend_del(music_id : String)
        fun delete_music_favorite(music_id: String)
        fun delete_comment(comment_id: String)

    }
}
