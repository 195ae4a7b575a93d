package com.prireto.jfjj.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.prireto.jfjj.bean.ShoppingBean
import com.prireto.jfjj.ui.activity.WebZActivity
import com.prireto.jfjj.util.XImage

/**
 * The books carousel: one page per banner, showing its picture (swiper_img). Tapping a banner that
 * has a link (swiper_url) opens it in WebZActivity under its name, as the banners below it do.
 */
class MyVpAdater(private val list: ArrayList<ShoppingBean>, private val act: FragmentActivity) : PagerAdapter() {
    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val bean = list[position]
        val image = ImageView(act)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        XImage.loadImage(image, bean.swiper_img, 1)
        image.setOnClickListener {
            if (!bean.swiper_url.isNullOrBlank()) {
                val intent = Intent(act, WebZActivity::class.java)
                intent.putExtra("title", bean.swiper_name)
                intent.putExtra("url", bean.swiper_url)
                act.startActivity(intent)
            }
        }
        container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
