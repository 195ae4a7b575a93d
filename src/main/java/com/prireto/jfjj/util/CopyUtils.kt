/*
 * Puts text on the system clipboard and confirms it to the user with a short toast.
 */
package com.prireto.jfjj.util

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object CopyUtils {
    fun copyText(context: Context, copy2: String) {
        val app = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is written through the ClipboardManager text property, replacing whatever was
        // copied before.
        app.text = copy2
        val toast = Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT)
        toast.show()
    }
}
