/*
 * Hosts a short-video recording screen. When the view is set up, it builds one fixed set of
 * recording parameters. If the camera, audio and storage permissions are missing, it asks for
 * them; once they are present, it applies the parameters to the record view along with a general
 * recorder. The lifecycle callbacks drive that view: resume starts the preview and installs the
 * back, music and completion listeners; pause stops the preview; destroy releases the recorder. A
 * phone-state manager lives from onStart to onStop and mutes recording while a call rings or is
 * active.
 */
package com.prireto.jfjj.ui.fragment

import android.Manifest
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.aliyun.svideo.common.utils.PermissionUtils
import com.aliyun.svideo.common.utils.ThreadUtils
import com.aliyun.svideo.common.utils.ToastUtils
import com.aliyun.svideo.common.utils.UriUtils
import com.aliyun.svideo.media.MediaInfo
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam
import com.aliyun.svideo.recorder.bean.RenderingMode
import com.aliyun.svideo.recorder.mixrecorder.AlivcRecorderFactory
import com.aliyun.svideo.recorder.util.voice.PhoneStateManger
import com.aliyun.svideo.recorder.view.AliyunSVideoRecordView
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseFragment
import java.io.File
import java.util.ArrayList

/**
 * onResume and onDestroy dereference mVideoRecordView with !!, so initView must have assigned it
 * before either runs.
 */
class VideoRecordingFragment : BaseFragment() {

    /**
     * Created in onStart and set back to null in onStop, so each visible period registers exactly
     * one listener.
     */
    private var phoneStateManger: PhoneStateManger? = null
    private var isUseMusic: Boolean = false
    /**
     * Becomes true on ringing or off-hook and false again on idle.
     */
    private var isCalling: Boolean = false
    private var phoningToast: Toast? = null
    private val REQUEST_CODE_PLAY = 2002
    /**
     * Filled by getData. initRecord skips all configuration when it is null, but the completion
     * listener reads it with !!.
     */
    private var mInputParam: AlivcRecordInputParam? = null

    var mVideoRecordView: AliyunSVideoRecordView? = null

    /**
     * The whole group is checked both in initView and in the permission result, so all four must
     * be granted before recording is initialised.
     */
    var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    override fun getLayoutId(): Int {
        return R.layout.fragment_vidoe_recording
    }

    override fun initView() {
        // Uses view!!, so this only works once the fragment's view exists.
        mVideoRecordView = view!!.findViewById(R.id.alivc_recordView)
        // Runs before initRecord so the parameters are ready when initRecord applies them.
        getData()

        if (!PermissionUtils.checkPermissionsGroup(
                activity,
                permission
            )
        ) {
            // Initialisation waits for onRequestPermissionsResult with the same code, 1000.
            requestPermissions(
                permission,
                1000
            )
        } else {
            initRecord()
        }


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The check uses the current group state rather than grantResults, so a partial grant
        // leaves the recorder unconfigured.
        if (requestCode == 1000 && PermissionUtils.checkPermissionsGroup(activity, permission)) {
            initRecord()
        }
    }

    private fun initRecord() {
        mVideoRecordView!!.apply {
            setActivity(this@VideoRecordingFragment.activity)
            // When there are no parameters, only the activity is set and no recorder is attached.
            mInputParam?.let { param ->
                setGop(param.gop)
                isUseFlip(param.isUseFlip)
                setMaxRecordTime(param.maxDuration)
                setMinRecordTime(param.minDuration)
                setRatioMode(param.ratioMode)
                setVideoQuality(param.videoQuality)
                setResolutionMode(param.resolutionMode)
                setVideoCodec(param.videoCodec)
                setRenderingMode(param.getmRenderingMode())
                setSvideoRace(param.isSvideoRace)

                // The recorder is attached after all parameters are set on the view.
                setRecorder(
                    AlivcRecorderFactory.createAlivcRecorderFactory(
                        AlivcRecorderFactory.RecorderType.GENERAL,
                        this@VideoRecordingFragment.activity
                    )
                )
            }
        }
        PermissionUtils.checkPermissionsGroup(
            activity,
            PermissionUtils.PERMISSION_STORAGE
        )


    }

    fun getData() {
        // For example, 15000 and 2000 ms give a 2 to 15 second clip, and a GOP of 250 at 30 fps
        // places key frames about 8.3 s apart. Race mode is false, so completion takes the
        // MediaInfo path.
        mInputParam = AlivcRecordInputParam.Builder()
            .setResolutionMode(3)
            .setRatioMode(2) //视频录制比例
            .setMaxDuration(15000) //最大录制时⻓ 单位毫秒
            .setMinDuration(2000) //最小录制时⻓ 单位毫秒
            .setGop(250) // 关键帧间隔
            .setFrame(30) // 帧率
            .setVideoQuality(VideoQuality.HD) //录制视频质量//超清
            .setVideoCodec(VideoCodecs.H264_HARDWARE) //视频编码格式
            .setVideoRenderingMode(RenderingMode.FaceUnity) //渲染的引擎
            .setSvideoRace(false) // 音视频竞速
            .build()

    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times; the null check inside prevents registering twice.
        initPhoneStateManger()
    }

    private fun initPhoneStateManger() {
        if (phoneStateManger == null) {
            phoneStateManger = PhoneStateManger(activity)
            phoneStateManger!!.registPhoneStateListener()
            phoneStateManger!!
                .setOnPhoneStateChangeListener(object : PhoneStateManger.OnPhoneStateChangeListener {
                    override fun stateIdel() {
                        // An idle line turns recording sound back on.
                        mVideoRecordView!!.setRecordMute(false)
                        isCalling = false
                    }

                    override fun stateOff() {
                        // 通话中，录制静音
                        mVideoRecordView!!.setRecordMute(true)
                        // 保持电话来时的状态，设置isCalling为true
                        isCalling = true
                    }

                    override fun stateRinging() {
                        mVideoRecordView!!.setRecordMute(true)
                        isCalling = true
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // Listeners are installed again on every resume. The music listener marks music as used
        // only when the path is non-null, non-empty and the file exists.
        mVideoRecordView!!.onResume()
        mVideoRecordView!!.startPreview()
        // 设置返回按钮的回调
        mVideoRecordView!!.setBackClickListener {

            activity!!.finish()
        }

        // 设置音乐选中的回调
        mVideoRecordView!!.setOnMusicSelectListener { path, musicId ->
            isUseMusic = (path != null
                    && !TextUtils.isEmpty(path.path)
                    && File(path.path).exists())
        }
        // Receives the output path and duration once recording completes.
        mVideoRecordView!!.setCompleteListener { outputPath, videoDuration, videoSize ->
            // 竞速模式下直接保存视频到相册
            if (mInputParam!!.isSvideoRace) {
                // On Android 10 and later the file is written through MediaStore on a worker
                // thread, and the toast and finish run back on the UI thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ThreadUtils.runOnSubThread {
                        UriUtils.saveVideoToMediaStore(context, outputPath)
                        ThreadUtils.runOnUiThread {
                            ToastUtils.show(context, "已保存到相册")
                            activity!!.finish()
                        }
                    }
                } else {
                    // Earlier versions ask the media scanner to index the file path as video/mp4
                    // with no callback, then finish at once.
                    MediaScannerConnection.scanFile(
                        context!!.applicationContext, arrayOf(outputPath), arrayOf(
                            "video/mp4"
                        ), null
                    )
                    ToastUtils.show(context, "已保存到相册")
                    activity!!.finish()
                }
                // Ends the listener here so race-mode clips skip the MediaInfo step.
                return@setCompleteListener
            }
            val intent = Intent()


            // Wraps the clip as one video entry starting at 0 with the recorded duration.
            val mps: MutableList<MediaInfo> = ArrayList()
            val mediaInfo = MediaInfo()
            mediaInfo.filePath = outputPath
            mediaInfo.startTime = 0
            mediaInfo.mimeType = "video"
            mediaInfo.duration = videoDuration
            mps.add(mediaInfo)


        }


    }

    override fun onPause() {
        if (mVideoRecordView != null) {
            // Preview is stopped before super.onPause.
            mVideoRecordView?.onPause()
            mVideoRecordView?.stopPreview()
        }
        super.onPause()
        if (phoningToast != null) {
            phoningToast!!.cancel()
            phoningToast = null
        }
    }

    override fun onStop() {
        super.onStop()
        if (phoneStateManger != null) {
            // The listener is detached before unregistering, and the field is nulled so the next
            // onStart builds a fresh manager.
            phoneStateManger!!.setOnPhoneStateChangeListener(null)
            phoneStateManger!!.unRegistPhoneStateListener()
            phoneStateManger = null
        }
        if (mVideoRecordView != null) {
            mVideoRecordView?.onStop()
        }
    }

    override fun onDestroy() {
        // 这里统一调用销毁的方法
        mVideoRecordView!!.destroyRecorder()
        super.onDestroy()
    }


    override fun lazyLoad() {

    }


}
