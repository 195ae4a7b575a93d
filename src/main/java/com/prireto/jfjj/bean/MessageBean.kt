/*
 * Holds three integers, compared together by the generated equals and hashCode.
 */
package com.prireto.jfjj.bean

data class MessageBean(
    val first: Int,
    val second: Int,
    val third: Int
)
