/*
 * Plays one video whose address and thumbnail come from the "url" and "img" intent extras, and
 * starts it as soon as the view is built. Lifecycle callbacks report the screen to MobclickAgent
 * analytics. Playback halts in onStop, resumes in onRestart, and every player is released in
 * onDestroy. The presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.prireto.jfjj.ui.activity

import cn.jzvd.JZVideoPlayer
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.VidepPlayContract
import com.prireto.jfjj.mvp.presenter.VidepPlayPresenter
import com.prireto.jfjj.util.XImage
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_videp_play.*

class VidepPlayActivity : BaseActivity() , VidepPlayContract.View{
    override fun layoutId(): Int {
        return R.layout.activity_videp_play
    }

    override fun initData() {

    }

    // Created on first access, which happens in the init block below during construction.
    private val mPresenter by lazy { VidepPlayPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        // Paired with startMyVideo in onRestart: playback halts when the screen is no longer
        // visible.
        jz_video.stopVideo()
    }

    override fun initView() {
        val url = intent.getStringExtra("url")
        val img = intent.getStringExtra("img")
        // The player is given the url with 0 and an empty title; the thumbnail image is then
        // loaded into the player's own thumb view.
        jz_video?.setUp(url, 0, "")
        XImage.loadImage(jz_video?.thumbImageView,img,1)
        // Clicking the start button and then calling startVideo begins playback without waiting
        // for the user to press play.
        jz_video?.startButton!!.performClick()
        jz_video?.startVideo()
    }

    override fun start() {



    }

    override fun onRestart() {
        super.onRestart()
        // Restarts playback that onStop halted when the activity comes back into view.
        jz_video.startMyVideo()
    }

    override fun onBackPressed() {
        // The player gets the first chance at a back press; if it consumes it, the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all JZVideoPlayer instances, so no player outlives this screen.
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }
}
