/*
 * Serves a fixed list of views as pager pages, where each page's key is the view itself.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** One ready-made view per page, in list order (the children tab's child cards). */
class AdapterViewpager(private val views: MutableList<View>) : PagerAdapter() {
    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view still attached elsewhere is detached first, since addView throws
        // IllegalStateException for a child that already has a parent.
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
