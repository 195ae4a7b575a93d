/*
 * Id-based calls load a HomeCommentBean, page through HomeComment2Bean replies, like, post and
 * delete comments. Every result other than the bean and reply list comes back as a String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.HomeComment2Bean
import com.prireto.jfjj.bean.HomeCommentBean

interface HomeCommentMoreContract {
    interface View : IBaseView {
        fun setData(info: HomeCommentBean)
        fun is_comment_like(info: String)
        fun comment(info:String)
        fun get_recommend_comment_reply(lists : List<HomeComment2Bean>)
        fun delete_comment(info : String)
    }
    interface Presenter : IPresenter<View> {
        fun getData(comment_id: String)
        fun is_comment_like(recommend_id: String)
        /**
         * All three parameters are Strings and their order differs from the comment call in
         * HomeImgOrMusicDetailContract, so swapped arguments still compile.
         */
        fun comment(redirect_parent_id:String,comment:String,recommend_id: String,)
        fun get_recommend_comment_reply(comment_id: String,p:Int)
        fun delete_comment(comment_id: String)
    }
}
