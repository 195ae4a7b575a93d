/*
 * Holds a comment with its replies; only is_like and like_number are var, so they can change after
 * construction.
 */
package com.prireto.jfjj.bean

import java.util.ArrayList

/**
 * The reply property is a mutable java.util.ArrayList, and copy() shares that same list.
 */
data class PLBean(
    val add_time: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    val is_delete: String,
    var is_like: Int,
    var like_number: String,
    val nick_name: String,
    val reply: ArrayList<Reply>,
    val user_id: String
)
