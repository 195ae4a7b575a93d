/*
 * Renders vaccine rows: name, dose label and message are always set, then vaccine_status restyles
 * the clock icon, message color and button, and each handled status resets them because holders
 * are reused.
 */
package com.prireto.jfjj.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.VaccineListBean

class VaccineListAdapter():  BaseQuickAdapter<VaccineListBean, BaseViewHolder>(R.layout.list_item_vaccine_list) {

    override fun convert(helper: BaseViewHolder, item: VaccineListBean) {
        helper.setText(R.id.tv_vaccine_name,item.vaccine_name)
            ?.setText(R.id.tv_vaccine_num,"( 第"+item.vaccine_num+"剂)")
            ?.setText(R.id.tv_tab_msg,item.vaccine_msg)

        // Values other than 0 to 3 leave these views as the holder's previous row set them.
        when(item.vaccine_status){
            // Status 0: clock hidden, grey message, button "未接种" (not vaccinated) on bg_z_2.
            0->{
                helper.setGone(R.id.iv_time, false)?.setTextColor(R.id.tv_tab_msg,Color.parseColor("#7d7e80"))
                    ?.setText(R.id.tv_btn,"未接种")
                    ?.setTextColor(R.id.tv_btn, Color.parseColor("#7D7E80"))
                    ?.setTextColor(R.id.tv_btn,Color.parseColor("#47C586"))
                    ?.setBackgroundRes(R.id.tv_btn,R.drawable.bg_z_2)
            }
            // Status 1: same grey look as 0, but the button reads "已接种" (vaccinated) on bg_z_3.
            1->{
                    helper.setGone(R.id.iv_time, false)?.setTextColor(R.id.tv_tab_msg,Color.parseColor("#7d7e80"))
                    ?.setText(R.id.tv_btn,"已接种")
                    ?.setTextColor(R.id.tv_btn, Color.parseColor("#7D7E80"))
                    ?.setBackgroundRes(R.id.tv_btn,R.drawable.bg_z_3)
            }
            // Statuses 2 and 3 show the clock with time_y or time_g and tint the message and
            // button orange or green, both with "未接种".
            2->{
                helper.setGone(R.id.iv_time, true)?.setImageResource(R.id.iv_time,R.mipmap.time_y)
                    ?.setTextColor(R.id.tv_tab_msg,Color.parseColor("#FFA200"))
                    ?.setText(R.id.tv_btn,"未接种")
                    ?.setTextColor(R.id.tv_btn, Color.parseColor("#FFA200"))
                    ?.setBackgroundRes(R.id.tv_btn,R.drawable.bg_z_1)
            }
            3->{
                helper.setGone(R.id.iv_time, true)?.setImageResource(R.id.iv_time,R.mipmap.time_g)
                    ?.setTextColor(R.id.tv_tab_msg,Color.parseColor("#47C586"))
                    ?.setText(R.id.tv_btn,"未接种")
                    ?.setTextColor(R.id.tv_btn, Color.parseColor("#47C586"))
                    ?.setBackgroundRes(R.id.tv_btn,R.drawable.bg_z_2)
            }
        }

    }

}
