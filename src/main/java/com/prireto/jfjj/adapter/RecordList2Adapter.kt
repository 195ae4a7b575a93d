/*
 * Adapts a record's photo list for a grid. The count is zero for a null list, and each cell is one
 * 80dp-tall, center-cropped image loaded from img_src.
 */
package com.prireto.jfjj.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.prireto.jfjj.bean.RecordListBean
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.XImage

/** The photos of one height and weight record, for its grid; none when the record has none. */
class RecordList2Adapter(private val context: Context, private val list: List<RecordListBean.RecordImg>?) : BaseAdapter() {
    /**
     * A null list gives zero cells, so no position is asked for.
     */
    override fun getCount(): Int = list?.size ?: 0

    override fun getItem(position: Int): Any? = list?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as it is; only a new view gets its scale type and
        // height set, once, at creation.
        val image = convertView as? ImageView ?: ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyUtils.dip2px(context, 80f))
        }
        XImage.loadImage(image, list?.get(position)?.img_src, 1)
        return image
    }
}
