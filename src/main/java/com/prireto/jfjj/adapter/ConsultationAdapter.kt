/*
 * Binds each ConsultationBean into a consultation_item row: its title and time, the zt marker only
 * when is_solve is "1", and the num999 indicator only when is_view is "0".
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ConsultationBean

class ConsultationAdapter(
    data: ArrayList<ConsultationBean>
) :
    BaseQuickAdapter<ConsultationBean, BaseViewHolder>(
        R.layout.consultation_item,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: ConsultationBean) {
        val zt = helper.getView<TextView>(R.id.zt)
        val num= helper.getView<View>(R.id.num999)


        if (item.is_solve=="1"){
            zt.visibility=View.VISIBLE
        }else{
            zt.visibility=View.GONE
        }
        // Any other is_view value, including null, hides the indicator.
        if (item.is_view=="0"){
            num.visibility=View.VISIBLE
        }else{
            num.visibility=View.GONE
        }
        helper.setText(R.id.text,item.title).setText(R.id.time,item.add_time)
    }
}
