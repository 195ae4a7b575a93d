package com.prireto.jfjj.bean

/**
 * The parent comment shown above its replies. Every field has a default, because the screens
 * hold an empty one until the reply arrives.
 */
data class HomeCommentBean(
    val id: String = "",
    val head_pic: String = "",
    val nick_name: String = "",
    val add_time: String = "",
    val comment: String = "",
    val like_number: String = "",
    val is_like: Int = 0
)
