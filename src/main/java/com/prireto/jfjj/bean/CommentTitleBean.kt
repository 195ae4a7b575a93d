/*
 * Holds one comment record with its author, target item and parent links; is_like is its only
 * mutable and only integer field.
 */
package com.prireto.jfjj.bean

data class CommentTitleBean(
    val add_time: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    val item_id: String,
    val item_type: String,
    val like_number: String,
    val nick_name: String,
    val parent_id: String,
    val redirect_parent_id: String,
    val reply_user: String,
    var is_like: Int,
    val user_id: String
)
