/*
 * Shows each ListVideo as a chip in video_num_item with its numeral as text; state 0 gives bg_4n
 * and #333333, anything else bg_4 and #4CA668.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ListVideo
import org.jetbrains.anko.textColor

class VideoTabAdapter(data:ArrayList<ListVideo>): BaseQuickAdapter<ListVideo, BaseViewHolder>(R.layout.video_num_item,data){

    override fun convert(helper: BaseViewHolder, item: ListVideo) {
        val  video_num = helper.getView<TextView>(R.id.video_num)
        // Both background and text color are written on every bind, so a recycled chip switches
        // style when its item's state differs.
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
