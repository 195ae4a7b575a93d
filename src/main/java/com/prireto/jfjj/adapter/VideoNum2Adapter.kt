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

class VideoNum2Adapter(data:ArrayList<VideoListBeanX>): BaseQuickAdapter<VideoListBeanX, BaseViewHolder>(R.layout.video_num2_item,data){


    override fun convert(helper: BaseViewHolder, item: VideoListBeanX) {
        val im = helper.getView<ImageView>(2131296825)

        // section_img may be empty. Then nothing is loaded, and the view is cleared so it does not
        // show a picture from an earlier row.
        if(item.section_img.size>0){
            XImage.loadImage(im,item.section_img[0],1)
        }else{
            im.setImageDrawable(null)
        }

        val tv_bt = helper.getView<TextView>(R.id.tv_bt)

        // State 0 gives grey text and any other state gives green. Both branches assign the
        // colour, so recycled rows never carry it over.
        if(item.state==0) {
            tv_bt.textColor = Color.parseColor("#333333")
        }else{
            tv_bt.textColor = Color.parseColor("#4CA668")
        }

        helper.setText(R.id.tv_bt,item.section_name)

    }
}
