/*
 * Binds appointment activities to item_appointment cards. Glide loads the cover into iv_cover, the
 * name and a start-end range are shown, and activity_status picks the status text and card colour.
 * Taps on cv_item reach the adapter's child-click listener rather than its item-click listener.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AppointmentBean

class MaleAppointmentAdapter(data: ArrayList<AppointmentBean>) :
    BaseQuickAdapter<AppointmentBean,BaseViewHolder>(R.layout.item_appointment,data){
    override fun convert(helper: BaseViewHolder, item: AppointmentBean) {
        Glide.with(mContext).load(item.img_url).into(helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.tv_name,item.activity_name)
        // Keeps the first 10 characters of each time string. A value shorter than 10 characters
        // makes substring throw.
        val start_time = item.start_time.substring(0, 10)
        val end_time = item.end_time.substring(0, 10)
        helper.setText(R.id.tv_time,"$start_time-$end_time")

        val cv_status = helper.getView<View>(R.id.cv_status) as CardView
        // Codes "1" to "4" each set a label and a colour, and codes "3" and "4" share c_CECECE.
        // Any other code sets neither, so the row keeps whatever a recycled holder last showed.
        if (item.activity_status.equals("1")){
            helper.setText(R.id.tv_status,"未开始")
            cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_4CA668))
        }else if (item.activity_status.equals("2")){
            helper.setText(R.id.tv_status,"报名中")
            cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_FF6600))
        }else if (item.activity_status.equals("3")){
            helper.setText(R.id.tv_status,"名额已满")
            cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_CECECE))
        }else if (item.activity_status.equals("4")){
            helper.setText(R.id.tv_status,"已结束")
            cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_CECECE))
        }

        helper.addOnClickListener(R.id.cv_item)
    }
}
