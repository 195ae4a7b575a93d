package com.prireto.jfjj.bean

/**
 * Describe:  疑难杂症首页数据详情
 */
data class ProblemSortBean (
    val _child: ArrayList<Child> ,
    val id:String,
    val img_url: String,
    val name: String,
    val parent_id: String
)
