/*
 * Binds each Testbean to a text_list_item row through views found by literal ids: title and the
 * click count with the suffix "浏览过" ("viewed") go to two text views, and img_url to the image.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Testbean
import com.prireto.jfjj.util.XImage

class TestListAdapter(data:ArrayList<Testbean>): BaseQuickAdapter<Testbean, BaseViewHolder>(R.layout.text_list_item,data) {

    override fun convert(helper: BaseViewHolder, item: Testbean) {

        helper.setText(2131297117,item.title)
            .setText(2131297140,item.click_count+"浏览过")

        val image = helper.getView<ImageView>(2131296825)
        XImage.loadImage(image,item.img_url,1)
    }
}
