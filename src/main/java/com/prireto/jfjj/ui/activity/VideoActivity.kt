/*
 * Plays one video whose address and cover image arrive as the intent extras "video" and "imag",
 * with a close button that finishes the screen. initData configures the player and its thumbnail,
 * start wires the close button, and onDestroy stops every player before detaching the presenter.
 * setData ignores whatever the presenter sends.
 */
package com.prireto.jfjj.ui.activity

import cn.jzvd.JZVideoPlayer
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.VideoContract
import com.prireto.jfjj.mvp.presenter.VideoPresenter
import com.prireto.jfjj.util.XImage
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_video.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class VideoActivity : BaseActivity(),VideoContract.View {
    private val mPresenter by lazy { VideoPresenter(this) }
    init {
        mPresenter.attachView(this)
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * 友盟统计，不能删除
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun initView() {}
    override fun initData() {
        val video = intent.getStringExtra("video")
        val imag = intent.getStringExtra("imag")
        jz_video.setUp(video, 0, "")
        XImage.loadImage(jz_video.thumbImageView, imag, 1)
    }



    override fun start() {
        del.onClick {
            finish()
        }
    }
    override fun setData(info: String) {


    }
    override fun onDestroy() {
        super.onDestroy()
        // Releasing all players here stops playback and frees the player once the screen is gone.
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_video
    }
}
