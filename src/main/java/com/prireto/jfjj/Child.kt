/*
 * Holds one category entry with name, image, parent id, sort and status.
 */
package com.prireto.jfjj

data class Child(
    val category_img: String,
    val category_name: String,
    val id: String,
    val parent_id: String,
    val sort: String,
    val status: String,
    val type_id: String
)
