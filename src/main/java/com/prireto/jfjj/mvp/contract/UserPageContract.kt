/*
 * Declares a user page view with callbacks for a UserPageBean, is_follow and is_like String
 * results and a HomeRecordListBean list, paired with a presenter whose four requests share the
 * callbacks' names.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.HomeRecordListBean
import com.prireto.jfjj.bean.UserPageBean

interface UserPageContract {

    interface View : IBaseView {
        fun setData(info: UserPageBean)
        fun is_follow(info:String)
        fun is_like(info: String)
        fun  personal_homepage_recommend_list(info:List<HomeRecordListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(userId:String)
        fun is_follow(userId:String)
        fun is_like(recommend_id:String)
        /**
         * Takes an Int p and a user_id, while getData and is_follow name the user argument userId.
         */
        fun  personal_homepage_recommend_list(p:Int, user_id:String)
    }
}
