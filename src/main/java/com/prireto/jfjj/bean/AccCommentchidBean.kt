package com.prireto.jfjj.bean

/**
 * A reply under a companion-article comment. replay_name is empty when the reply answers the
 * comment itself; like_number is an integer kept as text.
 */
data class AccCommentchidBean(
    val id: String,
    val user_id: String,
    val head_pic: String,
    val nick_name: String,
    val add_time: String,
    val comment: String,
    val replay_name: String,
    var like_number: String,
    var is_like: Int
)
