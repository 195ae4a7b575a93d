/*
 * Same three string fields as BookList2; data class equality compares all three values.
 */
package com.prireto.jfjj.bean

data class BookList3(
    val id: String,
    val img_url: String,
    val name: String
)
