/*
 * Draws a saved track with the same row layout and the same display rules as the nested find list,
 * but bound to MusicCollectBean items, so both lists look alike.
 */
package com.prireto.jfjj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.MusicCollectBean

class MusicListAdapter : BaseQuickAdapter<MusicCollectBean, BaseViewHolder>(R.layout.list_item_music_find_child) {
    override fun convert(helper: BaseViewHolder, item: MusicCollectBean) {
        helper.addOnClickListener(R.id.tv_collect)
                .addOnClickListener(R.id.tv_shiyong)
                .setText(R.id.tv_name, item.title)
                ?.setText(R.id.tv_duration, item.duration)

        // isClick controls both buttons at once, and both states are set explicitly so recycled
        // rows do not show the previous item's buttons.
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

        // Any value other than 0, not only 1, selects the filled favourite icon.
        if (item.is_favorite == 0) {
            helper.setImageResource(R.id.tv_collect, R.mipmap.video_icon_collect_b_n)
        } else {
            helper.setImageResource(R.id.tv_collect, R.mipmap.video_icon_collect_b_s)
        }
    }
}
