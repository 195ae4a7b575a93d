/*
 * Holds one comment record, with nested ChildX entries kept in an ArrayList.
 */
package com.prireto.jfjj.bean

import java.util.ArrayList

/**
 * Only is_like and like_number are var, so they can change in place.
 */
data class Comment2Bean(
    val _child: ArrayList<ChildX>,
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
    val reply_user: String,
    val user_id: String
)
