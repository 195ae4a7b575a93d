/*
 * Seven immutable String fields; backticks let the Kotlin keyword package serve as a property
 * name.
 */
package com.prireto.jfjj.bean

data class WxPayBean(
        val appid: String,
        val noncestr: String,
        val `package`: String,
        val partnerid: String,
        val prepayid: String,
        val sign: String,
        val timestamp: String
)
