/*
 * Draws one cell per string in a sign-in grid, choosing between a text label and the iv_bq image
 * based on the string's value.
 */
package com.prireto.jfjj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R

class SignInAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_item_signin) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // "0" keeps tv_1 visible but empty, "-1" shows only iv_bq, and any other string is shown
        // as text with iv_bq removed.
        if("0" == item){
            helper.setText(R.id.tv_1, "")
                    ?.setGone(R.id.tv_1, true)
                    ?.setGone(R.id.iv_bq, false)
        }else if("-1" == item){
            helper.setGone(R.id.tv_1, false)
                    ?.setGone(R.id.iv_bq, true)
        }else{
            helper.setText(R.id.tv_1, item)
                    ?.setGone(R.id.tv_1, true)
                    ?.setGone(R.id.iv_bq, false)
        }
    }
}
