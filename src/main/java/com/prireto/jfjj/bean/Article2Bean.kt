/*
 * Holds one article in read-only properties; like_num and view_num are Strings, while is_favorite
 * and is_like are Ints.
 */
package com.prireto.jfjj.bean

import java.util.ArrayList

/**
 * article_img is a mutable ArrayList, so copy() shares the same list between the original and the
 * copy.
 */
data class Article2Bean(
    val add_time: String,
    val article_audio: String,
    val article_content: String,
    val article_img: ArrayList<String>,
    val article_name: String,
    val article_intro: String,
    val article_sourse: String,
    val article_type: String,
    val share_url: String,
    val article_url: String,
    val category_id: String,
    val id: String,
    val is_data: String,
    val is_favorite: Int,
    val is_like: Int,
    val item_id: String,
    val item_type: String,
    val like_num: String,
    val status: String,
    val view_num: String
)
