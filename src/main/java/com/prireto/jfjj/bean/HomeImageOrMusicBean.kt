package com.prireto.jfjj.bean

/**
 * An image post, with music unless type is "1". Every field has a default, because the screens
 * hold an empty one until the reply arrives.
 */
data class HomeImageOrMusicBean(
    val user_id: String = "",
    val head_pic: String = "",
    val nick_name: String = "",
    val title: String = "",
    val content: String = "",
    val add_time: String = "",
    val click_count: String = "",
    val like_number: String = "",
    val is_like: Int = 0,
    val is_favorite: Int = 0,
    val is_follow: Int = 0,
    val subject_name: String = "",
    val share_url: String = "",
    val type: String = "",
    val recommend_img_list: ArrayList<String> = ArrayList(),
    val music_info: MusicInfo = MusicInfo()
) {
    data class MusicInfo(
        val id: String = "",
        val title: String = "",
        val img_url: String = "",
        val duration: String = "",
        val user_number: String = "",
        val audio_url: String = "",
        val is_favorite: Int = 0
    )
}
