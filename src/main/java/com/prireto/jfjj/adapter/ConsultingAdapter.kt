/*
 * Binds each ExpertBean into a consulting_item row. It loads img_url as a head image and shows the
 * name, hospital_name and position joined by one space, and expertise. Clicks on the questions
 * view are forwarded to the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ExpertBean
import com.prireto.jfjj.util.XImage

class ConsultingAdapter(
    data: ArrayList<ExpertBean>
) :
    BaseQuickAdapter<ExpertBean, BaseViewHolder>(
        R.layout.consulting_item,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: ExpertBean) {
        val neck = helper.getView<ImageView>(R.id.head)
        XImage.headImage(neck,item.img_url,1)
        helper.setText(R.id.name,item.name)
            .setText(R.id.hospital_name,item.hospital_name+" "+item.position)
            .setText(R.id.info,item.expertise).addOnClickListener(R.id.questions)
    }
}
