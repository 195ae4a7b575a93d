/*
 * Three immutable String fields of one search record; equality compares all three.
 */
package com.prireto.jfjj.bean

data class listSeach(
    val add_time: String,
    val id: String,
    val search_name: String
)
