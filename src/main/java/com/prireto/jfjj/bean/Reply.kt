package com.prireto.jfjj.bean

/**
 * Describe:  杂症详情页  评论当前问题的回复数据
 */
data class Reply (
    val add_time: String,
    val comment: String,
    val head_pic: String ,
    val id: String,
    val is_delete: String,
    var is_like:Int,
    var like_number: String,
    val nick_name: String ,
    val redirect_parent_id: String,
    val reply_name: String ,
    val reply_user: String ,
    val user_id: String
)
