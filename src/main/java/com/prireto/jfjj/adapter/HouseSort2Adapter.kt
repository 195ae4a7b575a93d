/*
 * Binds each Child to one house2_item row of a BaseQuickAdapter list: its category_img is handed
 * to XImage for the image view and its category_name fills the name text.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.Child
import com.prireto.jfjj.R
import com.prireto.jfjj.util.XImage

class HouseSort2Adapter(data: ArrayList<Child>)
    : BaseQuickAdapter<Child, BaseViewHolder>(R.layout.house2_item, data) {
    override fun convert(helper: BaseViewHolder, item: Child) {
        val image = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(image, item.category_img, 1)
        helper.setText(R.id.name, item.category_name)
    }
}
