/*
 * Binds one reply under a comment, with avatar, name, text, like count, time and a like icon
 * chosen from is_like, in the same layout pattern as the comment row in AccDetailAdapter. Only the
 * like view is registered for child clicks, and AccDetailAdapter answers those by posting a like
 * for this reply's id.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AccDetailsCommentBean
import com.prireto.jfjj.util.XImage

class AccDetailsChildAdapter : BaseQuickAdapter<AccDetailsCommentBean.ChildBean, BaseViewHolder>(R.layout.list_item_home_img_music_child) {
    override fun convert(helper: BaseViewHolder, item: AccDetailsCommentBean.ChildBean) {
        // Without this registration the child click listener that AccDetailAdapter sets never
        // receives taps on the like view.
        helper.addOnClickListener(R.id.tv_zan)
        val mImageHead = helper.getView<ImageView>(R.id.image)
        XImage.headImage(mImageHead, item.head_pic, 1)
        helper.setText(R.id.tv_name, item.nick_name)?.setText(R.id.textView2, item.comment)
                ?.setText(R.id.tv_zan, item.like_number)?.setText(R.id.textView5, item.add_time)
        //是否已点赞
        val b_s = mContext.getResources().getDrawable(R.mipmap.xq_zan_b_s)
        // 这一步必须要做,否则不会显示.
        b_s.setBounds(0, 0, b_s.minimumWidth, b_s.minimumHeight)
        //如果是黑色的图片，点击,
        val b_p = mContext.getResources().getDrawable(R.mipmap.xq_zan_b_n)
        // 这一步必须要做,否则不会显示.
        b_p.setBounds(0, 0, b_p.minimumWidth, b_p.minimumHeight)
        val tv_zan = helper.getView<TextView>(R.id.tv_zan)
        // A value of 0 shows the xq_zan_b_n icon, and anything else shows xq_zan_b_s.
        if (item.is_like == 0) {
            // 设置图片
            tv_zan?.setCompoundDrawables(null, b_p, null, null)
        } else {
            // 设置图片
            tv_zan?.setCompoundDrawables(null, b_s, null, null)
        }

    }
}
