/*
 * Holds a book's detail text, author, image, audio and share links, counts as strings, and
 * favorite and like flags.
 */
package com.prireto.jfjj

data class BookDetailBean(
    val add_time: String,
    val author: String,
    val click_count: String,
    val content: String,
    val id: String,
    val img_url: String,
    val share_url: String,
    val audio_url: String,
    val is_favorite: Int,
    val is_like: Int,
    val like_number: String,
    val name: String
)
