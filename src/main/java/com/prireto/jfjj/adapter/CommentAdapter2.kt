/*
 * Renders one Reply per row in comment_item2: avatar, name, time, like count and the comment text.
 * When reply_name is present, the text is prefixed with a green "@name". tv_del appears only on
 * the logged-in user's own replies. tv_zan, tv_huifu and tv_del are reported by id to the
 * child-click listener.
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
import com.prireto.jfjj.Reply
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage

class CommentAdapter2(data: ArrayList<Reply>) :
        BaseQuickAdapter<Reply, BaseViewHolder>(R.layout.comment_item2, data) {
    override fun convert(helper: BaseViewHolder, item: Reply) {
        val head = helper.getView<ImageView>(R.id.head)
        val tvZan = helper.getView<TextView>(R.id.tv_zan)
        val tvDel = helper.getView<TextView>(R.id.tv_del)
        val user = LoginUtils.getUser()
        // If no user is logged in, user?.user_id is null, so a reply with a non-null user_id keeps
        // tv_del hidden.
        if (item.user_id==user?.user_id){
            tvDel.visibility= View.VISIBLE
        }else{
            tvDel.visibility= View.GONE
        }

        val commentInfo = helper.getView<TextView>(R.id.comment_info)
        var text = ""
        // A null or blank reply_name leaves the comment as it is. Otherwise "@" and the name are
        // prepended with no separator, so a name "ab" with comment "cd" becomes "@abcd".
        if (item.reply_name.isNullOrBlank()) {
            text = item.comment
        } else {
            text = "@" + item.reply_name + item.comment
        }
        val buffer = SpannableStringBuilder(text)
        //设置文字的前景色为绿色
        val blueSpan = ForegroundColorSpan(Color.parseColor("#4CA668"))
        if (!item.reply_name.isNullOrBlank()) {
            // The span runs from 0 to the name length plus 1, which covers the "@" and the name.
            // For "@abcd" that is indices 0 to 3, colouring "@ab". Because the span is
            // EXCLUSIVE_EXCLUSIVE, text inserted at its edges is not coloured.
            buffer.setSpan(
                    blueSpan,
                    0,
                    item.reply_name!!.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        commentInfo.text = buffer
        // An is_like of 0 draws icon_zan_n on tv_zan. Any nonzero value draws icon_zan_s.
        if (item.`is_like`==0){
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, tvZan!!, 1)
        }else{
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, tvZan!!, 1)
        }
        XImage.headImage(head, item.head_pic, 1)
        helper.setText(R.id.name, item.nick_name)
                .setText(R.id.time, item.add_time)
                .setText(R.id.tv_zan, item.like_number)
                .addOnClickListener(R.id.tv_zan)
                .addOnClickListener(R.id.tv_huifu)
                .addOnClickListener(R.id.tv_del)
    }

}
