/*
 * Data class of six String fields; click_count is held as text.
 */
package com.prireto.jfjj.bean

data class Testbean(
    val id: String,
    val img_url: String,
    val title: String,
    val article_type: String,
    val click_count: String,
    val url: String
)
