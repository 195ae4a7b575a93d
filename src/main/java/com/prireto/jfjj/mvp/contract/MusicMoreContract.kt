/*
 * Declares a category music list view and its presenter: getData takes an Int p plus a cate_id
 * String, and is_music_favorite takes a music_id.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MusicCollectBean

/**
 *分类音乐列表
 */
interface MusicMoreContract {
    interface View : IBaseView {
        fun setData(info: List<MusicCollectBean>)

        /**
         * The favorite result arrives as a plain String, so any parsing happens in the
         * implementing view.
         */
        fun is_music_favorite(info:String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(p:Int, cate_id:String)

        fun is_music_favorite(music_id: String)
    }
}
