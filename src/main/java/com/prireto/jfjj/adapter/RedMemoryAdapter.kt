/*
 * Lists video entries from a list supplied at construction, showing title, add time, an optional
 * source line and a thumbnail loaded through XImage.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.VideoListBean
import com.prireto.jfjj.util.XImage

class RedMemoryAdapter(data: ArrayList<VideoListBean>) : BaseQuickAdapter<VideoListBean, BaseViewHolder>(R.layout.red_item, data) {
    override fun convert(helper: BaseViewHolder, item: VideoListBean) {
        val iv_video_index = helper.getView<ImageView>(R.id.iv_video_index)

        helper.setText(R.id.title_tv, item.title)
                .setText(R.id.time, item.add_time)

        // A null or blank source clears time2 instead of leaving a recycled row's old text;
        // otherwise the source is shown after a label prefix.
        if (item.source.isNullOrBlank()) {
            helper.setText(R.id.time2, "")
        } else {
            helper.setText(R.id.time2, "来源:" + item.source)
        }

        XImage.loadImage(iv_video_index, item.video_url_thumb, 1)
    }
}
