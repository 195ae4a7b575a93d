/*
 * Holds the full detail of a consultation, including its image list, Answer list, author and
 * doctor ids and status flags.
 */
package com.prireto.jfjj.bean

/**
 * Only is_img is an Int; the other flags are strings.
 */
data class CousultingBean(

    val add_time: String,

    val answer_list: ArrayList<Answer>,

    val audit_status: String,

    val click_count: String,
    val consult_img_list: ArrayList<String>,
    val content: String,
    val doctor_id: String,
    val id: String,
    val is_anonymous: String,
    val share_url: String,
    val is_img:Int,
    val is_solve: String,
    val is_view:String,
    val nick_name: String,
    val title: String,
    val user_id: String,
)
