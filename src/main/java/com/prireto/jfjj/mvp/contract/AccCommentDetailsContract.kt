/*
 * Declares a presenter whose requests are keyed by comment_id or recommend_id, and a view with
 * methods of the same names. The exception is getData, whose view counterpart is setData taking a
 * HomeCommentBean. Replies arrive as a List of AccCommentchidBean, and the like, comment and
 * delete methods take plain Strings.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.AccCommentchidBean
import com.prireto.jfjj.bean.HomeCommentBean

interface AccCommentDetailsContract {
    interface View : IBaseView {
        fun setData(info: HomeCommentBean)

        fun get_recommend_comment_reply(lists: List<AccCommentchidBean>)

        fun is_comment_like(info : String)

        fun comment(info : String)

        fun delete_comment(info : String)

    }

    interface Presenter : IPresenter<View> {
        fun getData(comment_id: String)

        fun get_recommend_comment_reply(comment_id: String,p:Int)

        fun is_comment_like(recommend_id: String)

        /**
         * All three arguments are Strings in the order redirect_parent_id, comment, recommend_id.
         * AccDetailsContract.comment puts recommend_id before comment, so a call with swapped
         * arguments still compiles.
         */
        fun comment(redirect_parent_id:String, comment : String,recommend_id : String)

        fun delete_comment(comment_id:String)

    }
}
