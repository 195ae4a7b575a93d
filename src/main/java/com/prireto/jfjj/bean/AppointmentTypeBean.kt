package com.prireto.jfjj.bean

/**
 * An activity the user signed up for. apply_status is "0" signed up, "1" used, "2" expired.
 */
data class AppointmentTypeBean(
    val activity_id: String,
    val activity_name: String,
    val start_time: String,
    val end_time: String,
    val activity_type: String,
    val apply_status: String
)
