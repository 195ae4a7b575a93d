/*
 * Binds each BookList1 to the book_item2 layout: it loads img_url into the image view through
 * XImage and fills the name, add_time and author text fields, with no click handling of its own.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.BookList1
import com.prireto.jfjj.util.XImage

class Book2Adapter(data: ArrayList<BookList1>) : BaseQuickAdapter<BookList1, BaseViewHolder>(R.layout.book_item2, data) {
    override fun convert(helper: BaseViewHolder, item: BookList1) {
        val view = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(view, item.img_url, 1)
        helper.setText(R.id.desc, item.name).setText(R.id.time, item.add_time).setText(R.id.author, item.author)
    }
}
