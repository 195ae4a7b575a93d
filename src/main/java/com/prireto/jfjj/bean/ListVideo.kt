/*
 * Holds four read-only strings and a mutable state that defaults to 0.
 */
package com.prireto.jfjj.bean

data class ListVideo(
    val id:String,
    val img_url:String,
    val numeral:String,
    var state:Int=0,
    val title:String
)
