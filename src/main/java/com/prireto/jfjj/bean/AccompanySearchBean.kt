package com.prireto.jfjj.bean

/**
 * A companion article in a search or category list.
 */
data class AccompanySearchBean(
    val id: String,
    val article_title: String,
    val article_intro: String,
    val add_time: String,
    val article_img: String?
)
