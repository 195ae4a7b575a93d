package com.prireto.jfjj.bean

/**
 * Describe:  搜索框相关数据
 */
data class  SearchInfoBean(
    val hot: ArrayList<Hot>,
    val list: ArrayList<Hot>
)
