/*
 * A screen where the user writes a question for one expert, attaches up to nine images and submits
 * it. Picked images come back in onActivityResult, are uploaded through OSSOperUtils2, and their
 * URLs are added to list3. updateData then rebuilds the grid's list from list3, plus a "-1" add
 * slot while there are fewer than nine. The commit button checks the content and title, joins
 * list3 into one string and passes the params to the presenter, whose setData reply shows a toast
 * and closes the screen.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CheckImageAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.mvp.contract.SubmitQuestionsContract
import com.prireto.jfjj.mvp.presenter.SubmitQuestionsPresenter
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.OSSOperUtils2
import com.prireto.jfjj.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_submit_questions.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SubmitQuestionsActivity : BaseActivity(), SubmitQuestionsContract.View {
    private val mPresenter: SubmitQuestionsPresenter by lazy { SubmitQuestionsPresenter(this) }

    /**
     * Creating the lazy presenter here attaches this view during construction; onDestroy detaches
     * it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * The presenter calls this with the server's message; the screen closes after the toast.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }


    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "问专家"
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun layoutId(): Int {
        return (R.layout.activity_submit_questions)
    }

    lateinit var adapter: CheckImageAdapter
    var doctor_id: String = ""
    /**
     * Holds 0 or 1, switched by the zx toggle and sent unchanged as is_anonymous.
     */
    var is_anonymous = 0

    override fun initData() {
        var head: String? = intent.getStringExtra("head")
        var name = intent.getStringExtra("name")
        var profession = intent.getStringExtra("work")
        // If the extra is missing, toString on null yields the text "null", not an empty string.
        doctor_id = intent.getStringExtra("doctor_id").toString()
        XImage.headImage(this@SubmitQuestionsActivity.head, head, 1)
        this@SubmitQuestionsActivity.name.text = name
        work.text = profession

    }

    override fun start() {
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter = CheckImageAdapter(list)
        adapter.bindToRecyclerView(rv)
        // Only the "-1" add slot reacts to a tap; taps on image cells do nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            var item: String = adapter.data[position] as String
            if (item == "-1") {
                getImage()
            }
        }
        // Removing the same position from both lists works only because list holds list3's entries
        // in the same order, with the add slot last.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var item: String = adapter.data[position] as String
            list.removeAt(position)
            list3.removeAt(position)
            OSSOperUtils2.newInstance(this).del(item)
            adapter.notifyDataSetChanged()
            // Rebuilding restores the add slot when a delete drops the count from nine to eight.
            updateData()
        }
        content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts all characters, so 12 characters show "12/500"; nothing here stops input
                // past 500.
                num_tv.text =
                    "${
                        content.text.toString().length
                    }/500"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        zx.onClick {
            if (is_anonymous == 1) {
                is_anonymous = 0
                DrawableUtils.setTextImage(
                    this@SubmitQuestionsActivity,
                    R.mipmap.ridio_n,
                    zx,
                    0
                )
            } else {
                is_anonymous = 1
                DrawableUtils.setTextImage(
                    this@SubmitQuestionsActivity,
                    R.mipmap.radio_s,
                    zx,
                    0
                )
            }

        }
        commit.onClick {
            var content = content.text.toString()
            var title = bt.text.toString()
            if (content.isBlank()) {
                Toast.makeText(this@SubmitQuestionsActivity, "问题内容不能为空", Toast.LENGTH_SHORT)
                    .show()
            } else if (title.isBlank()) {
                Toast.makeText(this@SubmitQuestionsActivity, "标题不能为空", Toast.LENGTH_SHORT).show()
            } else {
                var params: HttpParams = HttpParams()

                params.put("token", LoginUtils.getUser()?.token)
                params.put("doctor_id", doctor_id)
                params.put("content", content)
                params.put("is_anonymous", is_anonymous)
                // With list3 = [a, b], img_url becomes ",a,b," and the substring gives "a,b".
                // img_url is reset to "," on each submit, so a second tap does not append to the
                // first result.
                if (list3.size != 0) {
                    img_url = ","
                    for (data in list3) {
                        img_url += data + ","
                    }
                    // strip the leading and trailing comma
                    params.put("img_url", img_url.substring(1, img_url.length - 1))
                }
                params.put("title", title)
                mPresenter.getData("/Api/Consult/create_consult", params)
            }
        }
    }

    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    var img_url = ","
    private fun getImage() {
        val rxPermissions: RxPermissions = RxPermissions(this)
        rxPermissions.request(*permission)
            .subscribe({
                if (it) {
                    hideKeyboard(this@SubmitQuestionsActivity)
                    // Lets the picker return only as many images as can still fit, so with 4
                    // uploaded at most 5 more can be chosen.
                    XImage.getImage(9 - list3.size, this)
                } else {
                    Toast.makeText(this@SubmitQuestionsActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                }
            })
    }

    var list3: ArrayList<String> = ArrayList<String>()

    /**
     * listpath holds the object names and imagepath the local files at the same indexes.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object :
            OssCallBack2 {
            override fun onSuccess() {
                dialog?.dismiss()
                // URLs are appended on the UI thread before the grid is refreshed, so list3 and
                // the adapter change together.
                runOnUiThread {
                    for (item in listpath) {
                        list3.add("https://bucket.example/$item")
                    }
                    updateData()
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    Toast.makeText(this@SubmitQuestionsActivity, "上传失败", Toast.LENGTH_SHORT).show()
                }
                // The dialog is dismissed on failure too, and nothing is added to list3.
                dialog?.dismiss()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            // Only request code 188 is handled; any other successful result is ignored.
            if (requestCode == 188) {
                val namelist = ArrayList<String>()
                val imagelist = ArrayList<String?>()
                for (i in list.indices) {
                    // Object names join the millisecond time and the index, so files in one batch
                    // get different names, e.g. time 1000 and i = 2 with ".jpg" give
                    // "uploads/10002.jpg".
                    val time = System.currentTimeMillis()
                    var path: String? = list[i].compressPath
                    // Takes the extension from the last dot of the compressed path, dot included.
                    val filetype = path?.substring(path.lastIndexOf("."))
                    namelist.add("uploads/$time$i$filetype")
                    imagelist.add(path)
                }
                dialog?.show()
                updateImage(namelist, imagelist as ArrayList<String>)
            }
        }
    }

    // "-1" marks the add-image slot
    var list = arrayListOf<String>("-1")
    /**
     * Clears and refills the same list instance that the adapter was built with, then hands it
     * back with setNewData.
     */
    private fun updateData() {
        list.clear()
        // Once nine images are held, the add slot is left out, so the user can add no more until
        // one is deleted.
        if (list3.size < 9) {
            list.addAll(list3)
            list.add("-1")
        } else {
            list.addAll(list3)
        }
        adapter.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that was attached in init.
        mPresenter.detachView()
    }

}
