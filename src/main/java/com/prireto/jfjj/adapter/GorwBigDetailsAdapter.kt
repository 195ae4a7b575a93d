/*
 * Shows each EventImgBean of a GorwBigDetailsBean as one list_item_gorw_big_details row by loading
 * its img_src into the row's ImageView. The adapter starts with no data, which is supplied later
 * through the base adapter.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.GorwBigDetailsBean
import com.prireto.jfjj.util.XImage

class GorwBigDetailsAdapter : BaseQuickAdapter<GorwBigDetailsBean.EventImgBean, BaseViewHolder>(R.layout.list_item_gorw_big_details) {
    override fun convert(helper: BaseViewHolder, item: GorwBigDetailsBean.EventImgBean) {
        val view = helper.getView<ImageView>(R.id.img)
        XImage.loadImage(view,item.img_src,1)
    }
}
