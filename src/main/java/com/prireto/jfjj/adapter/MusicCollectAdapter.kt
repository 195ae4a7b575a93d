/*
 * Lists MusicCollectBean tracks with a title and duration. The adapter starts with no data, so
 * items are supplied later through BaseQuickAdapter's data methods. Row state comes from the bean
 * flags isClick and isPlay, so the flag must change on the bean and the row be bound again to
 * update the view.
 */
package com.prireto.jfjj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.MusicCollectBean

class MusicCollectAdapter
    : BaseQuickAdapter<MusicCollectBean, BaseViewHolder>(R.layout.list_item_music_find_child) {
    override fun convert(helper: BaseViewHolder, item: MusicCollectBean) {

        // Both action views report child clicks, and tv_collect always gets the et_icon_del image
        // in this adapter.
        helper.addOnClickListener(R.id.tv_collect)
            .addOnClickListener(R.id.tv_shiyong)
            ?.setImageResource(R.id.tv_collect,R.mipmap.et_icon_del)
        helper.setText(R.id.tv_name,item.title)
            ?.setText(R.id.tv_duration,item.duration)


        //点击的条目显示操作按钮
        if (item.isClick){
            helper.setVisible(R.id.tv_collect,true)
                ?.setVisible(R.id.tv_shiyong,true)
        }else {
            helper.setVisible(R.id.tv_collect,false)
                ?.setVisible(R.id.tv_shiyong,false)
        }
        if (item.isPlay) {
            helper.setImageResource(R.id.iv_play,R.mipmap.icon_zt)
        } else {
            helper.setImageResource(R.id.iv_play,R.mipmap.icon_video)
        }
    }
}
