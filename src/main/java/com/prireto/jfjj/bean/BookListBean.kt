/*
 * Immutable record of four strings, matching BookList1 except that it has no author field.
 */
package com.prireto.jfjj.bean

data class BookListBean(
    val add_time: String,
    val id: String,
    val img_url: String,
    val name: String
)
