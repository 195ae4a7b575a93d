/*
 * Holds one reply; is_like and like_number are var, so like status can change after construction.
 */
package com.prireto.jfjj

data class Reply(
    val add_time: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    var is_like: Int,
    var like_number: String,
    val nick_name: String,
    val is_delete: String,
    val redirect_parent_id: String,
    val reply_name: String,
    val reply_user: String,
    val user_id: String
)
