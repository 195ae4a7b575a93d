/*
 * Holds one read-only comment entry; is_like is an Int while like_number stays a String.
 */
package com.prireto.jfjj.bean

data class PInfoBean(
    val add_time: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    val is_delete: String,
    val is_like: Int,
    val like_number: String,
    val nick_name: String,
    val user_id: String
)
