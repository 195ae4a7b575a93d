/*
 * Binds a Comment2Bean as a parent comment and, when _child is non-empty, a preview of only its
 * first child in the same row. Both levels choose their like drawable from is_like. Each level
 * shows its delete button only when its author's user_id matches the logged-in user's. Every view
 * that can be hidden is set explicitly in both branches, because holders are recycled. Taps are
 * reported by view id to the adapter's child-click listener, and the parent and the child use
 * different ids.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage

class CommentAdapter(data: ArrayList<Comment2Bean>) :
    BaseQuickAdapter<Comment2Bean, BaseViewHolder>(R.layout.comment_item, data) {
    override fun convert(helper: BaseViewHolder, item: Comment2Bean) {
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
        // An is_like of 0 draws icon_zan_n on follow_num. Any other value draws icon_zan_s.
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
        // Only _child[0] is rendered here. Any further children are not displayed by this adapter.
        if (item._child.size > 0) {
            val childX = item._child[0]
            tvHf.visibility = View.VISIBLE
            commentInfo2.visibility = View.VISIBLE
            val user = LoginUtils.getUser()
            // If getUser() returns null, the right side becomes null, so a non-null child user_id
            // never matches and tv_del stays hidden.
            if (childX.user_id == user?.user_id){
                tvDel.visibility = View.VISIBLE
            }else{
                tvDel.visibility = View.GONE
            }
            name2.visibility = View.VISIBLE
            time2.visibility = View.VISIBLE
            head2.visibility = View.VISIBLE
            jia.visibility = View.VISIBLE
            // Reply views get their own click ids (tv_more, tv_del, follow_people), separate from hf and tv_del2 on
            // the parent, so the host can tell which level was tapped.
            helper.setText(R.id.name2, childX.nick_name)
                .setText(R.id.comment_info2, childX.comment)
                .setText(R.id.time2, childX.add_time)
                .setText(R.id.follow_people, childX.like_number)
                .addOnClickListener(R.id.tv_more)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.follow_people)
            // The child's like icon goes on follow_people, which also shows the child's
            // like_number.
            if (childX.`is_like`==0){
                DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, tvHf, 1)
            }else{
                DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, tvHf, 1)
            }
            XImage.headImage(head2, childX.head_pic, 1)
        } else {
            // This branch hides every view the other branch makes visible. Without it, a recycled
            // row could still show the previous comment's child. The texts themselves are not
            // cleared.
            tvHf.visibility = View.GONE
            commentInfo2.visibility = View.GONE
            time2.visibility = View.GONE
            head2.visibility = View.GONE
            jia.visibility = View.GONE
            name2.visibility = View.GONE
            tvDel.visibility = View.GONE
        }
        // The same null rule applies to the parent's tv_del2: when nobody is logged in, a non-null
        // author id hides it.
        val user = LoginUtils.getUser()
        if (item.user_id==user?.user_id){
            tvDel2.visibility = View.VISIBLE
        }else{
            tvDel2.visibility = View.GONE
        }
    }

}
