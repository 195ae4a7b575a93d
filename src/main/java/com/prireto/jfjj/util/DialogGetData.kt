/*
 * Shows a confirmation dialog built from a custom layout, with the message placed in its title
 * view and yes/no buttons. Only the yes button reports back, through DialogCallBack.onConfirm.
 */
package com.prireto.jfjj.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.prireto.jfjj.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class DialogGetData(internal var context: Context) {

    fun getDialogDate(callBack: DialogCallBack,title:String,message:String) {
        var view: View = LayoutInflater.from(context).inflate(R.layout.item_customts, null)
        var btn_ok = view.findViewById<TextView>(R.id.tv_yes)
        var btn_cancel = view.findViewById<TextView>(R.id.tv_no)
        var tv_title = view.findViewById<TextView>(R.id.tv_title)
        tv_title.text = message

        // The dialog is created before setView, so the view is set on the AlertDialog itself
        // rather than on the builder.
        var builder = AlertDialog.Builder(context)
        var alert = builder.create()
      // A transparent window background keeps the default dialog backdrop from showing behind the
      // inflated layout.
      alert.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alert.setView(view)
        // The dialog is dismissed before the callback runs, so onConfirm runs with the dialog
        // already closed.
        btn_ok.onClick {
            alert.dismiss()
            callBack.onConfirm()
        }
        // Cancel only closes the dialog and never notifies the callback.
        btn_cancel.onClick {
            alert?.dismiss()
        }
        alert?.show()
    }
}
