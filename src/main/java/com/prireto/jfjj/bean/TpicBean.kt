package com.prireto.jfjj.bean

/**
 * A topic category, one tab each.
 */
data class TpicBean(
    val id: String,
    val title: String,
    val img_url: String
)
