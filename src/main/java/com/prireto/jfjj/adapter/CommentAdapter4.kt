/*
 * Binds each Comment2BeanX into a comment_item2 row: avatar, name, time, like count and comment
 * text. When the comment has a reply name, the text is prefixed with a coloured @-mention. The
 * delete view shows only for the logged-in user's own comments. Clicks on like, reply and delete
 * are only registered here and go to the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Comment2BeanX
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage

class CommentAdapter4(
    data: ArrayList<Comment2BeanX>
) :
    BaseQuickAdapter<Comment2BeanX, BaseViewHolder>(
        R.layout.comment_item2,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: Comment2BeanX) {
        val neck = helper.getView<ImageView>(R.id.head)
        val data=item
        val zan = helper.getView<TextView>(R.id.tv_zan)
        val del = helper.getView<TextView>(R.id.tv_del)
        // With no logged-in user the ?. call yields null, so a non-null user_id never matches.
        // Both branches set visibility because recycled rows keep the state of their previous
        // item.
        if (item.user_id==LoginUtils.getUser()?.user_id){
            del.visibility=View.VISIBLE
        }else{
            del.visibility=View.GONE
        }

        val comment2 = helper.getView<TextView>(R.id.comment_info)
        if (data.reply_name==null||data.reply_name.isBlank() ){
            comment2.text=data.comment
        }else{
            val huifustr="@"+data.reply_name+data.comment
            val style = SpannableStringBuilder(huifustr)
            // The span runs from 0 to reply_name.length + 1 to cover the "@" plus the name only;
            // for reply_name "Ann" and comment "hi" the text is "@Annhi" and indices 0 to 3 are
            // coloured.
            style.setSpan(
                ForegroundColorSpan(Color.parseColor("#B1732A")),
                0,
                data.reply_name.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            comment2.text=style

        }

        // Any is_like other than 0 is drawn as liked.
        if (data.is_like==0) {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, zan!!, 1)
        }else{
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, zan!!, 1)
        }

        XImage.headImage(neck,data.head_pic,1)
        // tv_zan carries both the like icon set above and like_number as its text.
        helper.setText(R.id.name,item.nick_name)
            .setText(R.id.time,item.add_time).setText(R.id.tv_zan,item.like_number).addOnClickListener(R.id.tv_zan)
        .addOnClickListener(R.id.tv_huifu).addOnClickListener(R.id.tv_del)
    }
}
