/*
 * Shows each Interest as a hobby tag. Its background, text colour and marker image reflect
 * is_selected. The adapter only reads that flag, so the look changes only after is_selected
 * changes and the row is bound again.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Interest
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class InterestAdapter(data: ArrayList<Interest>)
    : BaseQuickAdapter<Interest, BaseViewHolder>(R.layout.interest_item, data) {
    override fun convert(helper: BaseViewHolder, item: Interest) {
        val itemText = helper.getView<TextView>(R.id.info)
        val itemImg = helper.getView<ImageView>(R.id.itemImg)
        // Only 0 counts as unselected, and any other value gets the selected style. Each branch
        // sets the background, colour and image visibility, so a recycled row is fully reset.
        if (item.is_selected == 0) {
            itemText.backgroundResource = R.drawable.text_bg_19n
            itemText.textColor = Color.parseColor("#333333")
            itemImg.visibility = View.GONE
        } else {
            itemText.backgroundResource = R.drawable.text_bg_19
            itemText.textColor = Color.parseColor("#4CA668")
            itemImg.visibility = View.VISIBLE
        }
        helper.setText(R.id.info, item.hobby_name)
    }
}
