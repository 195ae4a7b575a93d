/*
 * Hosts the app's four bottom tabs, checks for a newer app version and publishes recorded videos.
 * initView looks up the tab fragments and buttons from the layout and adds a full-screen publish
 * view. initData then asks the server for its version, labels the tabs and shows the tab requested
 * by the intent. A newer version leads to a dialog, a storage permission request, a download whose
 * signer is compared with the installed app's, and an install intent. A new intent carrying a
 * thumbnail path fetches upload credentials, uploads the composed video and, on success, posts it
 * as a recommendation, while the field state remembers the visible tab so lifecycle callbacks and
 * events refresh the right fragment.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import cn.jzvd.JZVideoPlayer

import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig
import com.aliyun.apsara.alivclittlevideo.view.video.OnUploadCompleteListener
import com.aliyun.svideo.base.AliyunSvideoActionConfig
import com.aliyun.svideo.base.Constants
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.PulbishSTSBean
import com.prireto.jfjj.bean.VersionBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.ui.fragment.BottonTab1Fragment
import com.prireto.jfjj.ui.fragment.BottonTab2Fragment
import com.prireto.jfjj.ui.fragment.BottonTab3Fragment
import com.prireto.jfjj.ui.fragment.BottonTab5Fragment
import com.prireto.jfjj.util.JpushUtil
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.NativeTabButton
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.StringUrlUtils
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.view.AlivcVideoPublishView2
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class MainActivity : BaseActivity() {
    /**
     * Tab index taken from the launching intent's "i" extra, 0 when absent.
     */
    private var i = 0
    private lateinit var bottonTab1Fragment: BottonTab1Fragment
    private lateinit var bottonTab2Fragment: BottonTab2Fragment
    private lateinit var bottonTab3Fragment: BottonTab3Fragment
    private lateinit var bott0nTab5Fragment: BottonTab5Fragment
    /**
     * Both arrays are indexed by tab position and are filled by initView; setFragmentShow reads
     * them by the same position.
     */
    private var mTabButtons: Array<NativeTabButton?> = arrayOfNulls(5)
    private var mFragments: Array<Fragment?> = arrayOfNulls(5)
    /**
     * title, checkImage and unCheckImage are parallel arrays: position n gives the label, selected
     * icon and unselected icon of tab n.
     */
    private val title: IntArray = intArrayOf(
        R.string.home,
        R.string.text,
        R.string.shop,
        R.string.me
    )
    private val checkImage: IntArray = intArrayOf(
        R.mipmap.tabbar_icon_home_s,
        R.mipmap.tabbar_icon_cs_s,
        R.mipmap.tabbar_icon_pb_s,
        R.mipmap.tabbar_icon_me_s
    )
    private val unCheckImage: IntArray = intArrayOf(
        R.mipmap.tabbar_icon_home_n,
        R.mipmap.tabbar_icon_cs_n,
        R.mipmap.tabbar_icon_pb_n,
        R.mipmap.tabbar_icon_me_n
    )
    private var versionName = ""
    private var bean: VersionBean? = null
    private var isWeb: Int = 0
    var url = ""
    /**
     * Position of the visible tab, written only by setFragmentShow and read by onRestart and
     * onEvent to decide which fragment to refresh.
     */
    private var state = 0
    /**
     * Last APK handed to tryInstallApk, kept so onActivityResult can retry the install.
     */
    var file: File? = null
    /**
     * Back presses closer together than waitTime milliseconds close the activity; touchTime holds
     * the time of the previous press.
     */
    private var waitTime: Long = 2000
    private var touchTime: Long = 0
    var mAlivcVideoPublishView: AlivcVideoPublishView2? = null
    /**
     * Output file name and full path of the composed video, rebuilt by initPath before every
     * upload.
     */
    private var mComposeOutputPath = ""
    private var mComposeFileName = ""
    var mThumbnailPath = ""
    var mConfigPath = ""
    var is_draft = "0"
    var id = ""
    var mVideoDesc = ""
    var biaoti = ""
    /**
     * Storage permissions requested together before the update download starts.
     */
    internal var permission: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun useEventBus(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // The publish view sits over the whole content area; its listener reports the upload
        // result, and only a successful upload leads to the recommend request.
        mAlivcVideoPublishView = AlivcVideoPublishView2(this)
        mAlivcVideoPublishView!!.setOnUploadCompleteListener(object : OnUploadCompleteListener {
            override fun onSuccess(videoId: String?, imageUrl: String?, videoDescribe: String?) {
                mAlivcVideoPublishView!!.showSuccess()
                // The video id is forwarded on the UI thread so the recommend request starts from
                // the main thread.
                runOnUiThread { create_recommend(videoId!!) }
            }

            override fun onFailure(code: String?, msg: String?) {
                mAlivcVideoPublishView!!.showFailed(
                    resources.getString(R.string.alivc_little_main_tip_publish_error) + msg
                )
            }
        })
        val params = FrameLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        findViewById<ConstraintLayout>(R.id.fl_content).addView(mAlivcVideoPublishView, params)

        AliyunSvideoActionConfig.getInstance().registerPublishActivity(PublishActivity::class.java.name)
        // The fragments are declared in the layout, so they are looked up by id instead of created
        // here; the casts throw if the layout holds another type.
        bottonTab3Fragment =
            supportFragmentManager.findFragmentById(R.id.fm_shop) as BottonTab3Fragment
        bottonTab2Fragment =
            supportFragmentManager.findFragmentById(R.id.fm_text) as BottonTab2Fragment
        bottonTab1Fragment =
            supportFragmentManager.findFragmentById(R.id.fm_home) as BottonTab1Fragment
        bott0nTab5Fragment =
            supportFragmentManager.findFragmentById(R.id.fm_me) as BottonTab5Fragment

        // The order here fixes the tab positions used by setFragmentShow: 0 home, 1 text, 2 shop,
        // 3 me.
        mFragments[0] = bottonTab1Fragment
        mFragments[1] = bottonTab2Fragment
        mFragments[2] = bottonTab3Fragment
        mFragments[3] = bott0nTab5Fragment

        mTabButtons[0] = findViewById<NativeTabButton>(R.id.tab_home)
        mTabButtons[1] = findViewById<NativeTabButton>(R.id.tab_text)
        mTabButtons[2] = findViewById<NativeTabButton>(R.id.tab_shop)
        mTabButtons[3] = findViewById<NativeTabButton>(R.id.tab_me)

    }


    override fun initData() {
        val httpParams = HttpParams()
        httpParams.put("type", 1)
        // Type 1 is sent as the version query parameter; the reply goes to setData.
        getData("/Api/Public/getVersion", httpParams)
        i = intent.getIntExtra("i", 0)
        for (index in mTabButtons.indices) {
            mTabButtons[index]?.setTitle(getString(title[index]!!.toInt()))
            mTabButtons[index]?.setIndex(index)
            mTabButtons[index]?.setSelectedImage(resources.getDrawable(checkImage[index]))
            mTabButtons[index]?.setUnselectedImage(resources.getDrawable(unCheckImage[index]))
        }

        // An index with no fragment makes setFragmentShow throw before commit, so the first tab is
        // shown instead; for example an extra of 4 finds a null slot, the !! throws, and tab 0
        // appears.
        try {
            setFragmentShow(i)
        } catch (e: Exception) {
            setFragmentShow(0)
        }
        // The dialog appears until either button is pressed once, because both store isTest as
        // true; the confirm button also switches to tab 1.
        if (!PreferenceUtils.getBoolean("isTest", false))
        {
            var view = View.inflate(this,R.layout.dialog_main,null)
            var dialog = AlertDialog.Builder(this,R.style.dialogNoBg).setView(view).create()
            // Outside taps are ignored, so only the two buttons close the dialog and record the
            // flag.
            dialog.setCanceledOnTouchOutside(false)
            var tv_ok = view.findViewById<TextView>(R.id.tv_ok)
            var tv_no = view.findViewById<TextView>(R.id.tv_no)

            tv_ok.onClick {
                dialog.dismiss()
                PreferenceUtils.putBoolean("isTest",true)
                setFragmentShow(1)
            }
            tv_no.onClick {
                dialog.dismiss()
                PreferenceUtils.putBoolean("isTest",true)
            }
            dialog.show()
        }
    }

    private fun setAl() {
        // Passes the stored user's id, or null when no user is stored, to JpushUtil.setAlias.
        var user = LoginUtils.getUser()
        var alíase=user?.user_id
        JpushUtil.setAlias(alíase)
    }

    override fun start() {
        if (LoginUtils.isLogin())
            setAl()
        // Consumes clicks on the download progress overlay
        findViewById<LinearLayout>(R.id.jdt).onClick {
        }
    }

    private fun down() {
        var dir: String? = null
        // On Android 10 and later without legacy storage the APK goes to the app's external cache
        // folder; otherwise dir stays null and FileCallback picks the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            dir = externalCacheDir?.path
        }
        // The progress overlay stays visible until the download succeeds or fails.
        findViewById<LinearLayout>(R.id.jdt).visibility = View.VISIBLE
        OkGo.get<File>("https://files.example/app/update.apk")
            .execute(object : FileCallback(dir, null) {
                override fun onSuccess(response: Response<File>?) {
                    val file = response?.body()!!
                    if (!file.exists()) {
                        return
                    }
                    findViewById<LinearLayout>(R.id.jdt).visibility = View.GONE
                    // A file whose signer differs from the installed app is deleted and never
                    // offered for install.
                    if (!isSignedByThisApp(file)) {
                        file.delete()
                        val toast = Toast.makeText(this@MainActivity, "下载失败", Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    tryInstallApk(file)
                }

                override fun onError(response: Response<File>?) {
                    findViewById<LinearLayout>(R.id.jdt).visibility = View.GONE
                    val toast = Toast.makeText(this@MainActivity, "下载失败", Toast.LENGTH_SHORT)
                    toast.show()
                }

                override fun downloadProgress(progress: Progress?) {
                    // The fraction from 0 to 1 becomes a whole percent; a fraction of 0.374 gives
                    // 37.
                    val e = (progress?.fraction!! * 100).toInt()
                    Log.e("progress",e.toString())
                    findViewById<ProgressBar>(R.id.progress_bar_h).progress = e
                }
            })
    }

    @Suppress("DEPRECATION")
    private fun isSignedByThisApp(apk: File): Boolean {
        // Returns true only when the archive has the same package name as this app, at least one
        // signature, and exactly the same set of signatures as the installed app; any exception or
        // unreadable archive returns false.
        return try {
            val archive = packageManager.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNATURES)
                ?: return false
            val own = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSignatures = archive.signatures
            val ownSignatures = own.signatures
            archive.packageName == packageName &&
                    archiveSignatures != null && archiveSignatures.isNotEmpty() &&
                    ownSignatures != null &&
                    archiveSignatures.toSet() == ownSignatures.toSet()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens the system installer for the file; the file is kept in the file field first so
     * onActivityResult can retry it.
     */
    private fun tryInstallApk(downloadFile: File) {

        this.file = downloadFile
        val intent = Intent(Intent.ACTION_VIEW)
        val type = "application/vnd.android.package-archive"

        val uri: Uri=getUri(downloadFile)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 the URI comes from FileProvider, so the installer must be granted
            // read access to it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(uri, type)

        // NEW_TASK lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent)
    }

    /**
     * Android 7 and later get a content URI through the FileProvider authority, which must match
     * the manifest's provider; older versions get a plain file URI.
     */
    fun getUri(file: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                 this, "com.prireto.jfjj.provider",
                file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For an OK result with request code 100 on Android 8 and later, the install is retried if
        // installing unknown apps is now allowed; otherwise a toast explains the update cannot
        // proceed.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val b = packageManager.canRequestPackageInstalls();
                if (b) {
                    tryInstallApk(file!!)
                } else {
                    val toast = Toast.makeText(
                        this,
                        "您拒绝了安装未知来源应用，应用暂时无法更新",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            }
        }
    }

    /**
     * Hides all four fragments and shows the chosen one in one transaction, then marks only the
     * chosen tab button as selected; which must be 0 to 3.
     */
    fun setFragmentShow(which: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(mFragments.get(0)!!).hide(mFragments.get(1)!!).hide(mFragments.get(2)!!)
            .hide(mFragments.get(3)!!).show(mFragments.get(which)!!).commit()
        mTabButtons[0]?.setSelectedButton(false)
        mTabButtons[1]?.setSelectedButton(false)
        mTabButtons[2]?.setSelectedButton(false)
        mTabButtons[3]?.setSelectedButton(false)
        mTabButtons[which]!!.setSelectedButton(true)
        state = which
        // Only logged-in users trigger a refresh, and tab 1 has no refresh.
        if (LoginUtils.isLogin())
            when (state) {
                0 -> bottonTab1Fragment.update()
                2 -> bottonTab3Fragment.update()
                3 -> bott0nTab5Fragment.update()
            }
    }

    private fun myUpdata(message: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val data = Uri.parse(url)
        intent.data = data
        startActivity(intent)
    }

    private fun getAppVersionName(): String {
        // Reads the version name of the fixed package id; a lookup failure leaves the empty
        // string, which makes setData's number parsing throw so no dialog appears.
        var versionName = ""
        try {
            // ---get the package info---
            val pm = packageManager
            val pi = pm.getPackageInfo("com.prireto.jfjj", 0)
            versionName = pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            return if (TextUtils.isEmpty(versionName)) {
                ""
            } else {
                versionName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        // Leaving the screen stops every video player so playback does not continue in the
        // background.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to the activity refreshes the home or me tab if one of them is visible.
        if (state == 0) bottonTab1Fragment.update()
        if (state == 3) bott0nTab5Fragment.update()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Event code 24 refreshes the home or shop tab when it is the one shown; other tabs and
        // codes are ignored.
        if (messageEvent.code == 24) {
            when (state) {
                0 -> bottonTab1Fragment.update()
                2 -> bottonTab3Fragment.update()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getData(url: String, params: HttpParams) {

        // The path is passed through StringUrlUtils.addString before the post; requests are tagged
        // with this activity.
        val request = OkGo.post<BaseResponse<VersionBean>>(StringUrlUtils.addString(url))
        request.tag(this).params(params).execute(object :
            JsonCallback<BaseResponse<VersionBean>>(this) {
            override fun onSuccess(success: BaseResponse<VersionBean>?) {
                // A reply without data is dropped and no dialog appears.
                success?.data?.let { setData(it) }
            }

        })
    }

    // Shows the update dialog when the server reports a newer version
    fun setData(info: VersionBean) {
        bean = info
        versionName = getAppVersionName()
        url = info.version_link
        try {
            val version = info.version
            val server = version.split(".").map { it.toInt() }
            val installed = versionName.split(".").map { it.toInt() }
            // Versions compare part by part as whole numbers, so "1.10" is newer than "1.9" and
            // "1.2.3" newer than "1.2". A blank or non-numeric version throws, the catch swallows
            // it, and no dialog appears.
            val newer = server.zip(installed).firstOrNull { it.first != it.second }
                ?.let { it.first > it.second } ?: (server.size > installed.size)
            // A blank download link suppresses the dialog even for a newer version.
            if (url!!.isNotBlank() && newer) getDialogDate()
        } catch (e: java.lang.Exception) {

        }
    }

    fun isWeb(): Int {
        return isWeb
    }

    fun setWeb(h: Int) {
        this.isWeb = h
    }

    override fun onBackPressed() {
        // First press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms later and exits;
        // a press at 12500 ms shows the toast again.
        val currentMs = System.currentTimeMillis()
        if (currentMs - touchTime >= waitTime) {
            val toast = Toast.makeText(this, getString(R.string.out), Toast.LENGTH_SHORT)
            toast.show()
            touchTime = currentMs
        } else {
            super.onBackPressed()
        }
    }

    fun getDialogDate() {
        val inflater = LayoutInflater.from(this)
        val v: View = inflater.inflate(R.layout.item_customts3, null)
        val tv: TextView = v.findViewById(R.id.tv_yes)
        val tv2: TextView = v.findViewById(R.id.tv_no)
        val tv3: TextView = v.findViewById(R.id.text_info)
        val tv4: TextView = v.findViewById(R.id.info)
        // The dialog text comes from the bean stored by setData, so setData must run first.
        val version = bean?.version
        tv3.text = "发现新版本$version"
        tv4.text = bean?.version_desc
        val dialog2 = android.app.AlertDialog.Builder(this).create()
        dialog2.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog2.setView(v)
        tv.onClick {
            val rxPermission=RxPermissions(this@MainActivity)
            // RxPermissions emits a single true only when both storage permissions are granted; on
            // refusal the dialog stays open so the user can try again.
            rxPermission.request(*permission).subscribe(Consumer<Boolean> { granted ->
                if (granted)
                {
                    dialog2.dismiss()
                    down()
                }
                else
                {
                    var toast = Toast.makeText(this@MainActivity,"请开启读写权限",Toast.LENGTH_SHORT)
                    toast.show()
                }
            } )

        }
        tv2.onClick {
            dialog2.dismiss()
        }
        dialog2.show()
    }

    private fun initPath() {
        // The current time in milliseconds makes each composed file name distinct, for example
        // 1700000000000_output_compose_video.mp4.
        mComposeFileName =
            System.currentTimeMillis().toString() + "_output_compose_video.mp4"
        mComposeOutputPath =
            (Constants.SDCardConstants.getDir(this) + LittleVideoParamConfig.DIR_COMPOSE
                    + mComposeFileName)
    }

    /**
     * Builds a fresh output path, then asks the server for temporary upload credentials with the
     * stored login token.
     */
    fun getSTSToken() {
        initPath()
        val httpParams = HttpParams()
        httpParams.put("token", PreferenceUtils.getString("token"))
        val request = OkGo.post<BaseResponse<PulbishSTSBean>>("https://api.example//Api/Vod/getSTSToken")
        request.tag(this).params(httpParams).execute(object : JsonCallback<BaseResponse<PulbishSTSBean>>(this) {

            override fun onSuccess(success: BaseResponse<PulbishSTSBean>?) {
                // Without data in the reply the upload never starts.
                val data = success?.data ?: return
                // The credentials from the reply are passed straight into the upload together with
                // the paths and texts set by onNewIntent.
                mAlivcVideoPublishView!!.startUpload(
                    mConfigPath,
                    mComposeOutputPath,
                    mThumbnailPath,
                    data.accessKeyId,
                    data.accessKeySecret,
                    data.securityToken,
                    biaoti,
                    mVideoDesc
                )
            }

        })
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mThumbnailPath = intent!!.getStringExtra("svideo_thumbnail") ?: ""
        // A missing text extra becomes an empty string and a missing draft flag becomes "0"
        // before they are sent with the upload and the recommend request.
        mVideoDesc = intent.getStringExtra("describe") ?: ""
        biaoti = intent.getStringExtra("biaoti") ?: ""
        is_draft = intent.getStringExtra("is_draft") ?: "0"
        id = intent.getStringExtra("id") ?: ""
        // Calling toString on the nullable extra turns a missing project path into the text
        // "null".
        mConfigPath = intent.getStringExtra("project_json_path").toString()
        // Only an intent with a non-empty thumbnail path starts an upload; other new intents just
        // overwrite the stored fields.
        if (mThumbnailPath.length > 0)
            getSTSToken()
    }

    private class MyUploadCompleteListener(activity: MainActivity) :
        OnUploadCompleteListener {
        var weakReference: WeakReference<MainActivity>? =
            WeakReference(activity)

        override fun onSuccess(videoId: String, imageUrl: String, describe: String) {

        }

        override fun onFailure(code: String, msg: String) {
            if (weakReference == null) {
                return
            }
            val mainActivity = weakReference!!.get()
        }
    }


    /**
     * Posts the uploaded video's id with the title, description, draft flag and id taken from the
     * last intent; the callbacks add nothing beyond JsonCallback's own handling.
     */
    fun create_recommend(video_id: String) {
        val httpParams = HttpParams()
        httpParams.put("token", PreferenceUtils.getString("token"))
        httpParams.put("title", biaoti)
        httpParams.put("content", mVideoDesc)
        httpParams.put("is_draft", is_draft)
        httpParams.put("video_id", video_id)
        httpParams.put("id", id)

        val request =
            OkGo.post<BaseResponse<Void>>("https://api.example//Api/Recommend/create_recommend")
        request.tag(this).params(httpParams).execute(object : JsonCallback<BaseResponse<Void>>(this) {
            override fun onSuccess(success: BaseResponse<Void>?) {

            }

            override fun onError(response: Response<BaseResponse<Void>>?) {
                super.onError(response)
            }
        })
    }



}
