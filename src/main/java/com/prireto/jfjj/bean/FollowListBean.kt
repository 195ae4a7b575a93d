package com.prireto.jfjj.bean

//我的关注列表
data class FollowListBean(
    val add_time: String,
    val id: String,
    val item_id: String,
    val item_type: String,
    val subject_id: String,
    val mold_type: String,
    val title: String,
    var state: Int=0,
    var edit: Int=0,
    val type: String,
    val user_id: String
)
