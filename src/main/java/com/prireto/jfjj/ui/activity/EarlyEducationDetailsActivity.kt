/*
 * Shows one activity's details and lets the user sign up for it or share it to WeChat. initData
 * reads the "id" extra and asks the presenter for details. The presenter answers through
 * getDetailsData, which stores mData and draws the title, dates, HTML body and a status button.
 * The button's click handler and the share code both return early until mData has been set. A
 * successful sign-up requests the details again so the button is redrawn. The share panel is
 * inflated once and reused by every popup that showPopListView builds.
 */
package com.prireto.jfjj.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.zhouwei.library.CustomPopWindow
import com.prireto.jfjj.App
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ACDetailsBean
import com.prireto.jfjj.mvp.contract.EarlyEducationDetailsContract
import com.prireto.jfjj.mvp.presenter.EarlyEducationDetailsPresenter
import com.prireto.jfjj.util.FileUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_early_education_details.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class EarlyEducationDetailsActivity : BaseActivity(), EarlyEducationDetailsContract.View {



    override fun layoutId() = R.layout.activity_early_education_details
    /**
     * Set by each showPopListView call and stays null until the first one; the share panel's
     * handlers close the current popup through it.
     */
    internal var mPop: CustomPopWindow? = null
    /**
     * Inflated once by initContenView and passed as content to every popup, so its listeners are
     * set only once.
     */
    private var contentView2: View? = null
    /**
     * Kept after initData so getSignUpNowResult can reload the same activity.
     */
    private var activityId = ""
    var ll_del: LinearLayout? = null
    /**
     * Set only when getDetailsData receives non-null data; callers check isInitialized, so taps
     * before the first answer do nothing.
     */
    private lateinit var mData: ACDetailsBean
    private val mPresenter: EarlyEducationDetailsPresenter by lazy {
        EarlyEducationDetailsPresenter(this)
    }

    /**
     * Runs during construction, before initView and initData; reading mPresenter here forces the
     * lazy creation and attaches the view before any request is made.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "活动详情"

        // Must run before iv_right can be tapped, because showPopListView uses the contentView2
        // built here.
        initContenView()
        iv_right.onClick {
            showPopListView()
        }
        // Branches match the labels drawn in getDetailsData ("1" not started, "2" open, "3" full,
        // "4" ended). Only status "2" with apply_status other than "1" calls signUpNow. Any other
        // status does nothing.
        cv_button.setOnClickListener {
            if (!::mData.isInitialized) return@setOnClickListener
            if (mData.activity_status == "1") {
                Toast.makeText(App.context, "未开始", Toast.LENGTH_SHORT).show()
                Log.e("tag", "111")
            } else if (mData.activity_status == "2") {
                if (mData.apply_status == "1") {
                    Toast.makeText(App.context, "你已经报名", Toast.LENGTH_SHORT).show()
                    Log.e("tag", "222-111")
                } else {
                    mPresenter.signUpNow(mData.id)
                    Log.e("tag", "222-222")
                }
            } else if (mData.activity_status == "3") {
                Log.e("tag", "3333")
                Toast.makeText(App.context, "名额已满", Toast.LENGTH_SHORT).show()
            } else if (mData.activity_status == "4") {
                Log.e("tag", "4444")
                Toast.makeText(App.context, "已结束", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {

        if (intent != null) {
            activityId = intent.getStringExtra("id") as String
            // The answer arrives later through getDetailsData.
            mPresenter.requestDetailsData(activityId)
        }

    }
    /**
     * Builds a new full-width, wrap-height window on every call and anchors it at the bottom of
     * cl_1, with the background dimmed to 0.7.
     */
    fun showPopListView() {
        mPop = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView2)
            .size(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ) //显示大小
            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
            .setBgDarkAlpha(0.7f) //控制亮度
            .create() //创建PopupWindow
            .showAtLocation(
                findViewById<ConstraintLayout>(R.id.cl_1),
                Gravity.BOTTOM,
                0,
                0
            ) //显示PopupWindow

    }

    private fun initContenView() {
        val layoutInflater = LayoutInflater.from(this)
        // Inflated without a parent, so the popup builder's size call decides its dimensions.
        contentView2 = layoutInflater.inflate(R.layout.share_pop, null)

        var tv_close: TextView = contentView2!!.findViewById(R.id.tv_close)
        var iv_close: ImageView = contentView2!!.findViewById(R.id.iv_close)
        var ll_edit: LinearLayout = contentView2!!.findViewById(R.id.ll_edit)
        ll_del = contentView2!!.findViewById(R.id.ll_del)


        val _ll_wechat: LinearLayout = contentView2!!.findViewById(R.id.ll_wechat)

        val _ll_pyq: LinearLayout = contentView2!!.findViewById(R.id.ll_pyq)
        // INVISIBLE rather than GONE, so the hidden delete entry still keeps its space in the
        // layout.
        ll_del!!.visibility = View.INVISIBLE
        // Each share option dismisses the popup first and then passes a scene code to shera: 0 for
        // chat and 1 for timeline.
        _ll_wechat.onClick {
            mPop?.dissmiss()
            shera(0)
        }
        _ll_pyq.onClick {
            mPop?.dissmiss()
            shera(1)
        }
        ll_edit.onClick {
            mPop?.dissmiss()
        }
        tv_close.onClick {
            mPop?.dissmiss()
        }
        iv_close.onClick {
            mPop?.dissmiss()
        }
    }
    /**
     * Registers with WeChat and stops with a toast if WeChat is not installed. It then loads
     * img_url as a bitmap through Glide. The request is built and sent only in onResourceReady,
     * after the click has returned. If the load fails, nothing is sent.
     */
    private fun shera(mtype: Int) {
        if (!::mData.isInitialized) return
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)


        api.registerApp("YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {

            val toast = Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        val builder = Glide.with(this)
            .asBitmap()
        builder.load(mData.img_url)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    println("222222222")
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    val webpage = WXWebpageObject()
                    // The shared link is the fixed path with the activity id appended, so id 42
                    // ends in ".../id/42".
                    webpage.webpageUrl =
                        "https://apply.example//api/Public/share_activity_detail/id/" + mData.id
                    val msg = WXMediaMessage(webpage)
                    msg.title = mData.activity_name
                    // The thumbnail is the loaded cover image scaled down by FileUtil.imageZoom.
                    msg.setThumbImage(
                        FileUtil.imageZoom(
                            resource!!
                        )
                    )
                    msg.description = ""


                    val req = SendMessageToWX.Req()
                    req.transaction = "webpage"
                    req.message = msg
                    // 0 selects WXSceneSession; any other value, including 1, selects
                    // WXSceneTimeline.
                    req.scene =
                        if (mtype == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    api.sendReq(req)
                }
            })
    }

    /**
     * Presenter callback. A null result is ignored and leaves the previous mData and views
     * unchanged.
     */
    override fun getDetailsData(data: ACDetailsBean?) {
        if (data == null) return
        mData = data
        tv_details_title.text = data.activity_name
        // Keeps the first 10 characters of each timestamp and joins the start and end parts with a
        // hyphen.
        val startTime = data.start_time.substring(0, 10)
        val endTime = data.end_time.substring(0, 10)
        tv_details_time.text = "${startTime}-${endTime}"
        // The content field is rendered as an HTML string in the WebView, decoded as UTF-8.
        web.loadDataWithBaseURL(null, data.content, "text/html", "UTF-8", null)
        // Colour and label follow activity_status. An unknown status keeps the previous colour and
        // label.
        if (data.activity_status == "1") {
            cv_button.setCardBackgroundColor(resources.getColor(R.color.c_A8DAB7))
            tv_button_status.text = "未开始"
        } else if (data.activity_status == "2") {
            cv_button.setCardBackgroundColor(resources.getColor(R.color.c_4CA668))
            if (data.apply_status == "1") {
                tv_button_status.text = "已报名"
            } else {
                tv_button_status.text = "立即报名"
            }
        } else if (data.activity_status == "3") {
            cv_button.setCardBackgroundColor(resources.getColor(R.color.c_6F6F6F))
            tv_button_status.text = "名额已满"
        } else if (data.activity_status == "4") {
            cv_button.setCardBackgroundColor(resources.getColor(R.color.c_CECECE))
            tv_button_status.text = "已结束"
        }
    }

    /**
     * A status of 1 means success. The details are then fetched again, so the button shows the
     * server's new apply_status. Any other value shows a failure toast.
     */
    override fun getSignUpNowResult(status: Int) {
        if (status == 1) {
            Toast.makeText(App.context, "报名成功", Toast.LENGTH_SHORT).show()
            mPresenter.requestDetailsData(activityId)
        } else {
            Toast.makeText(App.context, "报名失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Required by the contract; nothing to do here.
     */
    override fun start() {

    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause so Umeng can record the page's visible time.
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init, so the presenter stops referring to this destroyed view.
        mPresenter.detachView()
    }
}
