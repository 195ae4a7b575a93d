/*
 * Data class of nine String fields, compared and copied field by field.
 */
package com.prireto.jfjj.bean

data class TestBeanX(
    val add_time: String,
    val article_type: String,
    val audio_url: String,
    val content: String,
    val video_url_thumb: String,
    val id: String,
    val title: String,
    val url: String,
    val video_url: String
)
