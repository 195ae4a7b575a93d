package com.prireto.jfjj.bean

/**
 * A music track in a list or in the user's favourites (item_id is the favourite's music id).
 * isPlay and isClick are screen state, not sent by the server.
 */
data class MusicCollectBean(
    val id: String,
    val item_id: String,
    val title: String,
    val duration: String,
    val audio_url: String,
    var is_favorite: Int
) {
    var isPlay: Boolean = false
    var isClick: Boolean = false
}
