package com.prireto.jfjj.bean

/**
 * A video of the vertical feed. The Java list adapter calls getIs_like()/setIs_like(), and the
 * same for is_follow and is_favorite, so the is_ flags keep those JVM names. shouqi (text folded,
 * 0 or 1) is screen state and takes no part in equality, which the feed uses to skip videos it
 * already holds.
 */
data class VideoBean(
    val id: String,
    val user_id: String,
    val head_pic: String,
    val nick_name: String,
    val title: String,
    val content: String,
    val subject_name: String,
    val add_time: String,
    val audit_status: String,
    val video_url: String,
    val share_url: String,
    @get:JvmName("getIs_follow") @set:JvmName("setIs_follow")
    var is_follow: Int,
    @get:JvmName("getIs_favorite") @set:JvmName("setIs_favorite")
    var is_favorite: Int,
    @get:JvmName("getIs_like") @set:JvmName("setIs_like")
    var is_like: Int
) {
    var shouqi: Int = 0
}
