/*
 * Lets the user create or edit a child profile with a name, sex, birthday and a cropped head
 * photo, and saves it through the presenter. When the intent carries a nonempty id, the presenter
 * loads that profile and calls setData, which fills the form and the sex and path fields. Saving
 * checks the name and birthday first. A newly picked local photo is uploaded to object storage,
 * and only after a successful upload is the presenter asked to save with the resulting URL.
 * setBaobao handles a successful save, while error and a failed upload only dismiss the progress
 * dialog.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ChildInfoBean
import com.prireto.jfjj.mvp.contract.AddBaobaoContract
import com.prireto.jfjj.mvp.presenter.AddBaobaoPresenter
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.util.ossoperator.OSSOperUtils
import com.prireto.jfjj.util.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_add_baobao.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import com.prireto.jfjj.util.GlideEngine

class AddBaobaoActivity : BaseActivity(), AddBaobaoContract.View {

    /**
     * Created on first use in init and attached to this view there; onDestroy detaches it.
     */
    private val mPresenter by lazy { AddBaobaoPresenter(this) }

    private var pvTime: TimePickerView? = null

    /**
     * Read from the intent in initView; when nonempty, the existing profile is loaded and the id
     * is passed back on save.
     */
    var id = ""

    /**
     * 1 for boy, 2 for girl, as set by the two click handlers and by setData; it is sent to the
     * presenter as a string.
     */
    var sex = 1

    /**
     * Holds either the compressed local path from the picker or child_img from a loaded profile;
     * save tells them apart by the "http" prefix.
     */
    var path = ""

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_add_baobao

    override fun initView() {
        id = intent.getStringExtra("id").toString()

        tv_title.text = "宝宝信息"
        iv_left.onClick {
            finish()
        }
        tv_right.text = "保存"
        tv_right.visibility = View.VISIBLE
        tv_right.onClick {
            save()
        }
        iv_head.onClick {
            // The first time, explain the permission use before opening the gallery
            if (PreferenceUtils.getIntDefault("me99",0)==0) {
                // The flag is stored before the dialog opens, so later taps skip the explanation
                // and go straight to the gallery.
                PreferenceUtils.putInt("me99",1)
                getDialogDate2()
            } else {
                // Picks a single image with free cropping under a circular mask at a 1:1 ratio,
                // compresses it, and returns under request code 188.
                PictureSelector.create(this@AddBaobaoActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine)
                        .selectionMode(1)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .compress(true)
                        .withAspectRatio(10,10)
                        .forResult(188)
            }

        }
        ll_boy.onClick {
            ll_boy.setBackgroundResource(R.mipmap.bbxx_s)
            ll_girl.background = null
            sex =1
        }
        ll_girl.onClick {
            ll_girl.setBackgroundResource(R.mipmap.bbxx_s)
            ll_boy.background = null
            sex =2
        }

        tv_birthday.onClick {
            pvTime?.show()
        }

        if (id.isNotEmpty())mPresenter.getData(id)
    }

    /**
     * Builds a dialog that cannot be cancelled and has a transparent window; only tv_ok closes it,
     * and then opens the same picker as the direct path in initView.
     */
    fun getDialogDate2() {
        val dialog: AlertDialog
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.item_customts9, null)
        val tv_ok = view.findViewById<TextView>(R.id.tv_ok)
        val tv_tips= view.findViewById<TextView>(com.prireto.jfjj.R.id.tv_tips)
        tv_tips.setText("我们会通过您的授权使用相机权限来获取您的图片信息，用于展示相册图片信息。如您不提供前述信息，则可能无法使用该服务，但不影响您使用我们提供的其他服务")
        dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        dialog.setCancelable(false)
        tv_ok.onClick {
            dialog.dismiss()
            PictureSelector.create(this@AddBaobaoActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine)
                    .selectionMode(1)
                    .enableCrop(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(true)
                    .compress(true)
                    .withAspectRatio(10,10)
                    .forResult(188)
        }
        dialog.show()
    }

    override fun initData() {
        initTimePicker()
    }

    override fun start() {

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    /**
     * Handles only RESULT_OK for request 188, taking the first selected item's compressPath
     * because the picker allows one image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (requestCode == 188){
                path = selectList[0].compressPath
                XImage.headImage(iv_head,path,1)
            }
        }
    }

    private fun initTimePicker() {
        val startDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so this is 1 January 2010.
        startDate.set(2010, 0, 1)
        // The end is the 5th of the following month; for example, with MONTH 5 (June) it becomes 5
        // July. A lenient Calendar rolls December plus one into January of the next year.
        endDate.set(selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH] + 1, 5)
        // Only year, month and day wheels are shown; the chosen date is written to tv_birthday in
        // the format from getTime.
        pvTime = TimePickerBuilder(this@AddBaobaoActivity){ date, v ->
                tv_birthday.text = getTime(date)
        }.setType(booleanArrayOf(true, true, true, false, false, false))
                    .setCancelText("取消")
                    .setSubmitText("完成")
                    .setTitleSize(MyUtils.dip2px(this, 5f))
                    .setTitleText("请选择宝宝生日")
                    .isCyclic(true)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#4CA668"))
                    .setCancelColor(Color.parseColor("#4CA668"))
                    .setTitleBgColor(Color.parseColor("#f7f8fa"))
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .build()
    }

    private fun save(){

        val child_name = et_child_name.text.toString().trim()
        // Removes the placeholder text, so an unpicked birthday becomes empty and fails the check
        // below.
        val child_birth = tv_birthday.text.toString().replace("请选择宝宝的生日","")

        if (child_name.isEmpty()) {
            toast("请输入宝宝姓名")
            return
        }

        if (child_birth.isEmpty()) {
            toast("请选择宝宝生日")
            return
        }

        var imageList = ArrayList<String>()
        var imageListLocal = ArrayList<String>()
        val builder = StringBuffer()
        // The object key is photo/<user_id>/<current millis>.jpg, and builder gets the public URL
        // that this key will have once uploaded.
        if (path.isNotEmpty()) {
            val uid = PreferenceUtils.getString("user_id")
            val timeHao = System.currentTimeMillis().toString()
            if (!path.startsWith("http")) {
                imageList.add("photo/${uid}/${timeHao}.jpg")
                imageListLocal.add(path)
                builder.append("http://jtjj.oss-cn-qingdao.aliyuncs.com/photo/${uid}/${timeHao}.jpg")
            } else {
                builder.append(path)
            }
        }
        dialog?.show()
        // Only a local photo needs uploading; the presenter is called inside onSuccess so the
        // saved URL points to an object that already exists.
        if (imageList.size!=0){
            OSSOperUtils.newInstance(this).putObjectMethod2(imageList,imageListLocal,object :OssCallBack{
                override fun onSuccess() {
                    // runOnUiThread makes the presenter call and the later view updates run on the
                    // UI thread.
                    runOnUiThread {
                        mPresenter.addBaobao(child_name,sex.toString(),child_birth,id,builder.toString())
                    }
                }

                override fun onFailure() {
                    runOnUiThread {
                        dialog?.dismiss()
                        toast("保存失败")
                    }
                }

            })
        }else{
            // Without a local photo to upload, the image argument is an empty string.
            mPresenter.addBaobao(child_name,sex.toString(),child_birth,id,"")
        }

    }

    override fun setData(info: ChildInfoBean) {
        info.run {
            et_child_name.setText(child_name)
            tv_birthday.text = child_birth
            // child_sex is parsed as an integer; any value other than 1 highlights the girl
            // option.
            sex = child_sex.toInt()
            if (sex ==1 ) {
                ll_boy.setBackgroundResource(R.mipmap.bbxx_s)
                ll_girl.background = null
            }else{
                ll_boy.background = null
                ll_girl.setBackgroundResource(R.mipmap.bbxx_s)
            }
            // If this URL starts with "http", a later save does not upload it again.
            path = child_img
            XImage.headImage(iv_head,path,1)
        }
    }

    override fun setBaobao(info: String) {
        dialog?.dismiss()
        toast(info)

        // The event is posted before finish, while this activity is still alive.
        EventBus.getDefault().post(Event(32))
        finish()
    }

    override fun error() {
        dialog?.dismiss()
    }

    private fun getTime(date: Date): String {
        // For example, 7 March 2015 becomes "2015-03-07", the string that save sends as the
        // birthday.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
