package com.prireto.jfjj.bean

/**
 * A vaccine dose of a child. vaccine_status is 0 not done, 1 done, 2 and 3 due.
 */
data class VaccineListBean(
    val id: String,
    val vaccine_name: String,
    val vaccine_num: String,
    val vaccine_msg: String,
    val vaccine_content: String,
    val vaccine_time: String,
    val vaccine_status: Int
)
