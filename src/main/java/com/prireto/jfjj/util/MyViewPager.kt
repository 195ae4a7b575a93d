package com.prireto.jfjj.util

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The books carousel's pager (FamilyStyleFragment): pages are drawn into its padding and beyond
 * their own bounds, so the neighbours that ScaleTransformer shrinks stay visible beside the page.
 */
class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    init {
        clipToPadding = false
        clipChildren = false
    }
}
