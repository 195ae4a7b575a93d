/*
 * Holds eight read-only strings; none has a default, so each must be passed.
 */
package com.prireto.jfjj.bean

data class MessageListBean(
    val add_time: String,
    val desc: String,
    val id: String,
    val record_id: String,
    val status: String,
    val title: String,
    val type: String,
    val url: String
)
