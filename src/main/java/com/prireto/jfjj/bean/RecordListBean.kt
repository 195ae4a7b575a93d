package com.prireto.jfjj.bean

/**
 * A height and weight record; record_img may be null.
 */
data class RecordListBean(
    val id: String,
    val record_time: String,
    val child_age: String,
    val child_height: String,
    val child_weight: String,
    val remark: String,
    val record_img: ArrayList<RecordImg>?
) {
    data class RecordImg(
        val img_src: String
    )
}
