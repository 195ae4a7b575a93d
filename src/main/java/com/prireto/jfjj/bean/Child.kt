/*
 * Immutable record of four strings: id, image URL, name and a parent_id.
 */
package com.prireto.jfjj.bean

data class Child(
    val id: String,
    val img_url: String,
    val name: String,
    val parent_id: String
)
