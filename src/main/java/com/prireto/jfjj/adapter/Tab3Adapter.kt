/*
 * Binds each ProblemsListBean to a tab3_item row, loading img_url into head_img through
 * XImage.headImage and filling five text views from the bean's fields.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.util.XImage

class Tab3Adapter(data:ArrayList<ProblemsListBean>): BaseQuickAdapter<ProblemsListBean, BaseViewHolder>(R.layout.tab3_item,data){


    override fun convert(helper: BaseViewHolder, item: ProblemsListBean) {
        val head = helper.getView<ImageView>(R.id.head_img)

        XImage.headImage(head,item.img_url,1)

        // setText returns the holder, so the calls chain; hospital_name and position share one
        // text view joined by four spaces, so "A" and "B" show as "A    B".
        helper.setText(R.id.username,item.name)
                .setText(R.id.hospital_name,item.hospital_name+"    "+item.position)
                .setText(R.id.desc,item.content)

                .setText(R.id.tv_info,item.answer)
                .setText(R.id.time,item.add_time)
                .setText(R.id.ck,item.click_count)
    }

}
