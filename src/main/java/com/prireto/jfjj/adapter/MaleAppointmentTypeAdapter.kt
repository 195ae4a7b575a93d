/*
 * Binds AppointmentTypeBean items to item_appointment_type cards with a name, a date range and a
 * status badge. The badge is chosen from activity_type and apply_status together. Taps on cv_item
 * reach the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.view.View
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AppointmentTypeBean

class MaleAppointmentTypeAdapter(data: ArrayList<AppointmentTypeBean>) :
    BaseQuickAdapter<AppointmentTypeBean,BaseViewHolder>(R.layout.item_appointment_type,data){
    override fun convert(helper: BaseViewHolder, item: AppointmentTypeBean) {
        helper.setText(R.id.tv_name,item.activity_name)
        // This uses the same 10-character cut as the other appointment list, so strings shorter
        // than 10 characters make substring throw.
        val start_time = item.start_time.substring(0, 10)
        val end_time = item.end_time.substring(0, 10)
        helper.setText(R.id.tv_time,"$start_time-$end_time")

        val cv_status = helper.getView<View>(R.id.cv_status) as CardView
        // When activity_type is "1", only apply_status "0" and "2" are mapped, and a "1" sets
        // nothing. Every other activity_type also maps apply_status "1" to the c_FF6600 badge.
        if (item.activity_type.equals("1")){
            if (item.apply_status.equals("0")){
                helper.setText(R.id.tv_status,"已报名")
                cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_4CA668))
            }else if (item.apply_status.equals("2")){
                helper.setText(R.id.tv_status,"已过期")
                cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_CECECE))
            }
        }else{
            // An apply_status that matches no branch leaves the label and colour of a recycled row
            // unchanged.
            if (item.apply_status.equals("0")){
                helper.setText(R.id.tv_status,"已报名")
                cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_4CA668))
            }else if (item.apply_status.equals("1")){
                helper.setText(R.id.tv_status,"已使用")
                cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_FF6600))
            }else if (item.apply_status.equals("2")){
                helper.setText(R.id.tv_status,"已过期")
                cv_status.setCardBackgroundColor(mContext.resources.getColor(R.color.c_CECECE))
            }
        }

        helper.addOnClickListener(R.id.cv_item)
    }
}
