/*
 * Shows each category from the list passed to the constructor as its category_img, loaded through
 * XImage.loadImage, together with its category_name in textView6.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.Child
import com.prireto.jfjj.R
import com.prireto.jfjj.util.XImage

import java.util.ArrayList

class HomeSortAdapter(data: ArrayList<Child>) :
    BaseQuickAdapter<Child, BaseViewHolder>(R.layout.home_sort_item, data) {
    override fun convert(helper: BaseViewHolder, item: Child) {
        val imageview = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(imageview,item.category_img,1)
        helper.setText(R.id.textView6, item.category_name)
    }

}
