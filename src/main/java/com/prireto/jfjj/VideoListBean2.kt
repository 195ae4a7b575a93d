/*
 * Holds one video entry; only is_like and like_number are mutable, and like_number is text, so
 * counting needs parsing.
 */
package com.prireto.jfjj

data class VideoListBean2(
    val head_pic: String,
    val id: String,
    val img_url: String,
    var is_like: Int,//是否点赞
    var like_number: String,
    val mobile: String,
    val audit_status: String,//审核状态
    val music_id: String,//音乐id
    val nick_name: String,
    val title: String,
    val type: String,
    val user_id: String,
    val video_thumb: String,
    val video_url: String
)
