/*
 * Binds a ranked list of entries, each showing real_name and an image, and marks rank by adapter
 * position rather than by any field of the bean. The first three positions get a crown image plus
 * a number badge, positions 3 to 9 get only a number badge, and later positions get neither.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ShoppingBean
import com.prireto.jfjj.util.XImage

class AccmpanyBaoBaoAdapter : BaseQuickAdapter<ShoppingBean, BaseViewHolder>(R.layout.accmpany_baobao_head_item) {
    override fun convert(helper: BaseViewHolder, item: ShoppingBean) {
        helper.setText(R.id.tv_1, item.real_name)
        val image = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(image, item.img_url, 1)
        // Rank comes from layoutPosition, so inserting or reordering data changes which row gets
        // which badge once the rows are rebound.
        val layoutPosition=helper.layoutPosition
        // Reset to visible first, because a recycled holder may arrive with the badge hidden by
        // the last branch.
        helper.setGone(R.id.iv_top_num, true)
        // The badge resources count down as position goes up: position 0 uses icon_nub10, position
        // 1 icon_nub9, and position 9 icon_nub1, while positions 0, 1 and 2 take icon_hg1,
        // icon_hg3 and icon_hg2 as their crown.
        if (layoutPosition == 0) {
//            第一名置顶
            helper.setGone(R.id.iv_top, true)?.setImageResource(R.id.iv_top, R.mipmap.icon_hg1)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub10)
        }else if (layoutPosition == 1) {
//            第二名置顶
            helper.setGone(R.id.iv_top, true)?.setImageResource(R.id.iv_top, R.mipmap.icon_hg3)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub9)
        }else if (layoutPosition == 2) {
//            第三名置顶
            helper.setGone(R.id.iv_top, true)?.setImageResource(R.id.iv_top, R.mipmap.icon_hg2)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub8)
        }else if (layoutPosition == 3) {
//            第4名
            helper.setGone(R.id.iv_top, false)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub7)

        }else if (layoutPosition == 4) {
//            第5名
            helper.setGone(R.id.iv_top, false)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub6)
        }else if (layoutPosition == 5) {
//            第6名
            helper.setGone(R.id.iv_top, false)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub5)
        }else if (layoutPosition == 6) {
//            第7名
            helper.setGone(R.id.iv_top, false)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub4)
        }else if (layoutPosition == 7) {
//            第8名
            helper.setGone(R.id.iv_top, false)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub3)
        }else if (layoutPosition == 8) {
//            第9名
            helper.setGone(R.id.iv_top, false)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub2)
        }else if (layoutPosition == 9) {
//            第10名
            helper.setGone(R.id.iv_top, false)?.setImageResource(R.id.iv_top_num, R.mipmap.icon_nub1)
        }else {
            // Position 10 and beyond hide both the crown and the badge.
            helper.setGone(R.id.iv_top, false)?.setGone(R.id.iv_top_num,false)
        }
    }
}
