package com.prireto.jfjj.bean

/**
 * Activity detail. start_time and end_time are shown by their first ten characters (yyyy-MM-dd);
 * activity_status is "1" not started, "2" open, "3" full, "4" ended; apply_status "1" means
 * already signed up.
 */
data class ACDetailsBean(
    val id: String,
    val activity_name: String,
    val start_time: String,
    val end_time: String,
    val content: String,
    val img_url: String,
    val activity_status: String,
    val apply_status: String
)
