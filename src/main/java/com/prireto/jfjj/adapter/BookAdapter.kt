/*
 * Binds each BookList1 to the book_item layout: it loads img_url into the image view through
 * XImage and shows only the book's name as the description text.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.BookList1
import com.prireto.jfjj.util.XImage

class BookAdapter(data: ArrayList<BookList1>) :
    BaseQuickAdapter<BookList1, BaseViewHolder>(R.layout.book_item, data) {

    override fun convert(helper: BaseViewHolder, item: BookList1) {
        val view = helper.getView<ImageView>(R.id.image)
        XImage.loadImage(view, item.img_url, 1)
        helper.setText(R.id.desc, item.name)
    }


}
