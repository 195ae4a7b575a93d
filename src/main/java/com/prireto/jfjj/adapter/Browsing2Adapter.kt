/*
 * Renders one browsing-history entry with its title, time and a checkbox image whose visibility
 * and icon follow the item's edit and state fields. Checkbox taps go to the parent as child
 * clicks.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Item

class Browsing2Adapter(data: ArrayList<Item>) :  BaseQuickAdapter<Item, BaseViewHolder>(R.layout.browsing2_item, data) {
    override fun convert(helper: BaseViewHolder, item: Item) {
        val view = helper.getView<ImageView>(R.id.check)
        // An edit value of 0 hides the checkbox; any other value shows it.
        if (item.edit==0){
            view.visibility = View.GONE
        }else{
            view.visibility = View.VISIBLE
        }
      // A state of 1 draws the selected icon; any other value draws the unselected one.
      if (item.state==1){
            view.setImageResource(R.mipmap.radio_s2)
        }else{
            view.setImageResource(R.mipmap.radio_n2)
        }
        helper.setText(R.id.title,item.title).setText(R.id.time,item.add_time).addOnClickListener(R.id.check)
    }
}
