/*
 * Shows one follower per fans_item2 row, with the head picture loaded through XImage.headImage and
 * the nickname in title. A tap on the picture is reported to the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Follow2Bean
import com.prireto.jfjj.util.XImage

import java.util.ArrayList

class FansAdapter(data:ArrayList<Follow2Bean>):BaseQuickAdapter<Follow2Bean, BaseViewHolder>(R.layout.fans_item2,data) {
    override fun convert(helper: BaseViewHolder, item: Follow2Bean) {
        var iv = helper.getView<ImageView>(R.id.image)
        XImage.headImage(iv,item!!.head_pic,1)


        helper.setText( R.id.title,item!!.nick_name)
        helper.addOnClickListener(R.id.image)
    }
}
