/*
 * Draws one track row of a nested music list: title, duration, a play or pause icon and a
 * favourite icon. The favourite and use buttons are registered as child clicks for whichever
 * listener the owning code sets.
 */
package com.prireto.jfjj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.MusicFindBean

class MusicFindChildAdapter : BaseQuickAdapter<MusicFindBean.MusicListBean, BaseViewHolder>(R.layout.list_item_music_find_child) {
    override fun convert(helper: BaseViewHolder, item: MusicFindBean.MusicListBean) {
        helper.addOnClickListener(R.id.tv_collect)
                .addOnClickListener(R.id.tv_shiyong)
                .setText(R.id.tv_name, item.title)
                ?.setText(R.id.tv_duration, item.duration)

        // isClick shows or hides both action buttons together. Each branch sets visibility
        // explicitly, so a recycled row does not keep the previous item's state.
        if (item.isClick) {
            helper.setVisible(R.id.tv_collect, true)
                    ?.setVisible(R.id.tv_shiyong, true)
        } else {
            helper.setVisible(R.id.tv_collect, false)
                    ?.setVisible(R.id.tv_shiyong, false)
        }

        if (item.isPlay) {
            helper.setImageResource(R.id.iv_play, R.mipmap.icon_zt)
        } else {
            helper.setImageResource(R.id.iv_play, R.mipmap.icon_video)
        }

        if (item.is_favorite == 0) {
            helper.setImageResource(R.id.tv_collect, R.mipmap.video_icon_collect_b_n)
        } else {
            helper.setImageResource(R.id.tv_collect, R.mipmap.video_icon_collect_b_s)
        }
    }
}
