/*
 * Shows each TpoicChildBean title with a leading "#" (title "abc" becomes "#abc"); built without
 * data, the adapter starts with an empty list.
 */
package com.prireto.jfjj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.TpoicChildBean

class TopicChildAdapter(): BaseQuickAdapter<TpoicChildBean, BaseViewHolder>(R.layout.list_item_topic){

    override fun convert(helper: BaseViewHolder, item: TpoicChildBean) {
        helper.setText(R.id.tv_1,"#"+item.title)
    }

}
