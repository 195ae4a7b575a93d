package com.prireto.jfjj.bean

/**
 * One growth event with its child and all its images.
 */
data class GorwBigDetailsBean(
    val child_name: String,
    val child_img: String,
    val record_title: String,
    val content: String,
    val add_time: String,
    val event_img: ArrayList<EventImgBean>
) {
    data class EventImgBean(
        val img_src: String
    )
}
