/*
 * Collects an organisation's offline activity application: three single document images, up to
 * four activity photos and a set of text fields, then posts them through OfflinePresenter. Tapping
 * a document view or the grid's add tile sets type_image and opens the picker once permissions are
 * granted. The picker result comes back in onActivityResult, which builds object keys and uploads
 * the files through OSSOperUtils2. On upload success, type_image decides which field gets the
 * resulting URL, so it must not change between picking and the callback. Submitting checks the
 * fields in a fixed order and sends everything to the presenter, whose setData shows a toast and
 * closes the screen.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CheckImageAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.OfflineContract
import com.prireto.jfjj.mvp.presenter.OfflinePresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.TimeCheckUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.OSSOperUtils2
import com.prireto.jfjj.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_offline.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class OfflineActivity : BaseActivity(), OfflineContract.View {

    //RecycleView适配器
    lateinit var adapter: CheckImageAdapter

    //0:营业执照1：正面2：反面3：活动图片
    var type_image = 0

    /**
     * Created on first access, which happens in the init block below, so the presenter is attached
     * before any lifecycle callback runs; onDestroy detaches it.
     */
    private val mPresenter: OfflinePresenter by lazy { OfflinePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    //动态权限
    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    //营业执照
    var business_license = ""

    //身份证正面
    var id_card_obverse = ""

    //身份证反面
    var id_card_reverse = ""

    //活动图片
    var activity_img = ""

    //已上传的活动图片地址
    var list3 = arrayListOf<String>()

    //RecycleView集合
    var list = arrayListOf("-1")

    override fun layoutId(): Int {
        return R.layout.activity_offline
    }

    /**
     * Called by the presenter with the server message after a submission, and the screen closes
     * right after showing it.
     */
    override fun setData(info: String) {
        toast(info)
        finish()
    }

    override fun initView() {
        //标题栏标题
        iv_left.onClick { finish() }
        tv_title.text="线下活动"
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
     * Each document view records its slot in type_image before opening the picker, because the
     * upload callback reads that value later to know where the URL belongs.
     */
    override fun initData() {

       tv_cns.onClick { startActivity<LetterOfCommitmentActivity>() }

        yyzz.onClick {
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
    }

    /**
     * RxPermissions emits true only when all three permissions are granted; otherwise it shows a
     * toast and no picker opens.
     */
    private fun getImage() {
        RxPermissions(this).request(*permission).subscribe { granted ->
            if (granted) {
                hideKeyboard(this)
                // Both ID card sides use the same picker, and only type_image tells them apart
                // when the result returns.
                when(type_image){
                    0 -> XImage.getImage2(1, this@OfflineActivity)
                    1 -> XImage.getIDImage(1, this@OfflineActivity)
                    2 -> XImage.getIDImage(1, this@OfflineActivity)
                }
            }else{
                toast("请开启权限")
            }
        }
    }

    /**
     * The grid shows list in four columns, and its "-1" entry is the add tile; updateData rebuilds
     * that list after photo uploads.
     */
    override fun start() {
        rv.layoutManager = GridLayoutManager(this, 4)
        adapter = CheckImageAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.data[position] as String == "-1") {
                type_image = 3
                RxPermissions(this).request(*permission).subscribe {
                    if(it){
                        hideKeyboard(this)
                        // Asks for at most the remaining free slots, e.g. with 1 photo uploaded
                        // the picker allows 3.
                        XImage.getImage(4 - list3.size, this@OfflineActivity)
                    }
                }
            }
        }

        activity_time2.onClick {
            hideKeyboard(this@OfflineActivity)
            TimeCheckUtils.newInstance().getFutureTime(this@OfflineActivity) {
                activity_time2.text = it
            }
        }

        // Reads every field at tap time; the image fields hold URLs set by earlier uploads, so
        // each stays blank until its first upload succeeds.
        commit.onClick {

            //机构名称
            val shop_name = name.text.toString()

            //法人代表
            val people = people_name.text.toString()

            //营业执照
            val yyzz = business_license

            //身份证正面
            val identity_front = id_card_obverse

            //身份证反面
            val identity_contrary = id_card_reverse

            //办公地址
            val address = this@OfflineActivity.address.text.toString()

            //联系电话
            val mobile = phone.text.toString()

            //活动主题
            val activity_name = activity_name2.text.toString()

            //时间
            val activity_time = activity_time2.text.toString()

            //活动地址
            val activity_address = activity_address2.text.toString()

            //参与人员
            val member_count = number2.text.toString()

            // The checks stop at the first blank field and show its message; the office address is
            // checked before the reverse ID side, so the messages appear in this order.
            if (shop_name.isBlank()) {
                toast("机构名称不能为空")
                return@onClick
            }

            if (people.isBlank()) {
                toast("法人代表不能为空")
                return@onClick
            }

            if (yyzz.isBlank()) {
                toast("营业证照不能为空")
                return@onClick
            }

            if (identity_front.isBlank()) {
                toast("身份证正面不能为空")
                return@onClick
            }

            if (address.isBlank()) {
                toast("办公地址不能为空")
                return@onClick
            }

            if (identity_contrary.isBlank()) {
                toast("身份证反面不能为空")
                return@onClick
            }

            if (mobile.isBlank()) {
                toast("联系电话不能为空")
                return@onClick
            }

            if (activity_name.isBlank()) {
                toast("活动主题不能为空")
                return@onClick
            }

            if (activity_time.isBlank()) {
                toast("活动时间不能为空")
                return@onClick
            }

            if (activity_address.isBlank()) {
                toast("活动地点不能为空")
                return@onClick
            }

            if (member_count.isBlank()) {
                toast("参与人员不能为空")
                return@onClick
            }

            val params = HttpParams()
            // The token is null when no user is logged in.
            params.put("token", LoginUtils.getUser()?.token)
            params.put("name", shop_name)
            params.put("people_name", people)
            params.put("business_license", yyzz)
            params.put("id_card_obverse",identity_front)
            params.put("id_card_reverse",identity_contrary)
            params.put("address",address)
            params.put("mobile",mobile)
            params.put("activity_name",activity_name)
            params.put("activity_time",activity_time)
            params.put("activity_address", activity_address)
            params.put("number", member_count)

            // Activity photos are optional and are joined with a trailing comma, e.g. two URLs a
            // and b become "a,b,".
            if (list3.size > 0) {
                activity_img = ""
                for (x in list3) {
                    activity_img += "$x,"
                }
                params.put("activity_img",activity_img)
            }

            mPresenter.getData("/Api/Apply/apply_activity",params)
        }
    }

    /**
     * Only successful results with request code 188 are handled, and every picker call on this
     * screen returns here whatever slot it was for.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 -> {

                    val list = arrayListOf<String>()
                    val listpath = arrayListOf<String>()

                    // Builds one upload key per selected file from the current time, the index and
                    // the file extension, e.g. time 1700 with index 2 and ".png" gives
                    // "uploads/17002.png"; the local compressed path is kept at the same index.
                    for (i in selectList.indices) {
                        val imgurl = selectList[i].compressPath //图片地址
                        val formOfImage = imgurl?.substring(imgurl.lastIndexOf("."))
                        list.add("uploads/" + System.currentTimeMillis() + i + formOfImage)
                        listpath.add(imgurl)
                    }

                    // The dialog stays visible until the upload callback dismisses it.
                    dialog?.show()
                    updateImage(list, listpath)

                }
            }
        }
    }


    /**
     * The first list holds the object keys and the second the local file paths, paired by index,
     * and the call site passes them in that order.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {

        OSSOperUtils2.newInstance(this)
            .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                override fun onSuccess() {
                    dialog?.dismiss()

                    runOnUiThread {

                        // Runs on the UI thread because the views and the adapter are changed
                        // here.
                        when (type_image) {
                            // For the single document slots each key overwrites the field, so with
                            // several files only the last one is kept and shown.
                            0 -> {
                                for (x in listpath) {
                                    business_license = "https://images.example/$x"
                                    XImage.loadImage(yyzz,business_license,1)
                                }
                            }

                            1 -> {
                                for (x in listpath) {
                                    id_card_obverse = "https://images.example/$x"
                                    XImage.loadImage(iamge1,id_card_obverse,1)
                                }
                            }

                            2 -> {
                                for (x in listpath) {
                                    id_card_reverse = "https://images.example/$x"
                                    XImage.loadImage(iamge2,id_card_reverse,1)
                                }
                            }

                            // Photo URLs are added to list3 so earlier uploads are kept, and then
                            // the grid is rebuilt.
                            3 -> {
                                for (x in listpath) {
                                    val imgurl = "https://images.example/$x"
                                    list3.add(imgurl)
                                }
                                updateData()
                            }
                        }
                    }
                }

                // On failure no field changes, so the user can pick again for the same slot.
                override fun onFailure() {
                    runOnUiThread {
                        toast("上传失败")
                    }
                    dialog?.dismiss()
                }
            })
    }

    /**
     * Rebuilds the grid from list3 and adds the add tile only while there are fewer than four
     * photos, e.g. three photos give four cells with the tile last, and four photos give no tile.
     */
    private fun updateData() {
        list.clear()
        if (list3.size<4){
            list.addAll(list3)
            list.add("-1")
        }else{
            list.addAll(list3)
        }
        adapter.setNewData(list)
    }

    /**
     * Pairs with the attachView call in the init block.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
