/*
 * Binds each VideoListBeanX to a video_num3_item row: the first section_img entry becomes the
 * picture, section_name the caption, and state picks the caption color.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.VideoListBeanX
import com.prireto.jfjj.util.XImage
import org.jetbrains.anko.textColor

class VideoNum3Adapter(data:ArrayList<VideoListBeanX>): BaseQuickAdapter<VideoListBeanX, BaseViewHolder>(R.layout.video_num3_item,data){

    override fun convert(helper: BaseViewHolder, item: VideoListBeanX) {
        val im = helper.getView<ImageView>(2131296825)

        // With an empty section_img no image is loaded, and the reused view is cleared.
        if(item.section_img.size>0){
            XImage.loadImage(im,item.section_img[0],1)
        }else{
            im.setImageDrawable(null)
        }

        val tv_bt = helper.getView<TextView>(R.id.tv_bt)

        // Both branches set the color because the TextView is reused; state 0 gives #333333, and
        // every other value #4CA668.
        if(item.state==0) {
            tv_bt.textColor = Color.parseColor("#333333")
        }else{
            tv_bt.textColor = Color.parseColor("#4CA668")
        }

        helper.setText(R.id.tv_bt,item.section_name)

    }
}
