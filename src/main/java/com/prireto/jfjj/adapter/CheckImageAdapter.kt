/*
 * Draws a grid of picked image paths in which the string "-1" stands for the add-image slot. The
 * delete button is reported as a child click so the host can remove an entry.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.util.XImage

class CheckImageAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.check_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<ImageView>(R.id.image)
        val delcRb = helper!!.getView<ImageView>(R.id.yy_del)
       // The "-1" entry shows the add icon and hides delete; any other string is loaded as an
       // image.
       if (item=="-1"){
           view.setImageResource(R.mipmap.add_img)
           delcRb.visibility = View.GONE
       }else{
           delcRb.visibility = View.VISIBLE
           XImage.loadImage(view,item,1)
       }

        // The delete click is registered on every row, including the add slot where the button is
        // hidden.
        helper.addOnClickListener(R.id.yy_del)
    }


}
