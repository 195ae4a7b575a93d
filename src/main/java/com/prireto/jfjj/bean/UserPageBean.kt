package com.prireto.jfjj.bean

/**
 * The head of a user's page. The counts are Strings as in MyInfo1; is_follow 0 means the viewer
 * does not follow this user.
 */
data class UserPageBean(
    val user_id: String,
    val nick_name: String,
    val head_pic: String,
    val sign: String,
    val follow_number: String,
    val fans_number: String,
    val is_follow: Int
)
