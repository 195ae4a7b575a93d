package com.prireto.jfjj.bean

/**
 * A growth event in the list; event_img may be null or empty, and only its first image shows.
 */
data class GorwBigBean(
    val id: String,
    val child_id: String,
    val add_time: String,
    val record_title: String,
    val content: String,
    val event_img: ArrayList<EventImgBean>?
) {
    data class EventImgBean(
        val img_src: String
    )
}
