/*
 * A callback that hands back a time string together with an age.
 */
package com.prireto.jfjj.util

interface TimeCallBack2 {
    fun onSuccess(time: String, age: Int)
}
