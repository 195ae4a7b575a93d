package com.prireto.jfjj.bean

/**
 * An activity open for appointment. Times are shown by their first ten characters;
 * activity_status is "1" to "4" as in ACDetailsBean.
 */
data class AppointmentBean(
    val id: String,
    val img_url: String,
    val activity_name: String,
    val start_time: String,
    val end_time: String,
    val activity_status: String
)
