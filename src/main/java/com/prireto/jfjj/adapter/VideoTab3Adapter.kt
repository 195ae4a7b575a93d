/*
 * Binds each ListVideo to a video_num3_item row: XImage loads img_url into the image view found by
 * a literal id, title fills tv_bt, and state sets tv_bt's color.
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

class VideoTab3Adapter(data:ArrayList<ListVideo>): BaseQuickAdapter<ListVideo, BaseViewHolder>(R.layout.video_num3_item,data){

    override fun convert(helper: BaseViewHolder, item: ListVideo) {


        val im = helper.getView<ImageView>(2131296825)

        XImage.loadImage(im,item.img_url,1)

        val tv_bt = helper.getView<TextView>(R.id.tv_bt)

        // Any state other than 0 gets #4CA668; setting a color on both paths keeps a reused row
        // from carrying the previous color.
        if(item.state==0) {
            tv_bt.textColor = Color.parseColor("#333333")
        }else{
            tv_bt.textColor = Color.parseColor("#4CA668")
        }

        helper.setText(R.id.tv_bt,item.title)

    }
}
