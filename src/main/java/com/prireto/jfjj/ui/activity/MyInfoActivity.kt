/*
 * Shows and edits the signed-in user's profile through a presenter. On start and on each restart,
 * etNet requests the user record with the stored token. setData(MyInfo) fills every field on the
 * first delivery and later refreshes only the phone and hobbies. Tapping the avatar asks for
 * camera and storage permission; onActivityResult uploads cropped picks through OSSOperUtils2 and
 * stores the new address in head_pic. The save button checks the required fields, builds
 * HttpParams and calls getData2, and the String reply posts an event and closes the screen.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.MyInfo
import com.prireto.jfjj.mvp.contract.MyInfoContract
import com.prireto.jfjj.mvp.presenter.MyInfoPresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.TimeCallBack2
import com.prireto.jfjj.util.TimeCheckUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.util.eventBus.OSSOperUtils2
import com.prireto.jfjj.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_my_info.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MyInfoActivity : BaseActivity(), MyInfoContract.View {
    /**
     * Created lazily, but the init block touches it during construction, so it exists before any
     * lifecycle method runs; attachView there pairs with detachView in onDestroy.
     */
    private val mPresenter by lazy { MyInfoPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var sexList = arrayListOf("男", "女")
    /**
     * Set after the first full fill. Later deliveries, such as the reload in onRestart after
     * returning from ChangePhoneActivity or InterestActivity, update only mobile and hobbies, so
     * unsaved edits in the other fields are kept.
     */
    private var loaded = false
    override fun setData(info: MyInfo) {
        if (loaded) {
            phone2.setText(info.mobile)
            // phone4 is the extra passed to ChangePhoneActivity, and the "phone" preference keeps
            // the same value.
            phone4 = info.mobile
            PreferenceUtils.putString("phone", phone4)
            ah.text = info.hobbys
            return
        }
        loaded = true
        XImage.headImage(image, info.head_pic, 1)
        user_name.setText(info.nick_name)
        name.setText(info.true_name)
        phone2.setText(info.mobile)
        phone4 = info.mobile
        PreferenceUtils.putString("phone", phone4)
        qm.setText(info.sign)
        // Any sex value other than "1" is shown as the second entry of sexList; on save that label
        // is mapped back to "2".
        if (info.sex == "1") {
            sex.text = "男"
        } else {
            sex.text = "女"
        }
        birth_date.text = info.birth_date
        age.text = info.age
        adr.setText(info.address)
        work.setText(info.job)
        ah.text = info.hobbys
        // Save refuses a blank head_pic, so a profile with no stored avatar needs an upload before
        // it can be saved.
        head_pic = info.head_pic
    }

    /**
     * Reply to the edit request sent by getData2: the message is shown, Event(22) goes to EventBus
     * subscribers, and the screen closes.
     */
    override fun setData(info: String) {
        toast(info)
        EventBus.getDefault().post(Event(22))
        finish()
    }

    /**
     * Avatar address sent on save; taken from the loaded profile and replaced after each
     * successful upload.
     */
    var head_pic = ""
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this);
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "个人信息"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
    }

    var phone4 = ""
    override fun initData() {
        tv_phone.onClick {
            startActivity<ChangePhoneActivity>("phone" to phone4)
        }
        etNet()
    }

    /**
     * Reloads the profile whenever this screen comes back into view; because loaded is already
     * true, only the phone and hobbies change.
     */
    override fun onRestart() {
        super.onRestart()
        etNet()
    }

    private fun etNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/User/getUserInfo", params)
    }

    /**
     * Requested together in getImage; RxPermissions emits true only when every one of them is
     * granted, and only then does the picker open.
     */
    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun getImage() {
        val permissions = RxPermissions(this);
        permissions.request(*permission).subscribe { granted ->
            if (granted) {
                hideKeyboard(this)
                XImage.getRoundImage(1, this)
            } else {
                // Oups permission denied
                toast("请开启权限")
            }
        }
    }

    /**
     * Non-cancelable explanation dialog whose only button dismisses it and then starts the
     * permission request. The transparent window background leaves only the inflated layout's own
     * background visible.
     */
    fun getDialogDate2() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_customts9, null)
        val view1 = view.findViewById<TextView>(R.id.tv_ok)
        val tvText by lazy { view.findViewById<TextView>(R.id.tv_text) }
        tvText.text = "我们会通过您的授权使用相机权限来获取您的图片信息，用于展示相册图片信息。如您不提供前述信息，则可能无法使用该服务，但不影响您使用我们提供的其他服务"
        val dialog = AlertDialog.Builder(this@MyInfoActivity).create()
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(view)
        dialog.setCancelable(false)
        view1.onClick {
            dialog.dismiss()
            getImage()
        }
        dialog.show()
    }

    override fun start() {
        image.onClick {
            // The camera permission is explained once before the first request
            if (PreferenceUtils.getIntDefault("me9",0)==0) {
                // The flag is written before the dialog is shown, so the explanation appears only
                // on the first tap and later taps go straight to the permission request.
                PreferenceUtils.putInt("me9",1)
                getDialogDate2()
            } else {
                getImage()
            }
        }
        tv_right.onClick {
            val name1 = name.text.toString()
            val userName = user_name.text.toString()
            val bday = birth_date.text.toString()
            val address = adr.text.toString()
            val job = work.text.toString()
            val sign = qm.text.toString()
            val sex1 = sex.text.toString()
            // Checks run in order and stop at the first failure, so only one toast appears; with
            // both name and birthday blank, only the name message is shown.
            if (name1.isBlank()) {
                toast("真实姓名不能为空")
                return@onClick
            }
            if (userName.isBlank()) {
                toast("用户名不能为空")
                return@onClick
            }
            if (bday.isBlank()) {
                toast("生日不能为空")
                return@onClick
            }
            if (head_pic.isBlank()) {
                toast("头像不能为空")
                return@onClick
            }
            if (sex1.isBlank()) {
                toast("性别不能为空")
                return@onClick
            }
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("true_name", name1)
            params.put("nick_name", userName)
            params.put("head_pic", head_pic)
            params.put("birth_date", bday)
            // Optional fields are left out of the request when blank rather than sent as empty
            // values.
            if (address.isNotBlank()) {
                params.put("address", address)
            }
            if (sign.isNotBlank()) {
                params.put("sign", sign)
            }
            if (job.isNotBlank()) {
                params.put("job", job)
            }
            // Any label other than "男" is sent as "2"; a blank label never gets here because of
            // the check above.
            if (sex1 == "男") {
                params.put("sex", "1")
            } else {
                params.put("sex", "2")
            }
            mPresenter.getData2("/Api/User/editUserInfo", params)
        }
        tv_like.onClick { startActivity<InterestActivity>() }
        sex.onClick {
            // getChoose receives the sex TextView itself and an empty callback, so the choice
            // reaches save only through that view's text.
            TimeCheckUtils.newInstance().getChoose(this@MyInfoActivity, sexList, sex) { }
        }
        birth_date.onClick {
            // The callback sets both the date and the age field, so the age shown always matches
            // the chosen birthday.
            TimeCheckUtils.newInstance().getBirthTime(this@MyInfoActivity, object : TimeCallBack2 {
                override fun onSuccess(time: String, age: Int) {
                    birth_date.text = time
                    this@MyInfoActivity.age.text = age.toString()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; cancelling the picker leaves head_pic and the
        // avatar unchanged.
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    Log.e("tag", "返回数据：  $selectList")
                    dialog?.show()
                    val listPath = ArrayList<String>()
                    val imagePath = ArrayList<String>()
                    for (i in 0 until selectList.size) {
                        // Only cropped picks are uploaded. If none are cropped, both lists passed
                        // to updateImage are empty.
                        if (selectList[i].isCut) {
                            var path = selectList[i].cutPath
                            val fileFormat = path?.substring(path.lastIndexOf("."))
                            // The time and index are joined without a separator: a time of 1000,
                            // index 0 and a path ending ".jpg" give "uploads/10000.jpg". Both
                            // lists grow together, so key i pairs with local file i.
                            listPath.add("uploads/" + System.currentTimeMillis() + i + fileFormat)
                            imagePath.add(path)
                        }
                    }
                    updateImage(listPath, imagePath)
                }
            }
        }
    }

    private fun updateImage(listPath: ArrayList<String>, imagePath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listPath, imagePath, object : OssCallBack2 {
            override fun onSuccess() {
                dialog?.dismiss()
                // View updates are wrapped in runOnUiThread because the upload callback may run
                // off the main thread.
                runOnUiThread {
                    // With several keys each one overwrites head_pic, so the last uploaded image
                    // becomes the avatar that save sends.
                    for (i in listPath) {
                        head_pic = "https://oss-bucket.example/" + i
                        XImage.headImage(image, head_pic,1)
                    }
                }
            }

            override fun onFailure() {
                // On failure head_pic keeps its previous value, so a save still sends the old
                // avatar.
                runOnUiThread { toast("上传失败") }
                dialog?.dismiss()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_info
    }
}
