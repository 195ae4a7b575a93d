/*
 * Binds each ListVideo to the video_num2_item layout: img_url is loaded through XImage into the
 * image view with a literal id, title becomes the caption, and state picks its color.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ListVideo
import com.prireto.jfjj.util.XImage
import org.jetbrains.anko.textColor

class VideoTAb2Adapter(data:ArrayList<ListVideo>): BaseQuickAdapter<ListVideo, BaseViewHolder>(R.layout.video_num2_item,data){


    override fun convert(helper: BaseViewHolder, item: ListVideo) {
        val im = helper.getView<ImageView>(2131296825)

        XImage.loadImage(im,item.img_url,1)

        val tv_bt = helper.getView<TextView>(R.id.tv_bt)

        // State 0 colors the caption #333333 and any other value #4CA668; both branches set it
        // because holders are reused.
        if(item.state==0) {
            tv_bt.textColor = Color.parseColor("#333333")
        }else{
            tv_bt.textColor = Color.parseColor("#4CA668")
        }

        helper.setText(R.id.tv_bt,item.title)

    }
}
