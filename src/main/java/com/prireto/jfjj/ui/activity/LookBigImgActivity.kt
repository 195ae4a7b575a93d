/*
 * Reads the URL list and the start page from the intent in initView, then initData turns each URL
 * into a full-size page of the pager vp, so initData depends on initView having filled the list.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AdapterViewpager
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.util.XImage
import kotlinx.android.synthetic.main.activity_look_big_img.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 查看大图: the pictures of the "imgBeen" list (their URLs), one page each, opened at "position".
 * Tapping a picture closes the screen.
 */
class LookBigImgActivity : BaseActivity() {

    private var imgBeen: ArrayList<String> = arrayListOf()
    private var position = 0

    override fun layoutId(): Int = R.layout.activity_look_big_img

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        // A missing extra, or one that isn't an ArrayList, becomes an empty list, which leaves the
        // pager with no pages.
        imgBeen = intent.getSerializableExtra("imgBeen") as? ArrayList<String> ?: arrayListOf()
        position = intent.getIntExtra("position", 0)
    }

    override fun initData() {
        val views: MutableList<View> = arrayListOf()
        for (url in imgBeen) {
            val image = ImageView(this)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            XImage.loadImage(image, url, 1)
            image.onClick {
                finish()
            }
            views.add(image)
        }
        vp.adapter = AdapterViewpager(views)
        // An out-of-range position, such as 5 with three URLs, is ignored and the pager stays on
        // page 0.
        if (position in imgBeen.indices) vp.currentItem = position
    }

    override fun start() {
    }
}
