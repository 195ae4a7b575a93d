/*
 * Holds one interest option with its image, name, id and sort value.
 */
package com.prireto.jfjj.bean

/**
 * Only is_selected is a var, defaulting to 0, so it can change after construction.
 */
data class Interest(
    val hobby_img: String,
    val hobby_name: String,
    val id: String,
    var is_selected: Int = 0,
    val sort: String
)
