/*
 * Holds a video record as a data class; only is_like and like_number are var and can change after
 * construction.
 */
package com.prireto.jfjj.bean

data class VideoInfoBean(
        val add_time: String,
        val click_count: String,
        val desc: String,
        val id: String,
        val img_url: String,
        var is_like: Int,
        var like_number: String,
        val source: String,
        val share_url: String,
        val title: String,
        val video_url: String
)
