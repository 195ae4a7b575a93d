/*
 * Lists MessageListBean entries, showing each entry's time, title and description, and shows or
 * hides a dot view based on its status.
 */
package com.prireto.jfjj.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.MessageListBean

class MessageListAdapter(data: ArrayList<MessageListBean>) :
    BaseQuickAdapter<MessageListBean,BaseViewHolder>(R.layout.message_item,data){
    override fun convert(helper: BaseViewHolder, item: MessageListBean) {
        val dot = helper.getView<View>(R.id.d)
        // Only the string "0" shows the dot. Any other status, null included, hides it, because ==
        // compares strings by content.
        if (item.status=="0"){
            dot.visibility =View.VISIBLE
        }else{
            dot.visibility =View.GONE
        }
        helper
            .setText(R.id.time,item.add_time)
            .setText(R.id.hf,item.title)
            .setText(R.id.desc,item.desc)
    }
}
