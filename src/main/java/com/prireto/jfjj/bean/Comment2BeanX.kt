/*
 * Holds one comment record with the same fields as Comment2Bean, but without a child list and with
 * replay_name and reply_name added.
 */
package com.prireto.jfjj.bean

/**
 * Only is_like and like_number can be reassigned.
 */
data class Comment2BeanX(
    val add_time: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    val is_del: Int,
    var is_like: Int,
    val item_id: String,
    val item_type: String,
    var like_number: String,
    val nick_name: String,
    val parent_id: String,
    val redirect_parent_id: String,
    val replay_name: String,
    val reply_name: String,
    val reply_user: String,
    val user_id: String
)
