package com.prireto.jfjj.bean

//专家列表
data class ExpertBean(
    val expertise: String,
    val hospital_id: String,
    val hospital_name: String,
    val id: String,
    val img_url: String,
    val name: String,
    val position: String
)
