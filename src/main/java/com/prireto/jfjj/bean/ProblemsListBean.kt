package com.prireto.jfjj.bean

/**
 * Describe:   疑难杂症 具体科室 列表数据详情
 */
data class ProblemsListBean (
    val add_time: String,
    val answer: String,
    val click_count: String,
    val content: String,
    val hospital_id :String,
    val hospital_name: String,
    val id: String,
    val img_url: String,
    val name: String,
    val position: String
)
