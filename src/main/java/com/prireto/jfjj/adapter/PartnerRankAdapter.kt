/*
 * Lists people by real_name in rank order. The first three rows are marked with an image badge,
 * and later rows show a numeric rank taken from the row's layout position.
 */
package com.prireto.jfjj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ShoppingBean

class PartnerRankAdapter : BaseQuickAdapter<ShoppingBean, BaseViewHolder>(R.layout.list_item_partner) {
    override fun convert(helper: BaseViewHolder, item: ShoppingBean) {
        helper.setText(R.id.tv_text, item.real_name)

        val layoutPosition = helper.layoutPosition
        // setGone(id, true) shows a view and false removes it. Rows 0, 1 and 2 hide tv_top and
        // show iv_phb with icon_phb3, icon_phb2 and icon_phb1 in that order.
        when (layoutPosition) {
            0 -> {
                helper.setGone(R.id.tv_top, false)
                        ?.setGone(R.id.iv_phb, true)
                        ?.setImageResource(R.id.iv_phb, R.mipmap.icon_phb3)
            }
            1 -> {
                helper.setGone(R.id.tv_top, false)
                        ?.setGone(R.id.iv_phb, true)
                        ?.setImageResource(R.id.iv_phb, R.mipmap.icon_phb2)
            }
            2 -> {
                helper.setGone(R.id.tv_top, false)
                        ?.setGone(R.id.iv_phb, true)
                        ?.setImageResource(R.id.iv_phb, R.mipmap.icon_phb1)
            }
            else -> {
                // From the fourth row on, the badge is removed and the rank text is the position
                // plus one, so position 3 shows 4.
                helper.setGone(R.id.tv_top, true)
                        ?.setGone(R.id.iv_phb, false)
                        ?.setText(R.id.tv_top, (helper.layoutPosition + 1).toString())
            }
        }
    }
}
