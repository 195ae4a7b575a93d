/*
 * A callback that a dialog calls when the user confirms it.
 */
package com.prireto.jfjj.util

interface DialogCallBack {
    fun onConfirm()
}
