/*
 * Builds a fixed set of edit parameters and copies them onto this activity's own intent before the
 * inherited editor screen starts. It then wires tv_1 and tv_2 to open another screen with the same
 * id and close this one. Umeng session tracking is paired with the resume and pause callbacks.
 */
package com.prireto.jfjj.ui.activity

import android.os.Bundle
import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig
import com.aliyun.svideo.editor.EditorMediaActivity
import com.aliyun.svideo.editor.bean.AlivcEditInputParam
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EditVideoActivity : EditorMediaActivity() {
    var id=""
    override fun onCreate( savedInstanceState:Bundle? ) {
        // A missing extra becomes an empty string.
        id=intent.getStringExtra("id") ?: ""
        // Frame rate 25 with a gop of 125 means one keyframe every 125 frames, which at 25 frames
        // per second is one every 5 seconds.
        val builder= AlivcEditInputParam.Builder()
        val editInputParam =
            builder.setRatio(3) // 输出视频宽高比
                .setScaleMode(LittleVideoParamConfig.Editor.VIDEO_SCALE) // 视频裁剪模式
                .setVideoQuality(LittleVideoParamConfig.Editor.VIDEO_QUALITY) // 视频质量
                .setFrameRate(25) // 帧率, 每秒多少帧
                .setGop(125) // 关键帧间隔, 每多少帧一个关键帧
                .build()
        // These extras are written to this activity's intent before super.onCreate runs, so they
        // are already present when the inherited onCreate executes; moving them below that call
        // changes this.
        intent.putExtra("mFrame", editInputParam.getFrameRate())
        intent.putExtra("mGop", editInputParam.getGop())
        intent.putExtra("mRatioMode", editInputParam.getRatio())
        intent.putExtra("mVideoQuality", editInputParam.getVideoQuality())
        intent.putExtra("mResolutionMode", editInputParam.getResolutionMode())
        intent.putExtra("mVideoCodec", editInputParam.getVideoCodec())
        intent.putExtra("mCrf", editInputParam.getCrf())
        intent.putExtra("mScaleRate", editInputParam.getScaleRate())
        intent.putExtra("mScaleMode", editInputParam.getScaleMode())
        intent.putExtra("mHasTailAnimation", editInputParam.isHasTailAnimation())
        intent.putExtra("canReplaceMusic", editInputParam.isCanReplaceMusic())
        intent.putExtra("hasWaterMark", editInputParam.isHasWaterMark())
        intent.putParcelableArrayListExtra("mediaInfos", editInputParam.getMediaInfos())

        super.onCreate(savedInstanceState)
        // Calling finish right after startActivity removes this screen from the back stack, so
        // going back from the next screen does not return here.
        tv_1.onClick {
            startActivity<ChooseReleaseActivity>("id" to id)
            finish()
        }
        tv_2.onClick {
            startActivity<VideoRecordActivity>("id" to id)
            finish()
        }
        tv_3.onClick {
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


}
