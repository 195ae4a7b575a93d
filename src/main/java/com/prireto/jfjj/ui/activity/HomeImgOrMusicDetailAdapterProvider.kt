/*
 * Factory function object that builds a new HomeImgOrMusicDetailAdapter each time it is invoked.
 */
package com.prireto.jfjj.ui.activity

import com.prireto.jfjj.adapter.HomeImgOrMusicDetailAdapter

internal object HomeImgOrMusicDetailAdapterProvider : () -> HomeImgOrMusicDetailAdapter {
    override fun invoke(): HomeImgOrMusicDetailAdapter {
        return HomeImgOrMusicDetailAdapter()
    }
}
