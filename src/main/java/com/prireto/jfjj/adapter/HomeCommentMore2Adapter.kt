/*
 * Binds AccCommentchidBean entries to comment_item2 rows with avatar, nickname, time, like count
 * and comment text. A delete action appears only on the current user's own comments. Like, delete
 * and reply taps go to the adapter's child-click listener, and the like icon switches between two
 * drawables depending on is_like.
 */
package com.prireto.jfjj.adapter

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AccCommentchidBean
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage

class HomeCommentMore2Adapter : BaseQuickAdapter<AccCommentchidBean, BaseViewHolder>(R.layout.comment_item2) {
    /**
     * Read once when the adapter is created, so rows bound later compare against this value even
     * if the stored user_id changes.
     */
    var user_id:String? = PreferenceUtils.getString("user_id")


    override fun convert(helper: BaseViewHolder, item: AccCommentchidBean) {

        // setVisible switches between visible and invisible, so tv_del keeps its space in the row.
        // Both branches run on every bind because holders are reused across commenters.
        if (user_id == item!!.user_id ){
            helper!!.setVisible(R.id.tv_del,true)
        }
        else
        {
            helper!!.setVisible(R.id.tv_del,false)
        }

        val iv_image = helper!!.getView<ImageView>(2131296812)

        XImage.loadImage(iv_image, item!!.head_pic, 1)
        helper!!.setText(R.id.title, item!!.nick_name)
            .setText(R.id.time, item.add_time)
            .addOnClickListener(R.id.tv_zan)
            .addOnClickListener(R.id.tv_del)
            .addOnClickListener(R.id.tv_huifu)
            .setText(R.id.tv_zan,item.like_number)
        val name = item.replay_name

        // With an empty replay_name the comment is shown as plain text. Otherwise the name and the
        // comment are HTML-escaped before Html.fromHtml, so markup in user text shows literally.
        // For example, a name a<b appears as a green @a<b ahead of the comment.
        if (name.isEmpty())
        helper.setText(R.id.comment_info, item.comment)
        else
            helper.setText(R.id.comment_info, Html.fromHtml("<font color=\"#4CA668\"> @${TextUtils.htmlEncode(item.replay_name)} </font>${TextUtils.htmlEncode("${item.comment}")}"))

        val drawable: Drawable = mContext.resources.getDrawable(R.mipmap.xq_zan_b_s)
        // setCompoundDrawables uses whatever bounds a drawable already has, so each icon is sized
        // to its minimum width and height first. Both drawables are loaded again on every bind.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())

        val drawable2: Drawable = mContext.resources.getDrawable(R.mipmap.xq_zan_b_n)
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight())


        val zan = helper.getView<TextView>(R.id.tv_zan)

        // is_like 0 puts the unliked icon above the count, and any other value puts the liked icon
        // there.
        if (item.is_like == 0){
            zan?.setCompoundDrawables(null,drawable2, null, null)
        }else  zan?.setCompoundDrawables(null,drawable, null, null)


    }
}
