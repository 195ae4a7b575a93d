/*
 * Holds one region entry of ids, image and name, all strings.
 */
package com.prireto.jfjj.bean

data class ChildXX(
    val id: String,
    val parent_id: String,
    val region_img: String,
    val region_name: String
)
