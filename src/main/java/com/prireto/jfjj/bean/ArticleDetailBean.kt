/*
 * Holds one article section's content, image list, audio, links, counts and the reader's like and
 * favorite flags as immutable, non-null values.
 */
package com.prireto.jfjj.bean

/**
 * The like and favorite flags are Int, while like_num and view_num stay Strings.
 */
data class ArticleDetailBean(
    val add_time: String,
    val id: String,
    val is_favorite: Int,
    val is_like: Int,
    val item_id: String,
    val item_type: String,
    val like_num: String,
    val share_url: String,
    val section_audio: String,
    val section_content: String,
    val section_img: List<String>,
    val section_name: String,
    val section_sort: String,
    val section_source: String,
    val section_url: String,
    val status: String,
    val subject_id: String,
    val subject_type: String,
    val view_num: String,
)
