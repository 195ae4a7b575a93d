/*
 * Binds each BookListBean to the book2_item layout: it loads img_url into the image view through
 * XImage and fills the name and add_time text fields; the row has no click handling.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.BookListBean
import com.prireto.jfjj.util.XImage

class BookListAdapter(data: ArrayList<BookListBean>) : BaseQuickAdapter<BookListBean, BaseViewHolder>(R.layout.book2_item, data) {

    override fun convert(helper: BaseViewHolder, item: BookListBean) {
        val view = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(view, item.img_url, 1)
        helper.setText(R.id.desc, item.name).setText(R.id.time, item.add_time)
    }


}
