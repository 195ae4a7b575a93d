/*
 * Shows each region from the list passed to the constructor as its region_img, loaded through
 * XImage.headImage, with its region_name in the nick_name view.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Citybean
import com.prireto.jfjj.util.XImage

import java.util.ArrayList

class HomeSort2Adapter(data: ArrayList<Citybean>) :
    BaseQuickAdapter<Citybean, BaseViewHolder>(R.layout.home_sort_item2, data) {
    override fun convert(helper: BaseViewHolder, item: Citybean) {
        val imageview = helper.getView<ImageView>(R.id.image)
        XImage.headImage(imageview, item.region_img,1)
        helper.setText(R.id.nick_name, item.region_name)
    }

}
