/*
 * Binds each comment row: avatar, name, time, like count and like icon, plus a delete button shown
 * only when the comment's author matches the user id read at construction. Like, delete and reply
 * clicks are registered as child clicks, so the hosting screen's item-child listener handles them.
 */
package com.prireto.jfjj.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.HomeComment2Bean
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage

class HomeCommentMoreAdapter :
    BaseQuickAdapter<HomeComment2Bean, BaseViewHolder>(R.layout.comment_item2) {
    /**
     * Read once in init from preferences, so a later change of logged-in user is only seen by a
     * new adapter instance.
     */
    var user_id: String? = ""

init {
    user_id = PreferenceUtils.getString ("user_id")
}

    override fun convert(helper: BaseViewHolder, item: HomeComment2Bean) {
        if (user_id == item.user_id){
            helper.setVisible(R.id.tv_del,true)
        }else{
            helper.setVisible(R.id.tv_del,false)
        }

        val imageView = helper.getView<ImageView>(R.id.head_img)!!
        XImage.loadImage(imageView,item.head_pic,1)

        helper.setText(R.id.nick_name,item.nick_name)
            ?.setText(R.id.time,item.add_time)
            ?.addOnClickListener(R.id.tv_zan)
            ?.addOnClickListener(R.id.tv_del)
            ?.addOnClickListener(R.id.tv_huifu)
            ?.setText(R.id.tv_zan,item.like_number)
        // An empty reply_name shows the comment as plain text; otherwise a coloured "@name" prefix
        // is added, with name and comment HTML-escaped so markup typed by users shows literally.
        if (item.reply_name.isEmpty()){
            helper.setText(R.id.comment_info,item.comment)
        }else{
            helper.setText(
                R.id.comment_info,
                Html.fromHtml(
                  "<font color=\"#4CA668\"> @" + TextUtils.htmlEncode(item.reply_name) + " </font>" + TextUtils.htmlEncode(item.comment.toString())
            )
            )
        }
        val drawable = mContext.resources.getDrawable(R.mipmap.xq_zan_b_s)
        // setCompoundDrawables draws with the drawable's own bounds, so both icons get their
        // intrinsic size here; without bounds they would not appear.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val n = mContext.resources.getDrawable(R.mipmap.xq_zan_b_n)
        n.setBounds(0, 0, n.minimumWidth, n.minimumHeight)

        val textView: TextView? = helper.getView(R.id.tv_zan)
        // is_like 0 shows the unliked icon above the count; any other value shows the liked icon.
        if (item.is_like == 0) {
            textView?.setCompoundDrawables(null, n, null, null)
        } else {
            textView?.setCompoundDrawables(null, drawable, null, null)
        }
    }


}
