/*
 * Renders growth records. Each row shows the date with the age, the remark, height in cm and
 * weight in kg, plus a grid of the record's images. Tapping an image opens a full-screen preview
 * starting at that image.
 */
package com.prireto.jfjj.adapter

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.RecordListBean
import com.prireto.jfjj.view.MyGridView

class RecordListAdapter : BaseQuickAdapter<RecordListBean, BaseViewHolder>(R.layout.list_item_recordlist) {
    override fun convert(helper: BaseViewHolder, item: RecordListBean) {
        helper.setText(R.id.tv_time, item.record_time + "  " + item.child_age)
                ?.setText(R.id.tv_title, item.remark)
                ?.setText(R.id.tv_height, "身高 " + item.child_height + "cm")
                ?.setText(R.id.tv_weight, "体重 " + item.child_weight + "kg")
                ?.addOnClickListener(R.id.iv_add)

        val mGridView = helper.getView<MyGridView>(R.id.recycler_view)
        // A new grid adapter is created on every bind, so the grid always reflects the record
        // currently bound.
        val record_img_t = RecordList2Adapter(mContext, item.record_img)
        mGridView.adapter = record_img_t
        mGridView.setOnItemClickListener { _, view, position, _ ->
            val photos: ArrayList<ImageInfo> = java.util.ArrayList()
            // The preview list is rebuilt from the record's images at tap time, using each img_src
            // as both the original and the thumbnail URL, and setIndex uses the tapped grid
            // position.
            for (x in 0 until item.record_img!!.size) {
                val photo = ImageInfo()
                photo.originUrl = item.record_img!![x].img_src
                photo.thumbnailUrl = item.record_img!![x].img_src
                photos.add(photo)
            }
            ImagePreview.instance
                    .setContext(mContext)
                    .setIndex(position)
                    .setImageInfoList(photos)
                    .start()
        }
    }
}
