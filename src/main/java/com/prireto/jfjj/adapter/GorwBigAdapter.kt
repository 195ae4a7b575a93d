/*
 * Binds GorwBigBean records to list_item_gorwbig rows with date, title and content text. At most
 * one picture is shown, the first entry of event_img.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.GorwBigBean
import com.prireto.jfjj.util.XImage

/**
 * Built with no initial list, so the data has to be supplied later through the base adapter.
 */
class GorwBigAdapter : BaseQuickAdapter<GorwBigBean, BaseViewHolder>(R.layout.list_item_gorwbig) {
    override fun convert(helper: BaseViewHolder, item: GorwBigBean) {
        helper.setText(R.id.tv_date, item.add_time)
            .setText(R.id.tv_grow_title, item.record_title)
            .setText(R.id.tv_Content, item.content)
        val eventImg = item.event_img
        // In BaseViewHolder.setGone the flag means visible. A null or empty event_img therefore
        // hides imageView, and a non-empty one shows only eventImg[0].
        if (eventImg != null) {
            if (eventImg.isNotEmpty()) {
                helper.setGone(R.id.imageView, true)
                val imageView = helper.getView<ImageView>(R.id.imageView)
                XImage.loadImage(imageView,eventImg[0].img_src,1)
            } else{
                helper.setGone(R.id.imageView, false)
            }
        } else {
            helper.setGone(R.id.imageView, false)
        }
    }
}
