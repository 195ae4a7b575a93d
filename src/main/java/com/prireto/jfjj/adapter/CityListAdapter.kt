/*
 * Renders each CityBean2 row as an image, a name and a nested list of its _child entries, which is
 * shown or hidden according to the row's state. Tapping a nested entry opens FamilySortActivity2.
 * Taps on the more icon are passed by view id to the adapter's child-click listener.
 */
package com.prireto.jfjj.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.ChildXX
import com.prireto.jfjj.bean.CityBean2
import com.prireto.jfjj.ui.activity.CityListActivity
import com.prireto.jfjj.ui.activity.FamilySortActivity2
import com.prireto.jfjj.util.XImage
import org.jetbrains.anko.startActivity

class CityListAdapter(data: ArrayList<CityBean2>) : BaseQuickAdapter<CityBean2, BaseViewHolder>(R.layout.city_item, data) {
    override fun convert(helper: BaseViewHolder, item: CityBean2) {
        val img = helper.getView<ImageView>(R.id.img)
        val rv = helper.getView<RecyclerView>(R.id.rv)
        val more = helper.getView<ImageView>(R.id.more)
        // A state of 0 collapses the nested list and shows more_gray. Any other value expands it
        // and shows more_bot.
        if (item.state == 0) {
            rv.visibility = View.GONE
            more.setImageResource(R.mipmap.more_gray)
        } else {
            rv.visibility = View.VISIBLE
            more.setImageResource(R.mipmap.more_bot)
        }
        // A fresh layout manager and a fresh CityList2Adapter are built on every bind, so a
        // recycled holder always shows the current row's _child.
        rv.layoutManager = LinearLayoutManager(mContext)
        val adapter = CityList2Adapter(item._child)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->
            val context = mContext as CityListActivity
            val item = adapter.data[position] as ChildXX
            mContext.startActivity<FamilySortActivity2>("bt" to item.region_name, "ids2" to item.id, "category_id" to context.category_id)
        }
        XImage.loadImage(img, item.region_img, 1)
        // Because convert reads state, the expanded or collapsed look only changes after this row
        // is rebound.
        helper
            .setText(R.id.name, item.region_name)
            .addOnClickListener(R.id.more)
    }
}
