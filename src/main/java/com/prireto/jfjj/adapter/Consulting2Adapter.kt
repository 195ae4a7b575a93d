/*
 * Binds each MechanismBean into a consulting_item2 row. It loads img_url into the logo through
 * XImage.loadImage and fills the name, grade, type and address texts. Unlike the other adapters
 * here, it registers no child-click views.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.MechanismBean
import com.prireto.jfjj.util.XImage

class Consulting2Adapter(
    data: ArrayList<MechanismBean>
) :
    BaseQuickAdapter<MechanismBean, BaseViewHolder>(
        R.layout.consulting_item2,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: MechanismBean) {
        val neck = helper.getView<ImageView>(R.id.logo)
        XImage.loadImage(neck,item.img_url,1)
        helper.setText(R.id.name,item.name)
            .setText(R.id.jb,item.grade)
            .setText(R.id.type,item.type)
            .setText(R.id.tv_adr,item.address)
    }
}
