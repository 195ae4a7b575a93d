/*
 * Declares a view that takes a PublicDraftBean, an Error callback and a create_recommend String
 * result, alongside a presenter that loads by id and calls create_recommend with eight fields.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.PublicDraftBean

/**
 * 去发布内容
 */
interface PublicDraftContract {

    interface View: IBaseView{
        fun setData(info:PublicDraftBean)
        fun Error()
        fun create_recommend(info:String)
    }

    interface Presenter: IPresenter<View> {
        fun getData(id:String)
        /**
         * Every argument is a String, including is_draft and multiple_img, so callers must pass
         * flags and image lists as text.
         */
        fun create_recommend(music_id: String, title: String, content:String, multiple_img:String, is_draft:String, video_id:String, recommend_id:String, subject_id:String)
    }
}
