/*
 * Holds one user's profile as an immutable data class. Every field is a String, counts and age
 * included, so numeric use needs parsing first.
 */
package com.prireto.jfjj.bean

/**
 * No property has a default, so callers must supply all eighteen values.
 */
data class MyInfo1(
    val browsing_num: String,
    val favorite_num: String,
    val mobile: String,
    val head_pic: String,
    val nick_name: String,
    val points: String,
    val age: String,
    val question_num: String,
    val show_url: String,
    val follow_number: String,
    val fans_number: String,
    val ali_user_id: String,
    val wx_openid: String,
    val recommend_all_num: String,
    val recommend_num: String,
    val recommend_draft_num: String,
    val like_num: String,
    val user_id: String,
)
