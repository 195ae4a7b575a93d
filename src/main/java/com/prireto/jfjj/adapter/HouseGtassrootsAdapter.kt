/*
 * Shows each category name as a text chip whose colours and background follow its state.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.HomeSortBean
import com.prireto.jfjj.R

import java.util.ArrayList

class HouseGtassrootsAdapter(data: ArrayList<HomeSortBean>) :
    BaseQuickAdapter<HomeSortBean, BaseViewHolder>(R.layout.house_item3, data) {
    override fun convert(helper: BaseViewHolder, item: HomeSortBean) {
        val textView = helper.getView<TextView>(R.id.text)
        // state 0 gives dark grey text (#333333) on text_bg_15n; any other value gives white text
        // on text_bg_15, so changing state and rebinding switches the chip's look.
        if (item.state == 0) {
            textView.setBackgroundResource(R.drawable.text_bg_15n)
            textView.setTextColor(Color.parseColor("#333333"))
        } else {
            textView.setTextColor(Color.parseColor("#ffffff"))
            textView.setBackgroundResource(R.drawable.text_bg_15)
        }
        helper.setText(R.id.text, item.category_name)
    }

}
