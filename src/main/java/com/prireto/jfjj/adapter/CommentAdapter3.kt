/*
 * Renders one Comment2BeanX per row in comment_item2. When replay_name is present, the text is
 * shown as a green "@name" followed by the comment. tv_del shows only for the logged-in user's own
 * entries, and the like icon follows is_like. Taps on tv_zan, tv_huifu and tv_del are reported by
 * id to the child-click listener.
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

class CommentAdapter3(data: ArrayList<Comment2BeanX>) :
        BaseQuickAdapter<Comment2BeanX, BaseViewHolder>(R.layout.comment_item2, data) {
    override fun convert(helper: BaseViewHolder, item: Comment2BeanX) {
        val head = helper.getView<ImageView>(R.id.head)
        val tvZan = helper.getView<TextView>(R.id.tv_zan)
        val tvDel = helper.getView<TextView>(R.id.tv_del)
        val user = LoginUtils.getUser()
        // If no user is logged in, the comparison is against null, so an entry with a non-null
        // user_id keeps tv_del hidden.
        if (item.user_id==user?.user_id){
            tvDel.visibility= View.VISIBLE
        }else{
            tvDel.visibility= View.GONE
        }
        val commentInfo = helper.getView<TextView>(R.id.comment_info)
        // A null or blank replay_name sets the plain comment with no span.
        if (item.replay_name.isNullOrBlank()){
            commentInfo.text = item.comment
        }else{
            // The name and the comment are joined directly, so "ab" and "cd" give "@abcd".
            val text = "@" +item.replay_name + item.comment
            val buffer = SpannableStringBuilder(text)
            //设置文字的前景色为绿色
            val blueSpan = ForegroundColorSpan(Color.parseColor("#4CA668"))
            // The span covers indices 0 to replay_name length plus 1, that is the "@" and the
            // name: 0 to 3 for "ab". EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
            // inserted at either edge.
            buffer.setSpan(
                    blueSpan,
                    0,
                    item.replay_name!!.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            commentInfo.text = buffer
        }

        // An is_like of 0 shows icon_zan_n on tv_zan. Any other value shows icon_zan_s.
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
