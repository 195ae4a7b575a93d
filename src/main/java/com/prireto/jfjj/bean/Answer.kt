/*
 * Immutable answer record with doctor and hospital details; every field, including id and time, is
 * a String.
 */
package com.prireto.jfjj.bean

data class Answer(
    val add_time: String,
    val answer: String,
    val doctor_id: String,
    val hospital_name: String,
    val id: String,
    val img_url: String,
    val is_show: String,
    val name: String,
    val position: String,
    val type: String
)
