/*
 * Shows a bottom popup built from the share_dialog layout and reports which of its four views the
 * user tapped. Each click hands the caller's listener a fixed code string, "1" through "4", and
 * the popup does nothing else on its own.
 */
package com.prireto.jfjj.ui.activity

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.prireto.jfjj.R
import com.lxj.xpopup.core.BottomPopupView

class ShareDialog(context: Context,private val listener: (String) -> Unit) : BottomPopupView(context) {
    private var iv_del: ImageView? = null
    private var wx: TextView? = null
    private var wx2: TextView? = null
    private var cancle: TextView? = null
    override fun getImplLayoutId(): Int {
        return R.layout.share_dialog
    }


    /**
     * The views are looked up only once the popup is created, so the click handlers are bound here
     * rather than in the constructor.
     */
    override fun onCreate() {
        super.onCreate()
        iv_del = findViewById(R.id.iv_del)
        wx = findViewById(R.id.wx)
        wx2 = findViewById(R.id.wx2)
        cancle = findViewById(R.id.cancle)
        iv_del!!.setOnClickListener {
            listener("1")
        }
        wx!!.setOnClickListener {
            listener("2")
        }
        wx2!!.setOnClickListener {
            listener("3")
        }
        cancle!!.setOnClickListener {
            listener("4")
        }

    }

}
