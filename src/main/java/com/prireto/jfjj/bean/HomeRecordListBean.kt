package com.prireto.jfjj.bean

/**
 * A post tile. type "3" is a video (video_thumb shows), "1" images, anything else audio; width
 * "0" means the size is unknown.
 */
data class HomeRecordListBean(
    val id: String,
    val type: String,
    val title: String,
    val img_url: String,
    val video_thumb: String,
    val width: String,
    val height: String,
    val head_pic: String,
    val nick_name: String,
    val like_number: String,
    val is_like: Int
)
