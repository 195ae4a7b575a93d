/*
 * A tab-bar button view that inflates its own layout holding an icon and a title, and on tap asks
 * the hosting MainActivity to show the fragment at its stored index. Callers set the index, title
 * and both icons through setters, then call setSelectedButton to apply the matching icon and title
 * color. Stored icons are not displayed until that call.
 */
package com.prireto.jfjj.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prireto.jfjj.R
import com.prireto.jfjj.ui.activity.MainActivity

class NativeTabButton
@JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

     // Defaults to 0, so a tap before setIndex shows fragment 0.
     private var mIndex = 0
     private val mImage: ImageView
     private val mTitle: TextView
     private var mSelectedImg: Drawable? = null
     private var mUnselectedImg: Drawable? = null

    // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
    // which is why the findViewById calls below can find them.
    init {
        (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_native_tab_button, this, true)
        val container =
            findViewById(R.id.tab_btn_container) as ConstraintLayout
        mImage = findViewById(R.id.tab_btn_default) as ImageView
        mTitle = findViewById(R.id.tab_btn_title) as TextView
        // The handler reads mIndex at tap time, so a later setIndex still takes effect. The
        // context cast requires this view to be hosted in a MainActivity.
        container.setOnClickListener {
            (mContext as MainActivity).setFragmentShow(mIndex)
        }
    }

    fun setIndex(index: Int) {
        mIndex = index
    }

    fun setUnselectedImage(img: Drawable) {
        mUnselectedImg = img
    }

    fun setSelectedImage(img: Drawable) {
        mSelectedImg = img
    }

    private fun setSelectedColor(isSelected: Boolean) {
        if (isSelected) {
            mTitle.setTextColor(resources.getColor(R.color.tab_select))
        } else {
            mTitle.setTextColor(resources.getColor(R.color.color_9))
        }
    }

    // Null leaves the title color unchanged but still shows the unselected icon. False sets both
    // the color and the icon to their unselected state.
    fun setSelectedButton(selected: Boolean?) {
        selected?.let { setSelectedColor(it) }
        if (selected == true) {
            mImage.setImageDrawable(mSelectedImg)
        } else {
            mImage.setImageDrawable(mUnselectedImg)
        }
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

}
