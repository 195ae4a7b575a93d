/*
 * Binds each search result to a row with its title, intro and add time, and loads its article
 * image through XImage.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AccompanySearchBean
import com.prireto.jfjj.util.XImage

class AccompanySearchAdapter : BaseQuickAdapter<AccompanySearchBean, BaseViewHolder>(R.layout.list_item_accompany_search) {
    override fun convert(helper: BaseViewHolder, item: AccompanySearchBean) {
        helper.setText(R.id.tv_1,item.article_title)?.setText(R.id.tv_2,item.article_intro)?.setText(R.id.tv_3,item.add_time)
        val iv_goods=helper.getView<ImageView>(R.id.iv_goods)
        // article_img must be non-null here, because the !! throws for a result without an image.
        XImage.loadImage(iv_goods, item.article_img!!, 1)
    }
}
