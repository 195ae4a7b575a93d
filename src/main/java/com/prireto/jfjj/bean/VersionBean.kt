/*
 * Data class of eight String fields; every version field is kept as text, not numbers.
 */
package com.prireto.jfjj.bean

data class VersionBean(
    val add_time: String,
    val id: String,
    val version: String,
    val version_desc: String,
    val version_ios: String,
    val version_link: String,
    val version_link_ios: String,
    val version_type: String
)
