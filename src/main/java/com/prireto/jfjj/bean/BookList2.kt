/*
 * Immutable record holding only an id, an image URL and a name, all strings.
 */
package com.prireto.jfjj.bean

data class BookList2(
    val id: String,
    val img_url: String,
    val name: String
)
