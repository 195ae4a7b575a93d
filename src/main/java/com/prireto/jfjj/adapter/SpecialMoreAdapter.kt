/*
 * Fills one special_item row per ZTBean: item_img goes through XImage into the image view found by
 * a literal id, item_title into desc and add_time into time.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ZTBean
import com.prireto.jfjj.util.XImage

class SpecialMoreAdapter (data:ArrayList<ZTBean>): BaseQuickAdapter<ZTBean, BaseViewHolder>(R.layout.special_item,data){

    override fun convert(helper: BaseViewHolder, item: ZTBean) {
        val image = helper.getView<ImageView>(2131296825)
        XImage.loadImage(image, item.item_img, 1)

        helper.setText(R.id.desc,item.item_title)
        helper.setText(R.id.time,item.add_time)
    }
}
