/*
 * Collects weight, height, a time, free text and up to nine photos, and saves them as a growth
 * record through AddHeightWeightPresenter. When saving, each photo whose compressPath is a device
 * path is uploaded with OSSOperUtils under a generated name. Those photos are then listed by their
 * bucket URL, while http paths are kept as they are. All the entries are joined with commas and
 * passed to editGrowthRecord. The presenter answers through editGrowthRecord or error, and both
 * close the progress dialog. The images list is created in initData, and the save handler
 * dereferences it with !!.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.AlbumAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.AddHeightWeightContract
import com.prireto.jfjj.mvp.presenter.AddHeightWeightPresenter
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.util.ossoperator.OSSOperUtils
import com.prireto.jfjj.util.ossoperator.OssCallBack
import com.prireto.jfjj.view.MyGridView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.prireto.jfjj.util.GlideEngine

class AddHeightWeightActivity: BaseActivity(), AddHeightWeightContract.View {
    override fun setData(info: String) {
    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_add_height_weight
    /**
     * The init block below touches this lazy presenter, so the presenter is built and attached
     * when the activity is constructed. It is detached in onDestroy.
     */
    private val mPresenter by lazy { AddHeightWeightPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var adapter: AlbumAdapter? = null
    private var pvTime: TimePickerView? = null
    /**
     * The photos shown in the grid. The same list instance is handed to AlbumAdapter, so after any
     * change the adapter must be notified or rebound. A compressPath here is either a device path
     * or a URL that starts with "http".
     */
    internal var images: MutableList<LocalMedia>? = null
    var id: String = ""

    override fun initView() {
        // getStringExtra can return null, and calling toString on it then stores the text "null".
        id = intent.getStringExtra("id").toString()

        findViewById<TextView>(R.id.tv_time).onClick {
            // pvTime is built in initTimePicker, which runs from initData. Until then the
            // null-safe call shows nothing.
            hideKeyboard(this@AddHeightWeightActivity)
            pvTime?.show()
        }

        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "身高体重"
        findViewById<TextView>(R.id.tv_right).text = "保存"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE

        val calendar = Calendar.getInstance()
        // The initial text goes through getTime like a picked time, as "yyyy-MM-dd HH:mm".
        findViewById<TextView>(R.id.tv_time).text = getTime(calendar.time)

        findViewById<TextView>(R.id.tv_right).onClick {
            val photoList = ArrayList<String>()
            val newPathList = ArrayList<String>()
            val sb = StringBuffer()
            //获取用户id
            val userId = PreferenceUtils.getString("user_id")
            // For each photo, a device file gets a storage key of "photo/", the user id, "/", the
            // current millis, the index and ".jpg". For example, millis 1234 and index 2 give
            // "12342.jpg". The index suffix keeps names distinct even when two iterations read the
            // same millis. photoList and newPathList stay aligned by position.
            for (i in 0 until images!!.size) {
                val onlyFileName: String = System.currentTimeMillis().toString()
                // A comma goes before every entry except the first.
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                if (!images!![i].compressPath.startsWith("http")) {
                    photoList.add("photo/" + userId + "/" + onlyFileName + i + ".jpg") // 图片在服务器存储的名字
                    newPathList.add(images!![i].compressPath) // 图片在手机中的地址
                    // The URL is recorded before the upload, pointing at where the file will land.
                    sb.append("http://oss-bucket.example/photo/" + userId + "/" + onlyFileName + i + ".jpg")
                } else {
                    sb.append(images!![i].compressPath)
                }
            }
            // The dialog is closed in onFailure, editGrowthRecord or error.
            dialog?.show()
            if (photoList.isNotEmpty()) {
                // Both callbacks switch to the UI thread before touching views or the dialog. The
                // form fields are read when the upload succeeds, not when the button is tapped.
                OSSOperUtils.newInstance(this@AddHeightWeightActivity).putObjectMethod2(photoList, newPathList, object : OssCallBack {
                    override fun onSuccess() {
                        runOnUiThread {
                            mPresenter.editGrowthRecord(id, findViewById<EditText>(R.id.et_weight).text.toString(),
                                    findViewById<EditText>(R.id.et_height).text.toString(),
                                    findViewById<TextView>(R.id.tv_time).text.toString(),
                                    findViewById<EditText>(R.id.et_context).text.toString(),
                                    sb.toString(), "")
                        }
                    }

                    override fun onFailure() {
                        runOnUiThread {
                            dialog?.dismiss()
                            Toast.makeText(this@AddHeightWeightActivity, "保存失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                })
            } else {
                // This branch runs when there are no device photos, including no photos at all. In
                // that case sb holds only http URLs or is empty.
                mPresenter.editGrowthRecord(id, findViewById<EditText>(R.id.et_weight).text.toString(),
                        findViewById<EditText>(R.id.et_height).text.toString(),
                        findViewById<TextView>(R.id.tv_time).text.toString(),
                        findViewById<EditText>(R.id.et_context).text.toString(),
                        sb.toString(),"")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Umeng session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        initTimePicker()

        images = java.util.ArrayList()
        adapter = AlbumAdapter(this, images)
        findViewById<MyGridView>(R.id.mGridView).adapter = adapter
        // A position equal to dataSize is taken as the slot after the last photo, and it opens the
        // gallery. For example, with 3 photos, positions 0 to 2 open the preview and position 3
        // opens the gallery. In that case up to 9 - 3 = 6 more photos can be picked.
        findViewById<MyGridView>(R.id.mGridView).setOnItemClickListener { parent, view, position, id ->
            if (position == dataSize) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(9 - images!!.size)
                    .compress(true)
                    .forResult(257)
            } else {
                // The preview uses compressPath for both the full image and the thumbnail, and it
                // starts at the tapped photo.
                val list = ArrayList<ImageInfo>()
                for (index in 0 until images!!.size) {
                    val imageInfo = ImageInfo()
                    imageInfo.originUrl = images!![index].compressPath
                    imageInfo.thumbnailUrl = images!![index].compressPath
                    list.add(imageInfo)
                }

                ImagePreview
                    .getInstance()
                    .setContext(this)
                    .setIndex(position)
                    .setImageInfoList(list)
                    .start()
            }
        }

        // The adapter reports an index into images. The photo is removed only after the user
        // confirms.
        adapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(index: Int) {
                AlertDialog.Builder(this@AddHeightWeightActivity)
                    .setTitle("提醒")
                    .setMessage("您确认删除吗？")
                    .setPositiveButton("确定") { dialogInterface, i ->
                        images?.removeAt(index)
                        adapter?.notifyDataSetChanged()
                    }
                    .setNegativeButton("取消", null).show()
            }
        })
    }

    /**
     * Returns 0 while images has not been created yet.
     */
    private val dataSize: Int
        get() = if (images == null) 0 else images!!.size

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Picked photos are appended to the existing list and the
        // adapter is rebound.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (requestCode == 257) {
                images?.addAll(selectList)
                adapter?.bindList(images)
            }
        }
    }

    /**
     * On success, the dialog closes and the message from the presenter is shown. Event(258) is
     * posted to EventBus subscribers before the screen closes.
     */
    override fun editGrowthRecord(info: String) {
        dialog?.dismiss()
        Toast.makeText(this@AddHeightWeightActivity, info, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(Event(258))
        finish()
    }

    override fun error() {
        // Only the dialog is closed, so the form and photos stay for another try.
        dialog?.dismiss()
    }

    /**
     * 初始化时间选择器
     *
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The range starts on 1 January 2013.
        startDate.set(2013, 0, 1)
        // Calendar months count from 0, so MONTH+1 places the end on day 5 of the month after the
        // current one. For example, when MONTH is 2 (March), the end is 5 April. In December the
        // month value is 12, which the lenient Calendar rolls into January of the next year.
        endDate.set(selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH]+1, 5)

        val startHour = selectedDate[Calendar.HOUR_OF_DAY]
        pvTime = TimePickerBuilder(this@AddHeightWeightActivity,
                OnTimeSelectListener { date, v ->
                    //选中事件回调
                    findViewById<TextView>(R.id.tv_time).setText(getTime(date))
                })
                .setType(booleanArrayOf(true, true, true, true, true, false) )
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleSize(MyUtils.dip2px(this@AddHeightWeightActivity, 5f))//标题文字大小
                .setTitleText("请选择宝宝生日")
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#4CA668"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#4CA668"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#f7f8fa"))//标题背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
    }

    /**
     * A new formatter is created on each call, using the default locale. The result is sent as the
     * record's time.
     */
    private fun getTime(date: Date): String {
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the attachView call in init.
        mPresenter.detachView()
    }
}
