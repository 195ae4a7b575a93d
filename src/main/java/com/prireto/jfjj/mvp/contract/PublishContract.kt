/*
 * Pairs a view receiving a String, an Error callback, a create_recommend result and a
 * PulbishSTSBean from setSTSToken with a presenter whose getData and getSTSToken take no
 * arguments.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.PulbishSTSBean

/**
 * 发布分享
 */
interface PublishContract {

    interface View: IBaseView{
        fun setData(info:String)
        fun Error()
        fun create_recommend(info:String)
        fun setSTSToken(bean: PulbishSTSBean)
    }

    interface Presenter: IPresenter<View> {
        fun getData()
        /**
         * Same eight String fields as PublicDraftContract, except the seventh is named id rather
         * than recommend_id.
         */
        fun create_recommend(music_id: String, title: String, content:String, multiple_img:String, is_draft:String, video_id:String, id:String, subject_id:String)
        fun getSTSToken()
    }
}
