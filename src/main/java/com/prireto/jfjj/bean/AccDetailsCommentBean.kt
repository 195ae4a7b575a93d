package com.prireto.jfjj.bean

/**
 * A comment on a companion article with its replies under get_child. Only is_like and
 * like_number change; like_number is an integer kept as text.
 */
data class AccDetailsCommentBean(
    val id: String,
    val user_id: String,
    val head_pic: String,
    val nick_name: String,
    val comment: String,
    val add_time: String,
    var like_number: String,
    var is_like: Int,
    val get_child: ArrayList<ChildBean>
) {
    data class ChildBean(
        val id: String,
        val head_pic: String,
        val nick_name: String,
        val comment: String,
        val add_time: String,
        var like_number: String,
        var is_like: Int
    )
}
