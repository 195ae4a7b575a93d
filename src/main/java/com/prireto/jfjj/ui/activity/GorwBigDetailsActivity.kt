/*
 * Displays the details of one record: the child's avatar and name, a title, content, a time and a
 * three-column grid of images. The record id and child id come from the intent in initView. The
 * presenter loads the record by id in initData and loads it again in onRestart, and then renders
 * it through setData. A bottom popup offers edit and delete actions. Delete confirms first, then
 * asks the presenter to delete, and delData shows the reply and closes the screen.
 */
package com.prireto.jfjj.ui.activity

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.example.zhouwei.library.CustomPopWindow
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.GorwBigDetailsAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.GorwBigDetailsBean
import com.prireto.jfjj.mvp.contract.GorwBigDetailsContract
import com.prireto.jfjj.mvp.presenter.GorwBigDetailsPresenter
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.view.SpaceItemDecoration
import com.luck.picture.lib.tools.ScreenUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_gorw_big_details.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.sdk27.coroutines.onClick

class GorwBigDetailsActivity : BaseActivity(), GorwBigDetailsContract.View {

    override fun onResume() {
        super.onResume()
        // Pairs with MobclickAgent.onPause so that analytics sessions follow this screen's
        // visibility.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    private var contentView2: View? = null
    internal var mPop: CustomPopWindow? = null
    private val mPresenter by lazy { GorwBigDetailsPresenter(this) }
    private val adapter by lazy { GorwBigDetailsAdapter() }

    /**
     * This runs during construction, which creates the lazy presenter and attaches it before any
     * lifecycle callback can use it; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    var id = ""
    var child_id = ""
    override fun initView() {
        // A missing extra comes back as null, and toString() turns it into the text "null".
        id = intent.getStringExtra("id").toString()
        child_id = intent.getStringExtra("child_id").toString()


        tv_title.text = "成长大事记详情"
        iv_left.onClick {
            finish()
        }
        iv_right.setImageResource(R.mipmap.tabbar_icon_more)
        iv_right.visibility = View.VISIBLE
        iv_right.onClick {
            showPopListView()
        }
        initContenView()
    }

    private fun initContenView() {
        // The popup content is inflated once and its listeners are bound once; every popup built
        // later reuses this same view.
        contentView2 = LayoutInflater.from(this).inflate(R.layout.share_pop2, null)

        val tv_close1 = contentView2!!.find<TextView>(R.id.tv_close)
        val iv_close = contentView2!!.find<ImageView>(R.id.iv_close)
        val ll_edit = contentView2!!.find<LinearLayout>(R.id.ll_edit)
        val ll_del = contentView2!!.find<LinearLayout>(R.id.ll_del)

        ll_del.onClick {
            mPop?.dissmiss()
            // The popup is dismissed before the dialog opens; only the positive button acts,
            // deleting by the current id.
            alert ("删除大事记", "提醒") {
                positiveButton(android.R.string.yes) {
                    mPresenter.delData(id)
                }
                negativeButton(android.R.string.no) {
                }
            }.show()
        }

        ll_edit.onClick {
            mPop?.dissmiss()
            // Both ids go to the edit screen; coming back triggers onRestart, which reloads the
            // edited record.
            startActivity<AddGorwBigActivity>("child_id" to child_id, "big_id" to id)
        }

        tv_close1.onClick { mPop?.dissmiss() }
        iv_close.onClick { mPop?.dissmiss() }
    }

    fun showPopListView() {
        // Each tap builds a new window around the shared content view and keeps it in mPop, so the
        // close and action handlers dismiss the latest one.
        mPop = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)
    }

    override fun initData() {
        rv.layoutManager = GridLayoutManager(this, 3)

        // spacing left over after the side margins and three 92dp cells, split across the gaps
        val i = ScreenUtils.getScreenWidth(this) - MyUtils.dip2px(this, 60.0f)
        val dip2px = MyUtils.dip2px(this, 92.0f)
        // For example, a 1080px screen at density 3 gives 1080-180=900, minus 3×276=72, then
        // 72/6=12px; integer division drops any remainder.
        rv.addItemDecoration(SpaceItemDecoration((i - dip2px * 3) / 6))
        mPresenter.getData(id)

        // The list is rebuilt from the adapter's current data on every tap, using img_src for both
        // the full and thumbnail URLs, and the preview starts at the tapped image.
        adapter.setOnItemClickListener { adapter, view, position ->
            val imageInfo = ArrayList<ImageInfo>()

            for (i in 0 until this.adapter.data!!.size) {
                val info = ImageInfo()
                info.originUrl = this.adapter.data.get(i).img_src
                info.thumbnailUrl = this.adapter.data.get(i).img_src
                imageInfo.add(info)
            }


            ImagePreview
                    .getInstance()
                    .setContext(this)
                    .setIndex(position)
                    .setImageInfoList(imageInfo)
                    .start()
        }
    }

    override fun onRestart() {
        super.onRestart()
        mPresenter.getData(id)
    }

    @SuppressLint("SetTextI18n")
    override fun setData(info: GorwBigDetailsBean) {

        XImage.headImage(iv, info.child_img, 1)
        tv_title2.text = info.record_title
        tv_content.text = info.content
        tv_name.text = info.child_name
        tv_time.text = info.add_time
        // The adapter is attached only once data arrives, and setNewData replaces any earlier
        // images.
        rv.adapter = adapter
        adapter.setNewData(info.event_img)
    }

    override fun delData(info: String) {
        // The presenter supplies the message; the screen closes right after showing it.
        toast(info)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    override fun layoutId(): Int = R.layout.activity_gorw_big_details
    override fun start() {
    }
}
