/*
 * Ten immutable fields of one item record; only is_show is an Int, the rest Strings.
 */
package com.prireto.jfjj.bean

data class ZTBean(
        val add_time: String,
        val data_type: String,
        val id: String,
        val is_show: Int,
        val item_img: String,
        val item_id: String,
        val item_img_desc: String,
        val number: String,
        val item_title: String,
        val subject_type: String
)
