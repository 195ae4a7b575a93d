/*
 * Binds each Answer into a consulting_detail_item row whose layout switches on two string flags. A
 * type of "1" shows the top block with the avatar and hides zw; any other type does the reverse.
 * An is_show of "1" shows yjj and zhuiwen together. Clicks on tw, yjj and zhuiwen go to the
 * adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.Answer
import com.prireto.jfjj.util.XImage

class ConsultingDetailAdapter(
    data: ArrayList<Answer>
) :
    BaseQuickAdapter<Answer, BaseViewHolder>(
        R.layout.consulting_detail_item,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: Answer) {
        val wz = helper.getView<TextView>(R.id.zw)
        val zz= helper.getView<ImageView>(R.id.head)

        val info= helper.getView<TextView>(R.id.yjj)
        val zhuiwen= helper.getView<TextView>(R.id.zhuiwen)
        val top= helper.getView<ConstraintLayout>(R.id.top)
        if (item.type=="1") {
            top.visibility = View.VISIBLE
            wz.visibility=View.GONE
            // The avatar loads only in this branch, so rows of another type keep the recycled
            // view's old image, hidden inside top.
            XImage.headImage(zz, item.img_url, 1)
        }else{
            top.visibility = View.GONE
            wz.visibility=View.VISIBLE
        }
        if (item.is_show=="1"){
            info.visibility = View.VISIBLE
            zhuiwen.visibility = View.VISIBLE
        }else{
            info.visibility = View.GONE
            zhuiwen.visibility = View.GONE
        }
        helper.setText(R.id.name,item.name)
            .setText(R.id.hospital_name,item.hospital_name+" "+item.position)
            .setText(R.id.info,item.answer).setText(R.id.time,item.add_time).addOnClickListener(R.id.tw)
        .addOnClickListener(R.id.yjj).addOnClickListener(R.id.zhuiwen)
    }
}
