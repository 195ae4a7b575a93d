/*
 * Holds one book comment with author, nested replies, and like and delete state that stays
 * mutable.
 */
package com.prireto.jfjj

data class BookCommentBean(
    val add_time: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    var is_like: Int,
    var is_delete: Int,
    var like_number: String,
    val nick_name: String,
    val reply: ArrayList<Reply>,
    val user_id: String
)
