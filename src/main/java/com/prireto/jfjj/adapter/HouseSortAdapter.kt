/*
 * Renders each HomeSortBean as one text chip in a house_item row, showing its category name on a
 * background picked by its state.
 */
package com.prireto.jfjj.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.R
import org.jetbrains.anko.backgroundResource

class HouseSortAdapter(data: ArrayList<HomeSortBean>)
    : BaseQuickAdapter<HomeSortBean, BaseViewHolder>(R.layout.house_item, data) {
    override fun convert(helper: BaseViewHolder, item: HomeSortBean) {
        val itemText = helper.getView<TextView>(R.id.text)
        // A state of 0 gets bg_black_15, and every other value gets bg_black_15f. Both branches
        // assign a background, so a recycled row never keeps the previous item's background.
        if (item.state == 0) {
            itemText.backgroundResource = R.drawable.bg_black_15

        } else {
            itemText.backgroundResource = R.drawable.bg_black_15f
        }
        helper.setText(R.id.text, item.category_name)
    }
}
