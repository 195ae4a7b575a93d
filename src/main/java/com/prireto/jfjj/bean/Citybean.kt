/*
 * Holds one region entry with no child list, all strings.
 */
package com.prireto.jfjj.bean

data class Citybean(
    val id: String,
    val parent_id: String,
    val region_img: String,
    val region_name: String
)
