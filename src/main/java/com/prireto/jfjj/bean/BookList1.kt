/*
 * Immutable record of five string fields: id, image URL, author, add time and name.
 */
package com.prireto.jfjj.bean

data class BookList1(
    val id: String,
    val img_url: String,
    val author:String,
    val add_time:String,
    val name: String
)
