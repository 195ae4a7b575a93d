/*
 * Supplies a new HomeImgOrMusicDetailAdapter on each call, so callers never share an adapter
 * instance.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.adapter.HomeImgOrMusicDetailAdapter

@Suppress("UNCHECKED_CAST")
object HomeImgOrMusicDetailAdapterFactory: Function0<HomeImgOrMusicDetailAdapter> {
    override operator fun invoke(): HomeImgOrMusicDetailAdapter = HomeImgOrMusicDetailAdapter()
}
