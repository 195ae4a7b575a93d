/*
 * Shows each Child as a tab4_item tile: img_url is loaded into the image view through XImage, and
 * name is written to the text view.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Child
import com.prireto.jfjj.util.XImage

class Tab4SortAdapter(data:ArrayList<Child>): BaseQuickAdapter<Child, BaseViewHolder>(R.layout.tab4_item,data){

    override fun convert(helper: BaseViewHolder, item: Child) {
        val im = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(im,item.img_url,1)
        helper.setText(R.id.text,item.name)
    }
}
