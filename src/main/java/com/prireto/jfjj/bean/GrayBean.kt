package com.prireto.jfjj.bean

// 变灰
data class GrayBean(
    val color: Float = 1f
)
