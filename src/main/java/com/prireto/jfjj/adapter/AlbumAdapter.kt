package com.prireto.jfjj.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.prireto.jfjj.R
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.XImage

/**
 * The picked pictures of a post or record (shown from compressPath), followed by an "add" tile at
 * position == list size while fewer than MAX_COUNT are picked. Each picture has a delete mark whose
 * tap goes to OnItemClickListener with the picture's position; taps on the cells themselves go to
 * the grid's own item click listener. The adapter shows the host's list itself, so the host's
 * changes show after notifyDataSetChanged() or bindList().
 */
class AlbumAdapter(private val context: Context, private var list: MutableList<LocalMedia>?) : BaseAdapter() {
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun bindList(list: MutableList<LocalMedia>?) {
        this.list = list
        notifyDataSetChanged()
    }

    private fun size(): Int = list?.size ?: 0

    override fun getCount(): Int = if (size() < MAX_COUNT) size() + 1 else size()

    override fun getItem(position: Int): Any? = list?.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val cell = convertView as? FrameLayout ?: newCell()
        val image = cell.getChildAt(0) as ImageView
        val delete = cell.getChildAt(1)
        if (position == size()) {
            image.setImageResource(R.mipmap.add_img)
            delete.visibility = View.GONE
            delete.setOnClickListener(null)
        } else {
            XImage.loadImage(image, list!![position].compressPath, 1)
            delete.visibility = View.VISIBLE
            delete.setOnClickListener { onItemClickListener?.onItemClick(position) }
        }
        return cell
    }

    private fun newCell(): FrameLayout {
        val cell = FrameLayout(context)
        cell.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyUtils.dip2px(context, 100f))
        val pad = MyUtils.dip2px(context, 4f)
        cell.setPadding(pad, pad, pad, pad)
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val delete = TextView(context)
        delete.text = "×"
        delete.gravity = Gravity.CENTER
        delete.setTextColor(Color.WHITE)
        delete.setBackgroundColor(Color.parseColor("#88000000"))
        val size = MyUtils.dip2px(context, 20f)
        cell.addView(delete, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
        return cell
    }

    private companion object {
        /** The pickers let a post or record have nine pictures at most. */
        const val MAX_COUNT = 9
    }
}
