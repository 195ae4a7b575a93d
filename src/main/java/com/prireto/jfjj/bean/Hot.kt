/*
 * Holds one hot search entry: its id, search text and time added.
 */
package com.prireto.jfjj.bean

data class Hot(
    val add_time: String,
    val id: String,
    val search_name: String
)
