/*
 * Renders each Hot item as one seach_item row and puts the item's search_name into that row's text
 * view.
 */
package com.prireto.sante.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Hot

class SeachAdapter(data:ArrayList<Hot>): BaseQuickAdapter<Hot, BaseViewHolder>(R.layout.seach_item,data) {

    override fun convert(helper: BaseViewHolder, item: Hot) {
        helper.setText(R.id.text,item.search_name)
    }
}
