package com.prireto.jfjj.bean

/**
 * A saved draft: a video (video_id, video_url, video_thumb) or images with music.
 */
data class PublicDraftBean(
    val subject_id: String,
    val subject_name: String,
    val title: String,
    val content: String,
    val video_id: String,
    val video_url: String,
    val video_thumb: String,
    val music_id: String,
    val music_title: String,
    val recommend_img_list: ArrayList<String>
)
