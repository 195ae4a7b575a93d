/*
 * Works like the first community popup but inflates its own layout. getText lets a caller read the
 * draft without sending it, and setNUll clears it. Tapping fb sends non-empty text to the listener
 * and leaves the field unchanged.
 */
package com.prireto.jfjj.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.InputMethodManager

import com.prireto.jfjj.R
import com.lxj.xpopup.core.BottomPopupView

import kotlinx.android.synthetic.main.dialog_community_detail2.view.*

@SuppressLint("ViewConstructor")
class CommunityDetailDialog2(context: Context, private val listener: (String) -> Unit) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_community_detail2
    }

    override fun onCreate() {
        super.onCreate()
        content9.isFocusable = true
        content9.isFocusableInTouchMode = true
        // showSoftInput only works on the focused view, so focus is requested first.
        content9.requestFocus()
        val inputManager =
            content9.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(content9, 0)
        fb.setOnClickListener {
            val text = content9.text.toString()
            // Empty text is ignored, while whitespace-only text is passed on.
            if (text.isEmpty()) {
                return@setOnClickListener
            }
            listener(text)
        }
    }
    fun getText():String{
        return content9.text.toString()
    }
    fun setNUll() {
        content9.setText("")
    }
}
