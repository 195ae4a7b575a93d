package com.prireto.jfjj.bean

/**
 * A comment on a post with its replies. Only is_like and like_number change; like_number is an
 * integer kept as text.
 */
data class CommentHomeBean(
    val id: String,
    val user_id: String,
    val head_pic: String,
    val nick_name: String,
    val comment: String,
    val add_time: String,
    var like_number: String,
    var is_like: Int,
    val reply: ArrayList<ReplyBean>
) {
    data class ReplyBean(
        val id: String,
        val head_pic: String,
        val nick_name: String,
        val comment: String,
        val add_time: String,
        var like_number: String,
        var is_like: Int
    )
}
