/*
 * Immutable section fields plus state, the only var, which defaults to 0 when omitted.
 */
package com.prireto.jfjj.bean

import java.util.ArrayList

data class VideoListBeanX(
    val add_time: String,
    val id: String,
    val numeral: String,
    val section_img: ArrayList<String>,
    val section_name: String,
    var state: Int = 0,
    val subject_id: String,
    val subject_type: String
)
