/*
 * A single-method callback that hands back a time string, usable as a lambda.
 */
package com.prireto.jfjj.util

fun interface TimeCallBack {
    fun onSuccess(time: String)
}
