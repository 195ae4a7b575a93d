package com.prireto.jfjj.bean

//主播列表
data class Follow2Bean(
    val head_pic: String,
    val id: String,
    val user_id: String,
    val nick_name: String
)
