/*
 * Shows each VideoListBeanX as a numbered chip in video_num_item: numeral is the text, and state
 * chooses between the bg_4n/grey and bg_4/green styles.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.VideoListBeanX
import org.jetbrains.anko.textColor

class VideoNumAdapter(data:ArrayList<VideoListBeanX>): BaseQuickAdapter<VideoListBeanX, BaseViewHolder>(R.layout.video_num_item,data){

    override fun convert(helper: BaseViewHolder, item: VideoListBeanX) {
        val  video_num = helper.getView<TextView>(R.id.video_num)
        // Background and color are set in both branches so a recycled chip never keeps the other
        // state's style; only state 0 uses bg_4n.
        if(item.state==0) {
            video_num.setBackgroundResource(R.drawable.bg_4n)
            video_num.textColor = Color.parseColor("#333333")
        }else{
            video_num.setBackgroundResource(R.drawable.bg_4)
            video_num.textColor = Color.parseColor("#4CA668")
        }
        helper.setText(R.id.video_num,item.numeral)
    }
}
