/*
 * Holds one detail record as a data class, so equals, hashCode, copy and toString are all built
 * from its eighteen constructor properties.
 */
package com.prireto.jfjj.bean

/**
 * Only like_num and is_like are var, so those two can change in place, and doing so changes equals
 * and hashCode results.
 */
data class VideoDetailBean(
        val add_time: String,
        val id: String,
        val item_id: String,
        var like_num: String,
        val section_audio: String,
        val section_content: String,
        val share_url: String,
        val section_img: List<String>,
        val section_name: String,
        val section_sort: String,
        val section_source: String,
        val section_intro: String,
        val section_url: String,
        var is_like: Int,
        val status: String,
        val subject_id: String,
        val subject_type: String,
        val view_num: String
)
