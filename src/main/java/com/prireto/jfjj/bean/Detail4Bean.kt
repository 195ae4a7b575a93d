package com.prireto.jfjj.bean

//视频详情
data class Detail4Bean(
    val add_time: String,
    val click_count: String,
    val desc: String,
    val id: String,
    val is_favorite: Int,
    val is_like: Int,
    val like_number: String,
    val source: String,
    val title: String,
    val share_url: String,
    val video_url: String,
    val video_url_thumb: String
)
