/*
 * Declares seven presenter requests keyed mostly by recommend_id, and seven view methods. Six of
 * the view methods share their names with requests; getData is matched by setData taking an
 * AccDetailsBean. Comment lists arrive as a List of AccDetailsCommentBean, and the like,
 * favourite, comment and delete methods take plain Strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AccDetailsBean
import com.prireto.jfjj.bean.AccDetailsCommentBean

interface AccDetailsContract {
    interface View : IBaseView {
        fun setData(info: AccDetailsBean)
        fun get_recommend_comment_list(info: List<AccDetailsCommentBean>)
        fun is_like(info: String)
        fun is_comment_like(info: String)
        fun is_favorite(info: String)
        fun comment(info: String)
        fun delete_comment(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(recommend_id: String)
        fun get_recommend_comment_list(recommend_id: String,p:Int)
        fun is_like(recommend_id:String)
        fun is_comment_like(recommend_id: String)
        /**
         * This is the only request here that takes a title as well as recommend_id.
         */
        fun is_favorite(recommend_id: String,title:String)
        /**
         * The argument order is redirect_parent_id, recommend_id, comment, which differs from
         * AccCommentDetailsContract.comment. All are Strings, so swapped arguments compile without
         * error.
         */
        fun comment(redirect_parent_id:String,recommend_id:String,comment: String)
        fun delete_comment(comment_id:String)

    }
}
