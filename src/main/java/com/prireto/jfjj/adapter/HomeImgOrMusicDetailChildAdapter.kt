/*
 * Binds one reply row inside a comment's nested list: avatar, name, text, time and like count,
 * with the like icon chosen from is_like. The like view is registered as a child click so the
 * parent adapter's listener can send the like request for this row.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.util.XImage

class HomeImgOrMusicDetailChildAdapter :
    BaseQuickAdapter<CommentHomeBean.ReplyBean, BaseViewHolder>(R.layout.list_item_home_img_music_child) {
    override fun convert(helper: BaseViewHolder, item: CommentHomeBean.ReplyBean) {
        helper.addOnClickListener(R.id.tv_zan)
        val head_img = helper.getView<ImageView>(R.id.iv_head_img)!!
        XImage.headImage(head_img, item.head_pic, 1)
        helper.setText(R.id.tv_name, item.nick_name)
            ?.setText(R.id.textView2, item.comment)
            ?.setText(R.id.tv_zan, item.like_number)
            ?.setText(R.id.tv_time, item.add_time)
        // Bounds are set because setCompoundDrawables uses them; is_like 0 shows the unliked icon
        // above the count, any other value the liked one.
        val drawable = mContext.resources.getDrawable(R.mipmap.xq_zan_b_s)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val n = mContext.resources.getDrawable(R.mipmap.xq_zan_b_n)
        n.setBounds(0, 0, n.minimumWidth, n.minimumHeight)

        val textView: TextView? = helper.getView(R.id.tv_zan)
        if (item.is_like == 0) {
            textView?.setCompoundDrawables(null, n, null, null)
        } else {
            textView?.setCompoundDrawables(null, drawable, null, null)
        }
    }

}
