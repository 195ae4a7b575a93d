/*
 * Binds a card for a recorded post: the cover keeps the post's own aspect ratio, the cover source
 * and overlay icon depend on the post type, and title, author, avatar and like count fill the
 * rest. The like view is registered as a child click for the hosting screen, and its icon sits
 * left of the count according to is_like.
 */
package com.prireto.jfjj.adapter

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.HomeRecordListBean
import com.prireto.jfjj.util.XImage

class HomeRecordListAdapter :
    BaseQuickAdapter<HomeRecordListBean, BaseViewHolder>(R.layout.list_item_home_recordlist) {
    override fun convert(helper: BaseViewHolder, item: HomeRecordListBean) {

        val width = item.width
        val height = item.height

        // Cloning the current constraints, changing only the ratio and applying them back resizes
        // the cover at bind time; without applyTo the new ratio has no effect.
        val root = helper.getView<ConstraintLayout>(R.id.cl_image)
        val constraintSet = ConstraintSet()
        constraintSet.clone(root)
        // A width of "0" falls back to a fixed 1:1.8 ratio; otherwise the raw values form the
        // ratio, e.g. width "720" and height "1280" give "720:1280".
        if (width == "0"){
            constraintSet.setDimensionRatio(
                R.id.iv_logo,
                "1:1.8"
            ) // 长宽比
        }else{
            constraintSet.setDimensionRatio(
                R.id.iv_logo,
                "$width:$height"
            ) // 长宽比
        }

        constraintSet.applyTo(root)
        val iv_logo = helper.getView<SimpleDraweeView>(R.id.iv_logo)
        iv_logo.getContentDescription()
        // Type "3" uses the video thumbnail as cover, with animated images playing automatically,
        // and shows the video icon; other types use img_url.
        if(item.type == "3"){
            val uri = Uri.parse(item.video_thumb)
           var controller = Fresco.newDraweeControllerBuilder() //获取Builder
                .setUri(uri) //在Builder中设置URI
                .setAutoPlayAnimations(true) //设置是否自动播放动画
                .build()
            iv_logo.setController(controller)
            helper.setImageResource(R.id.iv_play,R.mipmap.icon_video)
                ?.setVisible(R.id.iv_play,true)
        }else{
            //图片地址无效时清除旧图片
            try {
                val uri = Uri.parse(item.img_url)
                val controller = Fresco.newDraweeControllerBuilder() //获取Builder
                    .setUri(uri) //在Builder中设置URI
                    .build()
                iv_logo.setController(controller)
            }catch (e:Exception){
                // A null controller leaves the recycled view without the previous row's image.
                iv_logo.setController(null)
            }
            // Type "1" has no overlay icon; every other non-video type shows the audio icon.
            when(item.type){
                "1" -> helper.setVisible(R.id.iv_play,false)
                else -> helper.setVisible(R.id.iv_play,true)
                    ?.setImageResource(R.id.iv_play,R.mipmap.icon_audio)
            }
        }

        helper.setText(R.id.tv_text, item.title)
            ?.setText(R.id.tv_name,item.nick_name)
            ?.setText(R.id.tv_zan, item.like_number)
            ?.addOnClickListener(R.id.tv_zan)

        val iv_head = helper.getView<ImageView>(R.id.iv_heax)!!
        XImage.headImage(iv_head, item.head_pic,
            1)

        val drawable = mContext.resources.getDrawable(R.mipmap.xq_zan_b_s)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val n = mContext.resources.getDrawable(R.mipmap.xq_zan_b_n)
        n.setBounds(0, 0, n.minimumWidth, n.minimumHeight)

        val textView: TextView? = helper.getView(R.id.tv_zan)
        // Same icon pair as the comment adapters but placed to the left of the count; bounds are
        // set above because setCompoundDrawables uses them.
        if (item.is_like == 0) {
            textView?.setCompoundDrawables(n, null, null, null)
        } else {
            textView?.setCompoundDrawables(drawable, null, null, null)
        }
    }


}
