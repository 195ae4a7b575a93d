/*
 * Holds one subject record in read-only properties, every one of them a String.
 */
package com.prireto.jfjj.bean

/**
 * As a data class, its equality and hashCode use all eleven properties.
 */
data class AriticleInfoBean (
    val add_time: String,
    val category_id: String,
    val id: String,
    val is_data: String,
    val is_recommend: String,
    val status: String,
    val subject_img: String,
    val subject_intro: String,
    val subject_name: String,
    val subject_type: String,
    val type: String
)
