/*
 * Binds each BookCommentBean into a comment_item row: the top-level comment, plus at most the
 * first entry of its reply list in a second block of views. The reply block is shown or hidden as
 * a whole depending on whether reply is empty. Each delete view depends on its own is_delete flag,
 * and the comment and reply like icons switch independently. Clicks on like, reply and delete
 * views are only registered here and go to the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.BookCommentBean
import com.prireto.jfjj.R
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.XImage

/**
 * 书籍评论
 */
class CommentBookAdapter(
    data: ArrayList<BookCommentBean>
) :
    BaseQuickAdapter<BookCommentBean, BaseViewHolder>(
        R.layout.comment_item,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: BookCommentBean) {
        val neck = helper.getView<ImageView>(R.id.head)
        val neck2 = helper.getView<ImageView>(R.id.head2)
        val neckPeople = helper.getView<TextView>(R.id.follow_people)
        val neckNum = helper.getView<TextView>(R.id.follow_num)
        val tvName2 = helper.getView<TextView>(R.id.name2)
        val tvInfo2 = helper.getView<TextView>(R.id.comment_info2)
        val tvTime2 = helper.getView<TextView>(R.id.time2)
        val hf = helper.getView<TextView>(2131296448)
        val del = helper.getView<TextView>(R.id.tv_del2)
        val delreply = helper.getView<TextView>(R.id.tv_del)
        // The like icon is drawn on follow_num, the same view that shows the comment's like count.
        if (item.is_like==0) {
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, neckNum,1)
        }else{
            DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, neckNum,1)
        }
        XImage.headImage(neck,item.head_pic,1)
        helper.setText(R.id.name,item.nick_name)
            .setText(R.id.comment_info,item.comment)
            .setText(R.id.time,item.add_time)
            .setText(R.id.follow_num,item.like_number).addOnClickListener(R.id.hf).addOnClickListener(R.id.follow_num)
        .addOnClickListener(R.id.tv_del2)
        // The comment's is_delete is compared with the number 1, while the reply's is compared
        // with the string "1".
        if (item.is_delete==1){
            del.visibility = View.VISIBLE
        }else{
            del.visibility = View.GONE
        }
        // Only reply[0] is displayed; any further replies are not shown in this row.
        if (item.reply.size > 0) {
            val reply = item.reply[0]
            neckPeople.visibility =  View.VISIBLE
            tvInfo2.visibility =  View.VISIBLE
            if (reply.is_delete=="1"){
                delreply.visibility = View.VISIBLE
            }else{
                delreply.visibility = View.GONE
            }
            tvName2.visibility =  View.VISIBLE
            tvTime2.visibility =  View.VISIBLE
            neck2.visibility =  View.VISIBLE
            hf.visibility =  View.VISIBLE
            helper.setText(R.id.name2,reply.nick_name).setText(R.id.comment_info2,reply.comment)
                .setText(R.id.time2,reply.add_time).setText(R.id.follow_people,reply.like_number).addOnClickListener(2131296448).addOnClickListener(R.id.follow_people)
                .addOnClickListener(R.id.tv_del)
            if (reply.is_like==0) {
                DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_n, neckPeople,1)
            }else{
                DrawableUtils.setTextImage(mContext, R.mipmap.icon_zan_s, neckPeople,1)
            }
            XImage.headImage(neck2,reply.head_pic,1)

        } else {
            // Every reply view is hidden, including delreply, so a recycled row that last showed a
            // reply shows none of it for a comment without replies.
            neckPeople.visibility =  View.GONE
            tvInfo2.visibility =  View.GONE
            tvTime2.visibility =  View.GONE
            neck2.visibility =  View.GONE
            hf.visibility =  View.GONE
            tvName2.visibility =  View.GONE
            delreply.visibility = View.GONE
        }

    }
}
