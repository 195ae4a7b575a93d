package com.prireto.jfjj.bean

/*评论区*/
data class CommentInfoBean(
    val add_time: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    val is_like:Int,
    val like_number: String,
    val nick_name: String,
    val user_id: String
)
