/*
 * Binds Follow2Bean entries to follow_item2 rows, loading the head picture and writing the
 * nickname.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Follow2Bean
import com.prireto.jfjj.util.XImage

import java.util.ArrayList

class Follow2Adapter(data: ArrayList<Follow2Bean>) : BaseQuickAdapter<Follow2Bean, BaseViewHolder>(R.layout.follow_item2, data) {

    override fun convert(helper: BaseViewHolder, item: Follow2Bean) {
        val iv = helper.getView<ImageView>(R.id.image)

        XImage.headImage(iv,item.head_pic,1)

        // The canle view and the picture are both child-click targets, so the listener set on this
        // adapter has to tell them apart by view id.
        helper.setText(R.id.title,item.nick_name).addOnClickListener(R.id.canle).addOnClickListener(R.id.image)
    }
}
