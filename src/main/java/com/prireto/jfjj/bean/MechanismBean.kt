/*
 * Holds six read-only strings, and data-class equality compares all of them.
 */
package com.prireto.jfjj.bean

data class MechanismBean(
    val address: String,
    val grade: String,
    val id: String,
    val img_url: String,
    val name: String,
    val type: String
)
