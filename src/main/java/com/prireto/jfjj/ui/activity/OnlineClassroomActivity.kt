/*
 * Collects a course application (text fields, a business-licence photo, ID-card front and back, up
 * to four cover images, introduction images and a consent tick) and submits it through the
 * presenter. Every image tap sets a routing code in type_image, requests permissions and opens an
 * XImage picker. onActivityResult builds upload keys and passes them to updateImage, whose success
 * callback uses the same type_image to decide which field or list gets the resulting URLs. list3
 * and list4 hold uploaded URLs, and list and list2 mirror them as adapter data plus a trailing
 * "-1" add tile.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.recyclerview.widget.GridLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CheckImageAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.OnlineClassroomContract
import com.prireto.jfjj.mvp.presenter.OnlineClassroomPresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.UriTofilePath
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.OSSOperUtils2
import com.prireto.jfjj.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_online_classroom.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class OnlineClassroomActivity : BaseActivity(), OnlineClassroomContract.View {
    private val mPresenter by lazy { OnlineClassroomPresenter(this) }

    var business_license = "" //营业执照
    var id_card_obverse = "" //身份证正面照片
    var id_card_reverse = "" //身份证反面照片

    /**
     * The leading comma is replaced again when the form is submitted and then cut off by
     * substring(1, ...), so this starting value never reaches the request.
     */
    var course_cover_img = "," //课程封面
    var course_img = ""  //课程介绍图

    var type: Int = 0  //0，未选择。1，已经选择
    /**
     * Routing code: 0 business licence, 1 ID front, 2 ID back, 3 cover grid, 4 introduction grid.
     * It must keep its value from the tap until the upload callback, which reads it to store the
     * URLs.
     */
    var type_image = 0
    /**
     * Starts with only the "-1" tile. Later it is rebuilt from list3 in the same order, so an
     * index here also points at the matching URL in list3.
     */
    var list = arrayListOf("-1")
    var list2 = arrayListOf("-1")
    lateinit var adapter: CheckImageAdapter
    lateinit var adapter2: CheckImageAdapter

    override fun start() {
        rv1.layoutManager = GridLayoutManager(this, 4)
        rv2.layoutManager = GridLayoutManager(this, 4)
        adapter = CheckImageAdapter(list)
        adapter.bindToRecyclerView(rv1)
        adapter2 = CheckImageAdapter(list2)
        adapter2.bindToRecyclerView(rv2)

        // Only the "-1" tile opens the picker, and it asks for 4 - list3.size images; with one
        // cover already uploaded, up to 3 more can be chosen.
        adapter.setOnItemClickListener { adapter, _, i ->
            if (adapter.data[i] as String == "-1") {
                type_image = 3
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(*permission).subscribe { granted ->
                    if (granted) { // Always true pre-M
                        val activity = this
                        hideKeyboard(activity)
                        XImage.getImage(4 - list3.size, activity)
                    }
                }
            }
        }

        // The introduction grid picks one image per tap, and onActivityResult reads only the first
        // result for code 4.
        adapter2.setOnItemClickListener { adapter, _, i ->
            if (adapter.data[i] as String == "-1") {
                type_image = 4
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(*permission).subscribe { granted ->
                    if (granted) { // Always true pre-M
                        val activity = this
                        hideKeyboard(activity)
                        XImage.getImage(1, activity)
                    }
                }
            }
        }

        // Removes the same index from list and list3 and deletes the remote object by its full
        // URL. Because list mirrors list3 by position, both removals hit the same image;
        // updateData then rebuilds the tiles.
        adapter.setOnItemChildClickListener { adapter, _, i ->
            val s = adapter.data[i] as String
            list.removeAt(i)
            list3.removeAt(i)
            OSSOperUtils2.newInstance(this).del(s)
            adapter.notifyDataSetChanged()
            updateData()
        }

        // Same deletion for the introduction grid, keeping list2 and list4 aligned and rebuilding
        // with updata.
        adapter2.setOnItemChildClickListener { adapter, _, i ->
            val s = adapter.data[i] as String
            list2.removeAt(i)
            list4.removeAt(i)
            OSSOperUtils2.newInstance(this).del(s)
            adapter.notifyDataSetChanged()
            updata()
        }

        // The three single-image views set codes 0, 1 and 2 before getImage, which picks the
        // picker variant from that code.
        iamge_y.onClick {
            type_image = 0
            getImage()
        }

        iamge1.onClick {
            type_image = 1
            getImage()
        }

        iamge2.onClick {
            type_image = 2
            getImage()
        }

        commit.onClick {
            val name = name.text.toString()
            val people_name = people_name.text.toString()
            val address = address.text.toString()
            val mobile = phone.text.toString()

            // Checks run in a fixed order and only the first missing item is toasted. type == 0
            // means the consent box is unticked.
            if (name.isBlank()) {
                toast("机构名称不能为空")
            } else if (people_name.isBlank()) {
                toast("法人代表不能为空")
            } else if (business_license.isBlank()) {
                toast("营业证照不能为空")
            } else if (id_card_obverse.isBlank()) {
                toast("身份证正面不能为空")
            } else if (address.isBlank()) {
                toast("办公地址不能为空")
            } else if (id_card_reverse.isBlank()) {
                toast("身份证反面不能为空")
            } else if (mobile.isBlank()) {
                toast("联系电话不能为空")
            } else if (type == 0) {
                toast("请勾选承诺书")
            } else {
                // The token comes through a safe call, so it is null when LoginUtils has no user.
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("name", name)
                params.put("people_name", people_name)
                params.put("business_license", business_license)
                params.put("id_card_obverse", id_card_obverse)
                params.put("address", address)
                params.put("id_card_reverse", id_card_reverse)
                params.put("mobile", mobile)

                // Cover images are optional and the key is left out when list3 is empty. Example:
                // list3 [a, b] gives ",a,b," and then "a,b".
                if (list3.size != 0) {
                    course_cover_img = ","
                    for (i in list3) {
                        course_cover_img += i + ","
                    }
                    // strip the leading and trailing separators
                    val coverImg = course_cover_img.substring(1, course_cover_img.length - 1)
                    params.put("course_cover_img", coverImg)
                }

                // Unlike the covers, the trailing comma is kept: list4 [a, b] is sent as "a,b,".
                if (list4.size != 0) {
                    course_img = ""
                    for (i in list4) {
                        course_img += i + ","
                    }
                    params.put("course_img", course_img)
                }
                mPresenter.getData("/Api/Apply/apply_course", params)
            }

        }
    }

    /**
     * Shows the message the presenter passes in, then closes the screen.
     */
    override fun setData(info: String) {
        toast(info)
        finish()
    }


    /**
     * Serves only codes 0–2; codes 3 and 4 open their pickers from the grid listeners, so they
     * fall into the empty else here.
     */
    private fun getImage() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(*permission).subscribe { granted ->
            if (granted) { // Always true pre-M
                val activity = this
                hideKeyboard(activity)
                when (type_image) {
                    0 -> XImage.getImage2(1, activity)
                    1 -> XImage.getIDImage(1, activity)
                    2 -> XImage.getIDImage(1, activity)
                    else -> {
                    }
                }
            } else { // Oups permission denied
                toast("请开启权限")
            }
        }
    }

    /**
     * All three permissions are requested together, and RxPermissions.request emits true only when
     * every one is granted.
     */
    internal var permission = arrayOf<String>(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun layoutId(): Int {
        return R.layout.activity_online_classroom
    }

    /**
     * Runs at construction, after the lazy mPresenter declaration, so the presenter is created and
     * attached before any lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "在线课堂"
    }

    override fun initData() {
        val s = SpannableString("已阅读并同意《承诺书》")
        // Greys the first 6 characters and leaves the bracketed title in the default colour.
        s.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_cns.text = s
        tv_cns.onClick {
            startActivity<LetterOfCommitmentActivity>()
        }
        // Toggles type between 0 and 1 and swaps the icon to match; commit requires 1.
        iv_check.onClick {
            if (type == 0) {
                type = 1
                iv_check.setImageResource(R.mipmap.radio_s)
            } else {
                type = 0
                iv_check.setImageResource(R.mipmap.ridio_n)
            }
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

    var list3 = arrayListOf<String>() //封面数组

    var list4 = arrayListOf<String>() //介绍数组

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so no dialog is shown and no upload starts.
        if (resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val listpath = arrayListOf<String>()
                var imagePath: String? = ""

                val imagepath = arrayListOf<String?>() //本地路径
                // Code 4 uses the original path. On API 29 and above that path is parsed as a Uri
                // and resolved to a file path, while the other codes use the compressed path.
                if (type_image == 4) {
                    val localMedia = list[0]
                    imagePath = localMedia.path
                    if (Build.VERSION.SDK_INT >= 29) {
                        val uri = Uri.parse(localMedia.path)
                        imagePath = UriTofilePath.getAbsoluteImagePath(this, uri)
                    }
                    var suffixName = ""
                    // The suffix is the text from the last "."; a null path or a missing dot
                    // (substring(-1)) throws and leaves the suffix empty.
                    suffixName = try {
                        imagePath!!.substring(imagePath.lastIndexOf("."))
                    } catch (e: Exception) {
                        ""
                    }
                    // Key is "uploads/" + millis + index + suffix; millis 123, index 0 and ".jpg"
                    // give "uploads/1230.jpg". The index keeps keys from one pick apart within the
                    // same millisecond.
                    listpath.add("uploads/" + System.currentTimeMillis().toString() + 0 + suffixName)
                    imagepath.add(imagePath)
                } else {
                    for (i in list.indices) {
                        val localMedia = list[i]
                        val s = localMedia.compressPath
                        var suffixName: String? = null
                        suffixName = s?.substring(s.lastIndexOf("."))
                        listpath.add("uploads/" + System.currentTimeMillis().toString() + i + suffixName)
                        imagepath.add(s)
                    }
                }

                // The dialog shown here is dismissed in both upload callbacks.
                dialog?.show()
                updateImage(listpath, imagepath)
            }
        }

    }

    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String?>) {
        // listpath and imagepath are parallel: each remote key pairs with the local file at the
        // same index.
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2 {

            override fun onSuccess() {
                dialog?.dismiss()
                // UI changes are posted to the main thread, since the callback is not assumed to
                // run there.
                this@OnlineClassroomActivity.runOnUiThread {
                    when (type_image) {
                        // Single-image slots loop over listpath, but if several keys were present
                        // only the last URL would remain.
                        0 -> {
                            for (s in listpath) {
                                business_license = "https://images.example/" + s

                                XImage.loadImage(iamge_y, business_license, 1)
                            }
                        }
                        1 -> {

                            for (s in listpath) {
                                id_card_obverse = "https://images.example/" + s
                                XImage.loadImage(iamge1, id_card_obverse, 1)
                            }
                        }
                        2 -> {
                            for (s in listpath) {
                                id_card_reverse = "https://images.example/" + s
                                XImage.loadImage(iamge2, id_card_reverse, 1)
                            }
                        }
                        // New cover URLs are appended to list3, and updateData turns them into
                        // tiles.
                        3 -> {
                            for (s in listpath) {
                                val i = "https://images.example/" + s
                                list3.add(i)
                            }
                            updateData()
                        }
                        4 -> {
                            for (s in listpath) {
                                val i = "https://images.example/" + s
                                list4.add(i)
                            }
                            updata()
                        }
                        else -> {
                        }
                    }
                }
            }

            override fun onFailure() {
                this@OnlineClassroomActivity.runOnUiThread {
                    toast("上传失败")
                }
                dialog?.dismiss()
            }
        })
    }

    /**
     * This rebuilds list2 from list4 and appends the "-1" add tile only while list4 holds fewer
     * than 4.
     */
    private fun updata() {
        // With 4 introduction images, no "-1" tile is added, so the grid offers no further picks.
        list2.clear()
        if (list4.size < 4) {
            list2.addAll(list4)
            list2.add("-1")
        } else {
            list2.addAll(list4)
        }
        adapter2.setNewData(list2)
    }

    /**
     * Example: list3 [a, b] gives [a, b, "-1"]; four URLs give four tiles and no add tile.
     */
    private fun updateData() {
        list.clear()
        if (list3.size < 4) {
            list.addAll(list3)
            list.add("-1")
        } else {
            list.addAll(list3)
        }
        adapter.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter no longer calls back into a destroyed activity.
        mPresenter.detachView()
    }
}
