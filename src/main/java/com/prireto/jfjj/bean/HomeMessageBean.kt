package com.prireto.jfjj.bean

/**
 * Description: 首页消息条数
 */
data class HomeMessageBean(
    val number: Int
)
