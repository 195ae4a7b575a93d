/*
 * Holds a URL and a mutable state that defaults to 0; changing state changes equals and hashCode.
 */
package com.prireto.jfjj.bean

data class CheckImageBean(
    val url:String,
    var state:Int = 0
)
