/*
 * getData takes an Int and returns MusicCollectBean items as a read-only List. is_music_favorite
 * takes a music_id and reports back as a String.
 */
package com.prireto.jfjj.mvp.contract

import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.base.IPresenter
import com.prireto.jfjj.bean.MusicCollectBean

interface MusicCollectContract {
    interface View : IBaseView {
        fun setData(info : List<MusicCollectBean>)
        fun is_music_favorite(info: String)
    }
    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        fun is_music_favorite(music_id: String)
    }
}
