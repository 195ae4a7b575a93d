package com.prireto.jfjj.bean

/**
 * A music category with its tracks.
 */
data class MusicFindBean(
    val id: String,
    val name: String,
    val music_list: ArrayList<MusicListBean>
) {
    /**
     * isPlay and isClick are screen state, not sent by the server.
     */
    data class MusicListBean(
        val id: String,
        val title: String,
        val duration: String,
        val audio_url: String,
        var is_favorite: Int
    ) {
        var isPlay: Boolean = false
        var isClick: Boolean = false
    }
}
