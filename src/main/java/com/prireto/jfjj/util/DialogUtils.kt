/*
 * Holds one lazily created shared instance whose Show method passes the context, message and
 * callback to DialogGetData to display a confirmation dialog.
 */
package com.prireto.jfjj.util

import android.content.Context

class DialogUtils {

    companion object {
        private var utils: DialogUtils? = null

        /**
         * The instance is created on the first call, and later calls return that same instance.
         */
        fun newInstance(): DialogUtils {
            if (utils == null) {
                utils =
                        DialogUtils()
            }
            return utils as DialogUtils
        }
    }
    fun Show(cotext:Context,title:String,message:String,callBack: DialogCallBack){
        // A new DialogGetData is built for each call, so no dialog state stays on the shared
        // instance.
        val showDialog = DialogGetData(cotext)
        showDialog.getDialogDate(callBack,title,message)
    }
}
