/*
 * Shows one test article: start() asks the presenter for the detail by the "ids" extra, and
 * setData fills the title, an optional audio clip, an optional video and optional HTML content.
 * Audio uses one MediaPlayer that is prepared as soon as data arrives; clicks on v_line then
 * toggle play and pause through typeStat. While playing, TimerHandler re-posts myTimerRun every
 * second to refresh time3. The "cs" click opens Web3Activity and reports a click count, and the
 * lifecycle methods pause, resume and release the player.
 */
package com.prireto.jfjj.ui.activity

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.Toast

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.TestBeanX
import com.prireto.jfjj.mvp.contract.TestDetailContract
import com.prireto.jfjj.mvp.presenter.TestDetailPresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_test_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/*
测试文章详情页
 */
class TestDetailActivity : BaseActivity(), TestDetailContract.View {

    private val mPresenter by lazy { TestDetailPresenter(this) }
    /**
     * Becomes true only in the prepared listener; until then a click shows the init dialog instead
     * of toggling.
     */
    var isPause: Boolean = false
    var speech_sounds: String = ""
    var mediaPlayer: MediaPlayer? = null
    /**
     * 1 tells the prepared listener to start playback itself, because the user clicked before
     * preparation finished.
     */
    var type9 = 0
    /**
     * 1 while audio plays, 0 when paused or finished; the next click does the opposite.
     */
    var typeStat = 0
    /**
     * Set to 1 in onPause when audio was playing, so onRestart resumes it.
     */
    var type_video = 0
    var TimerHandler = Handler()
    //每秒进行刷新播放时间的线程
    var myTimerRun = Runnable { getStop() }
    var title21 = ""
    var url3 = ""
    var ids = ""

    /**
     * Runs during construction, so the lazy presenter is created and attached before onCreate.
     */
    init {
        mPresenter.attachView(this)
        title21 = ""
        url3 = ""
        ids = ""
    }

    override fun initData() {
        // toString() turns a missing extra into the text "null" rather than a null value.
        ids = intent.getStringExtra("ids").toString()
        //点击音频
        v_line.onClick {
            if (speech_sounds.isNullOrBlank()) {
                Toast.makeText(this@TestDetailActivity, "没有音频", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (isPause) {
                type9 = 0
                if (typeStat == 0) {
                    typeStat = 1
                    startAudio()
                } else {
                    stopAudio()
                    typeStat = 0
                }
            } else {
                //是第一次点击则初始化音频
                type9 = 1
                dialog?.setMessage("音频初始化...")
                dialog?.show()
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_test_detail

    override fun initView() {
        //点击测试
        cs.onClick {
            // Opening the page and counting the click happen together, so every click on "cs" is
            // reported once.
            startActivity<Web3Activity>("dw" to title21, "url" to url3)
            getNet2(ids)
        }
        iv_left.onClick { finish() }

    }

    //统计点击量
    private fun getNet2(s: String) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("test_id", s)
        mPresenter.getData2("/Api/Test/set_click_count", params)
    }

    override fun start() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        mPresenter.getData("/Api/Test/get_test_article_detail", params)
    }

    override fun setData(info: String) {}

    override fun setData(info: TestBeanX) {
        tv_title.setText(info!!.title)
        bt.setText(info!!.title)
        //判断是否有音频
        title21 = info!!.title
        url3 = info!!.url

        if (info.audio_url.isNullOrBlank()) {
            yp.visibility = View.GONE
        } else {
            yp.visibility = View.VISIBLE
            speech_sounds = info!!.audio_url
            bt2.setText(info!!.title)
            // Preparation starts at once, so playback is often ready before the first click.
            play()
        }
        //判断是否有视频
        if (info.video_url.isNullOrBlank()) {
            jz_video.visibility = View.GONE
        } else {
            jz_video.visibility = View.VISIBLE
            XImage.loadImage(jz_video?.thumbImageView, info!!.video_url_thumb, 1)
            jz_video?.setUp(info!!.video_url, 0, "")
        }
        //判断是否有内容
        if (info.content.isNullOrBlank()) {
            web.visibility = View.GONE
        } else {
            web.visibility = View.VISIBLE
            web.loadDataWithBaseURL(null, info!!.content, "text/html", "UTF-8", null)
        }
    }


    private fun play() {
        try {
            if (mediaPlayer == null) initMediaPlayer()
            // reset() puts the player back in the idle state, the only state in which
            // setDataSource is accepted.
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(speech_sounds)
            mediaPlayer!!.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                val date = Date()
                var duratio: Long = mediaPlayer?.duration!!.toLong()
                // Clamped so a clip shorter than a second, such as 400 ms, still shows 00:01 as
                // its length.
                if (duratio < 1000) {
                    duratio = 1000
                }
                date.time = duratio
                time3?.setText("00:00/" + getTime(date))
                if (type9 == 1) {
                    dialog?.dismiss()
                    typeStat = 1
                    startAudio() //准备好后开始播放
                }
                isPause = true
            }

        } catch (e: IOException) {
            e.printStackTrace()
            speech_sounds = ""
        }
    }

    private fun startAudio() {
        iamge?.setImageResource(R.mipmap.icon_zt)
        mediaPlayer?.start()
        //循环刷新时间的Hndler
        TimerHandler?.postDelayed(myTimerRun, 1000)
    }

    private fun stopAudio() {
        iamge?.setImageResource(R.mipmap.icon_video)
        mediaPlayer?.pause()
        TimerHandler?.removeCallbacks(myTimerRun)
    }

    //时间格式化类
    private fun getTime(date: Date): String {
        // UTC stops the local offset from shifting the value, so 65000 ms prints 01:05; minutes
        // wrap each hour, so 3700000 ms prints 01:40.
        return SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }

    //1秒执行一次
    private fun getStop() {
        val date2 = Date()
        try {
            var duration: Long = mediaPlayer!!.duration.toLong()
            if (duration < 1000) {
                duration = 1000
            }
            date2.time = duration
            var a = mediaPlayer!!.currentPosition
            // Position is clamped like the duration, so the first tick shows 00:01, never 00:00.
            if (a < 1000) {
                a = 1000
            }
            val date = Date()
            date.time = a.toLong()
            // Once the position reaches the duration, the loop stops rescheduling and typeStat
            // returns to 0, so the next click starts again.
            if (duration <= a) {
                time3?.setText("00:00/" + getTime(date2))
                typeStat = 0
                TimerHandler?.removeMessages(0)
                TimerHandler?.removeCallbacks(myTimerRun)
                //当音乐停止执行的时候,重置播放图标
                iamge?.setImageResource(R.mipmap.icon_video)
            } else {
                time3?.setText(getTime(date) + "/" + getTime(date2))
                //每1秒执行一次run
                TimerHandler?.postDelayed(myTimerRun, 1000)
            }
        } catch (e: Exception) {

        }

    }

    private fun initMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.setVolume(0.5f, 0.5f)
        mediaPlayer?.setLooping(false)
    }

    override fun onPause() {
        super.onPause()
        if (mediaPlayer != null) {
            // Remembers whether audio was playing so onRestart can resume only in that case.
            if (mediaPlayer?.isPlaying!!) {
                stopAudio()
                type_video = 1
                typeStat = 0
            } else {
                type_video = 0
            }
        }
        MobclickAgent.onPause(this)
    }

    override fun onRestart() {
        super.onRestart()
        if (type_video == 1) {
            typeStat = 1
            startAudio()
        }
        //继续播放视频
        jz_video?.startMyVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            // stopAudio removes the pending runnable first, so getStop never runs against the
            // released player.
            stopAudio()
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()
    }


    override fun onBackPressed() {
        // A true result means the video player handled the press, and the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
