/*
 * Holds one section entry with its image list, name, link, type and subject fields.
 */
package com.prireto.jfjj

data class DamilyArtucleBean(
    val add_time: String,
    val id: String,
    val section_img: ArrayList<String>,
    val section_name: String,
    val mold_type: String,
    val section_link: String,
    val subject_id: String,
    val subject_type: String
)
