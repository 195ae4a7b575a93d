/*
 * Renders FollowListBean rows with title, time and a check image. The item's edit flag decides
 * whether the check shows, and its state flag decides which icon it draws. Taps on the check are
 * reported to the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.FollowListBean

import java.util.ArrayList

class FollowAdapter(data:ArrayList<FollowListBean>):BaseQuickAdapter<FollowListBean, BaseViewHolder>(R.layout.follow_item,data) {
    override fun convert(helper: BaseViewHolder, item: FollowListBean) {
        val check = helper.getView<ImageView>(R.id.check)
         // edit 0 hides the check, and any other value shows it.
         if(item.edit==0){
             check.visibility = View.GONE
         }else{
             check.visibility = View.VISIBLE
         }
        // state 1 draws the selected radio icon and every other value the unselected one. The icon
        // is set even while the check is hidden.
        if(item.state==1){
            check.setImageResource(R.mipmap.radio_s2)
        }else{
            check.setImageResource(R.mipmap.radio_n2)
        }
          helper!!.apply {

            setText(R.id.tv_Content,item.title)
              setText(R.id.time,item.add_time)
              addOnClickListener(R.id.check)
          }
    }
}
