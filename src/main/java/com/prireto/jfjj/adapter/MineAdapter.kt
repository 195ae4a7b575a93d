/*
 * Binds VideoListBean2 posts to mine_item cells. The cover and avatar go through XImage, the
 * title, nick name and like count are set as text, and type chooses a play overlay icon. Taps on
 * the like count reach the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.VideoListBean2
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.XImage

class MineAdapter(data: ArrayList<VideoListBean2> )
    : BaseQuickAdapter<VideoListBean2, BaseViewHolder>(R.layout.mine_item, data) {
    override fun convert(helper: BaseViewHolder, item: VideoListBean2) {
        val image = helper.getView<ImageView>(R.id.image)
        val head = helper.getView<ImageView>(R.id.head)
        val like_num = helper.getView<TextView>(R.id.like_num)

        // An is_like of 0 draws icon_zan_n beside the count, and any other value draws icon_zan_s.
        if (item.is_like==0){
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, like_num, 0)
        }else{
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, like_num, 0)
        }

        XImage.loadImage(image, item.img_url, 1)
        XImage.headImage(head, item.head_pic, 1)

        helper.setText(R.id.text,item.title)
            .setText(R.id.name,item.nick_name)
            .setText(R.id.like_num, item.like_number)
            .addOnClickListener(R.id.like_num)


        // A type of "3" shows the video icon and "1" hides the overlay. Every other value, null
        // included, shows the audio icon.
        if (item.type=="3"){
            helper.setImageResource(R.id.iv_play, R.mipmap.icon_video)
                ?.setVisible(R.id.iv_play,true)
        }else if(item.type=="1") {
            helper.setVisible(R.id.iv_play, false)

        }else{
            helper.setVisible(R.id.iv_play,true)
                ?.setImageResource(R.id.iv_play, R.mipmap.icon_audio)
        }
    }
}
