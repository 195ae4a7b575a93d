/*
 * Extends the Aliyun short-video recording screen with three extra buttons. tv_1 opens
 * ChooseReleaseActivity with id_2, tv_2 does nothing, and tv_3 builds a set of editor parameters
 * and forwards them, with id_2, as extras to EditVideoActivity. Both working buttons finish this
 * screen after launching the next one, so pressing back from there does not return to recording.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent
import android.os.Bundle
import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig
import com.aliyun.svideo.editor.bean.AlivcEditInputParam
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class VideoRecordActivity : AlivcSvideoRecordActivity() {
    /**
     * The analytics onResume and onPause calls are paired so the analytics library can time each
     * visit to this screen.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_1.onClick {
            startActivity<ChooseReleaseActivity>("id" to id_2)
            this@VideoRecordActivity.finish()
        }
        tv_2.onClick {
        }
        tv_3.onClick {
            //todo 待定参数
            val alivcEditInputParam: AlivcEditInputParam = AlivcEditInputParam.Builder()
                    .setRatio(3)
                    .setScaleMode(LittleVideoParamConfig.Editor.VIDEO_SCALE)
                    .setVideoQuality(
                            LittleVideoParamConfig.Editor.VIDEO_QUALITY).setFrameRate(
                            25)//FPS
                    .setGop(125).build()


            var intent =
                    android.content.Intent(this@VideoRecordActivity, EditVideoActivity::class.java)

            // Each builder field is copied under its own key, so any reader in EditVideoActivity
            // has to use these exact key names to rebuild the parameters.
            intent.putExtra("mFrame", alivcEditInputParam.frameRate) //传入的帧率，25FPS
            intent.putExtra("mGop", alivcEditInputParam.gop) //关键帧间隔
            intent.putExtra("mRatioMode", alivcEditInputParam.ratio) //画面比例
            intent.putExtra("mVideoQuality", alivcEditInputParam.videoQuality) //视频质量
            intent.putExtra(
                    "mResolutionMode",
                    alivcEditInputParam.resolutionMode
            ) //分辨率
            intent.putExtra("mVideoCodec", alivcEditInputParam.videoCodec)//编码方式
            intent.putExtra("mCrf", alivcEditInputParam.crf) //crf
            intent.putExtra("mScaleRate", alivcEditInputParam.scaleRate) //缩放比例
            intent.putExtra("mScaleMode", alivcEditInputParam.scaleMode) //缩放模式，LB还是FILL
            intent.putExtra("mHasTailAnimation", alivcEditInputParam.isHasTailAnimation)//片尾动画
            intent.putExtra("canReplaceMusic", alivcEditInputParam.isCanReplaceMusic) //选配音乐，更换保留配乐
            intent.putExtra("hasWaterMark", alivcEditInputParam.isHasWaterMark) //水印
            intent.putExtra("id", id_2)
            intent.putParcelableArrayListExtra("mediaInfos", alivcEditInputParam.mediaInfos) // 原视频list
            startActivity(intent)
            this@VideoRecordActivity.finish()
        }
    }
}
