/*
 * Binds a PLBean parent comment in comment_item, together with a preview of only the first Reply
 * in its reply list. The parent's views (name, comment_info, time, follow_num, tv_del2) and the
 * reply's views (name2, comment_info2, time2, follow_people, tv_del, tv_more) are filled
 * separately. Each like icon is chosen from its own is_like. Each delete button depends on its own
 * author matching the logged-in user. Taps are reported by view id through the child-click
 * listener.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.PLBean
import com.prireto.jfjj.bean.Reply
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage

class CommentAdapter22(data: ArrayList<PLBean>) :
        BaseQuickAdapter<PLBean, BaseViewHolder>(R.layout.comment_item, data) {
    override fun convert(helper: BaseViewHolder, item: PLBean) {
        val head = helper.getView<ImageView>(R.id.head)
        val head2 = helper.getView<ImageView>(R.id.head2)
        val tvHf = helper.getView<TextView>(R.id.follow_people)
        val tvFollow = helper.getView<TextView>(R.id.follow_num)
        val name2 = helper.getView<TextView>(R.id.name2)
        val tvDel = helper.getView<TextView>(R.id.tv_del)
        val tvDel2 = helper.getView<TextView>(R.id.tv_del2)
        val commentInfo2 = helper.getView<TextView>(R.id.comment_info2)
        val time2 = helper.getView<TextView>(R.id.time2)
        val jia = helper.getView<TextView>(R.id.tv_more)
        // The parent's like state is shown on follow_num: icon_zan_n for 0, icon_zan_s for any
        // other value.
        if (item.`is_like`==0){
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, tvFollow, 1)
        }else{
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, tvFollow, 1)
        }
        XImage.headImage(head, item.head_pic, 1)
        helper.setText(R.id.name, item.nick_name)
                .setText(R.id.comment_info, item.comment)
                .setText(R.id.time, item.add_time)
                .setText(R.id.follow_num, item.like_number)
                .addOnClickListener(R.id.hf)
                .addOnClickListener(R.id.follow_num)
                .addOnClickListener(R.id.tv_del2)
        // Only reply[0] is shown. A PLBean with three replies still displays just the first one
        // here.
        if (item.reply.size > 0) {
            val childX: Reply = item.reply[0]
            tvHf.visibility = View.VISIBLE
            commentInfo2.visibility = View.VISIBLE
            val user = LoginUtils.getUser()
            // If getUser() returns null, user?.user_id is null, so a reply with a non-null user_id
            // never gets a visible tv_del.
            if (childX.user_id == user?.user_id){
                tvDel.visibility = View.VISIBLE
            }else{
                tvDel.visibility = View.GONE
            }
            name2.visibility = View.VISIBLE
            time2.visibility = View.VISIBLE
            head2.visibility = View.VISIBLE
            jia.visibility = View.VISIBLE
            // tv_more, tv_del and follow_people belong to the nested reply, while hf, follow_num and tv_del2 belong
            // to the parent comment. The host distinguishes them by view id.
            helper.setText(R.id.name2, childX.nick_name)
                .setText(R.id.comment_info2, childX.comment)
                .setText(R.id.time2, childX.add_time)
                .setText(R.id.follow_people, childX.like_number)
                .addOnClickListener(R.id.tv_more)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.follow_people)
            // The reply's like icon is drawn on follow_people, next to reply[0].like_number.
            if (childX.`is_like`==0){
                DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, tvHf, 1)
            }else{
                DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, tvHf, 1)
            }
            XImage.headImage(head2, childX.head_pic, 1)
        } else {
            // Every reply view made visible above, including tv_del and tv_more, is hidden here.
            // Without this, a recycled holder would keep showing a previous row's reply.
            tvHf.visibility = View.GONE
            commentInfo2.visibility = View.GONE
            time2.visibility = View.GONE
            head2.visibility = View.GONE
            jia.visibility = View.GONE
            name2.visibility = View.GONE
            tvDel.visibility = View.GONE
        }
        // The parent's tv_del2 follows the same rule: it is visible only when item.user_id equals
        // the logged-in user's id.
        val user = LoginUtils.getUser()
        if (item.user_id==user?.user_id){
            tvDel2.visibility = View.VISIBLE
        }else{
            tvDel2.visibility = View.GONE
        }
    }

}
