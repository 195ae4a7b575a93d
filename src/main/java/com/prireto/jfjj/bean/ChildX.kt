/*
 * Holds one comment record as a data class with snake_case property names, most values typed as
 * String and is_del and is_like as Int.
 */
package com.prireto.jfjj.bean

/**
 * Only is_like and like_number are var, so they can change on an existing instance, and equals and
 * hashCode see the change.
 */
data class ChildX(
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
    val reply_user: String,
    val user_id: String
)
