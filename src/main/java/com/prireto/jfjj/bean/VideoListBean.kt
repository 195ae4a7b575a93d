/*
 * Holds a read-only list entry: all seven properties are val, so changing one needs copy().
 */
package com.prireto.jfjj.bean

data class VideoListBean(
        val add_time: String,
        val id: String,
        val source: String,
        val title: String,
        val item_source: String,
        val video_url: String,
        val video_url_thumb: String
)
