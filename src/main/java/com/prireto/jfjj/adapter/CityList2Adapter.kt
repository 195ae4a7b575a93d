/*
 * Binds each ChildXX region to the city_item2 layout: it loads region_img into the image view
 * through XImage and shows region_name as the title, with no click handling of its own.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ChildXX
import com.prireto.jfjj.util.XImage

class CityList2Adapter(data: ArrayList<ChildXX>) :
    BaseQuickAdapter<ChildXX, BaseViewHolder>(R.layout.city_item2, data) {

    override fun convert(helper: BaseViewHolder, item: ChildXX) {
        val view = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(view,item.region_img,1)
        helper.setText(R.id.title,item.region_name)
    }


}
