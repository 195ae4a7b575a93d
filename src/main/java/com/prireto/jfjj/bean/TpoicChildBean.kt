package com.prireto.jfjj.bean

/**
 * A topic that a post can be filed under.
 */
data class TpoicChildBean(
    val id: String,
    val title: String
)
