package com.prireto.jfjj.bean

/**
 * Companion article detail. Every field has a default, because the screen holds an empty one
 * until the reply arrives. article_type is "1" video and text, "3" audio and text, "4" video,
 * audio and text.
 */
data class AccDetailsBean(
    val article_title: String = "",
    val article_url: String = "",
    val article_audio: String = "",
    val article_type: String = "",
    val article_img: String = "",
    val article_content: String = "",
    val article_sourse: String? = "",
    val share_url: String = "",
    val view_num: String = "",
    val like_num: String = "",
    val add_time: String = "",
    val is_favorite: Int = 0,
    val is_like: Int = 0
)
