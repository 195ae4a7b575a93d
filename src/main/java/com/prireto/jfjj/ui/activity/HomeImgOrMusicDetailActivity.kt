/*
 * Shows one post of images or music: its image banner, author, counters and comments, with a
 * sliding music sheet and a share or delete sheet. initView wires the clicks, adds a list header
 * and builds both sheet bodies once, then asks the presenter for the post detail and the first
 * batch of comments. The presenter answers through the View callbacks. setData fills the header
 * and, for posts whose type is not "1", starts the audio. get_recommend_comment_list replaces or
 * appends comment rows. The toggle callbacks flip local flags and views without fetching again.
 * One MediaPlayer is created in initView, paused in onPause and released in onDestroy.
 */
package com.prireto.jfjj.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.zhouwei.library.CustomPopWindow
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.HomeImgOrMusicDetailAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.bean.HomeImageOrMusicBean
import com.prireto.jfjj.mvp.contract.HomeImgOrMusicDetailContract
import com.prireto.jfjj.mvp.presenter.HomeImgOrMusicDetailPresenter
import com.prireto.jfjj.util.FileUtil
import com.prireto.jfjj.util.ImageViewHolder
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.Event
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import java.io.IOException

import kotlinx.android.synthetic.main.activity_home_img_or_music_detail.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 图集音乐详情
 */
class HomeImgOrMusicDetailActivity : BaseActivity(), HomeImgOrMusicDetailContract.View {

    override fun start() {
    }

    /**
     * The presenter is lazy, but the init block below reads it during construction, so in effect
     * it is created with the activity.
     */
    val mPresenter by lazy {
        HomeImgOrMusicDetailPresenter(this)
    }

    /**
     * Attaches the view before any lifecycle callback, so presenter results can reach this
     * activity from initView onward; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    val adapter by lazy {
        HomeImgOrMusicDetailAdapter()
    }

    /**
     * recommend_id is the key for every post-level request. userId stays empty until setData,
     * which keeps the avatar click inert. follow is 0 when not followed, and is_follow flips it.
     */
    var recommend_id: String = "" //图集id
    var userId: String = ""//用户id
    var follow: Int = 0//是否关注

    /**
     * These header and sheet views are null until initView finds them. Several are later
     * dereferenced with !!, so a presenter callback that arrived before initView would throw.
     */
    var mCb: ConvenientBanner<String>? = null
    internal var tv_musick_name: TextView? = null
    internal var iv_head: ImageView? = null
    internal var tv_title2: TextView? = null
    internal var tv_name: TextView? = null
    internal var tv_time: TextView? = null
    internal var tv_content: TextView? = null
    internal var tv_click_count: TextView? = null
    internal var tv_like_number: TextView? = null
    internal var tv_page: TextView? = null
    internal var tv_f: TextView? = null
    internal var tv_tp: TextView? = null
    internal var ll_music: LinearLayout? = null

    override fun initView() {


        iv_right.visibility = View.VISIBLE


        // The player must exist before the completion listener is set at the end of initView, and
        // before setData calls play().
        mediaPlayer = MediaPlayer()

        // If the extra is absent, toString on the null result gives the text "null", and that text
        // is then used as the id for every request.
        recommend_id = intent.getStringExtra("id").toString()
        tv_title.visibility = View.INVISIBLE//隐藏标题
        iv_left.onClick {
            finish()
        }
        iv_right.onClick {
            showPopListView()
        }
        // Clearing redirect_parent_id makes the next sent comment a top-level comment rather than
        // a reply to a previously tapped row.
        iv_hf.onClick {
            redirect_parent_id = ""
            showPopupWindow()
        }
        tv_hf.onClick {
            redirect_parent_id = ""
            showPopupWindow()
        }


        // setHeaderAndEmpty(true) keeps this header visible even when the adapter swaps in the
        // empty view for a post with no comments.
        val headerView = View.inflate(this, R.layout.list_head_home_img_music, null)
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(true)

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter


        // These lookups must follow the inflation above, because setData writes into all of these
        // fields.
        mCb = headerView.findViewById(R.id.mCb)

        tv_musick_name = headerView.findViewById(R.id.tv_musick_name)
        ll_music = headerView.findViewById(R.id.ll_music)
        tv_f = headerView.findViewById(R.id.tv_f)
        tv_title2 = headerView.findViewById(R.id.tv_title2)
        tv_name = headerView.findViewById(R.id.tv_name)
        iv_head = headerView.findViewById(R.id.iv_head)
        tv_time = headerView.findViewById(R.id.tv_time)
        tv_page = headerView.findViewById(R.id.tv_page)
        tv_tp = headerView.findViewById(R.id.tv_tp)
        tv_content = headerView.findViewById(R.id.tv_content)
        tv_click_count = headerView.findViewById(R.id.tv_click_count)
        tv_like_number = headerView.findViewById(R.id.tv_like_number)


        tv_like_number?.onClick {//点赞
            mPresenter.is_like(recommend_id)
        }

        // The avatar opens the author page only after setData has stored a non-empty userId.
        iv_head!!.onClick {
            if (!userId.equals("")) {
                startActivity<UserPageActivity>("userId" to userId)
            }
        }
        // The result arrives in is_follow, which decides the new state from the local follow flag
        // and not from the response text.
        tv_f!!.onClick {
            mPresenter.is_follow(userId)
        }

        // Both sheet bodies are inflated once here and reused by every window. They also assign
        // ll_del and the music views, so they must run before setData can arrive.
        initContenView()
        initContenView2()

        tv_musick_name?.isSelected = true
        ll_music?.onClick {
            showPopListView2()
        }


        iv_is_favorite.onClick {
            mPresenter.is_favorite(recommend_id)
        }

        // The label text picks the request. The matching callback rewrites the label, so the next
        // tap sends the opposite request.
        tv_sc?.onClick {
            if (tv_sc?.text.toString() == "收藏") {
                mPresenter.is_music_favorite(muisc_id)
            } else {
                mPresenter.delete_music_favorite(muisc_id)
            }

        }


        iv_play?.onClick {

            // The icon follows the state: icon_video while paused and icon_zt while playing.
            // mediaPlayer is non-null from initView until onDestroy, so the !! holds during that
            // span.
            val isPlaying = mediaPlayer?.isPlaying
            if (isPlaying!!) { //如果正在播放
                mediaPlayer?.pause()//暂停
                iv_play?.setImageResource(R.mipmap.icon_video)
            } else {
                iv_play?.setImageResource(R.mipmap.icon_zt)
                mediaPlayer?.start() //开始播放
            }
        }






        // The detail and the first batch of comments are requested together. Their results come
        // back through setData and get_recommend_comment_list.
        mPresenter.getData(recommend_id) //获取图集详情

        mPresenter.get_recommend_comment_list(recommend_id, p)



        // index remembers the tapped row so that is_comment_like can update that same row when its
        // response arrives. A second tap before then overwrites it.
        adapter.setOnItemChildClickListener { _, view, i ->

            index = i
            when (view.id) {
                R.id.tv_zan -> {
                    val id1 = (adapter.data[i] as CommentHomeBean).id
                    mPresenter.is_comment_like(id1)
                }
                R.id.tv_hufu -> {
                    // The same button either replies or deletes, chosen by its text. A reply
                    // stores the comment id in redirect_parent_id so that the popup sends it as
                    // the parent.
                    if ((view as TextView).text.toString() == "回复") {
                        val id = (adapter.data[i] as CommentHomeBean).id
                        redirect_parent_id = id
                        showPopupWindow()
                    } else {
                        alert("删除评论", "提醒") {
                            positiveButton("确定") {
                                mPresenter.delete_comment((adapter.data[i] as CommentHomeBean).id)
                            }
                            negativeButton("取消") {}
                        }.show()


                    }
                }
                R.id.tv_unfold -> {
                    startActivity<HomeCommentMoreActivity>("comment_id" to (adapter.data[i] as CommentHomeBean).id, "recommend_id" to recommend_id)
                }
                R.id.tv_del -> {
                    alert("删除评论", "提醒", CommentDeleteAlert(this, i)).show()
                }

            }
        }


        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            // Traced: with p at 2 and 17 rows loaded, 17 < 20 so loading simply stops. With 20
            // rows loaded, p becomes 3 and the next batch is requested.
            if (mCurrentCounter < 10 * p) {
                refreshLayout.finishLoadMore()
            } else {
                p++
                mPresenter.get_recommend_comment_list(recommend_id, p)
            }
        }



        // Resets the button to the play icon when the track ends on its own.
        mediaPlayer!!.setOnCompletionListener {
            iv_play?.setImageResource(R.mipmap.icon_video)
        }


    }




    var my_id=""
    /**
     * Empty for a top-level comment, or the id of the comment being answered; showPopupWindow
     * passes it to presenter.comment.
     */
    var redirect_parent_id: String = ""
    /**
     * After a delete, the list reloads from the first batch, so the removed row disappears and the
     * load-more count starts over.
     */
    override fun delete_comment(info: String) {

        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        p = 1
        mPresenter.get_recommend_comment_list(recommend_id, p)
    }


    /**
     * Flips follow and restyles the button with the same text, colours and backgrounds that
     * setData uses for each state.
     */
    override fun is_follow(info: String) {

        if (follow == 0) {
            follow = 1
            tv_f!!.text = "已关注"
            tv_f!!.setBackgroundResource(R.drawable.bg_z_3)
            tv_f!!.setTextColor(Color.parseColor("#232323"))
        } else {
            tv_f!!.text = "关注"
            tv_f!!.setTextColor(Color.parseColor("#ffffff"))
            follow = 0
            tv_f!!.setBackgroundResource(R.drawable.bg_z_5)
        }

    }


    var bean = HomeImageOrMusicBean()
    /**
     * Fills the header and the sheets from the post detail, and stores the post for sharing and
     * the music fields for playback.
     */
    override fun setData(info: HomeImageOrMusicBean) {


        // Compares the stored user_id with the post owner. The owner gets the more icon and a
        // visible delete row; others get the share icon, and INVISIBLE keeps the hidden row's
        // space.
        if (PreferenceUtils.getString("user_id") == info.user_id) {
            iv_right.setImageResource(R.mipmap.tabbar_icon_more)
            ll_del?.visibility = View.VISIBLE
        } else {
            iv_right.setImageResource(R.mipmap.video_icon_share)

            ll_del?.visibility = View.INVISIBLE
        }

        userId = info.user_id

        // shera reads share_url, title and the first image from this stored copy.
        bean = info

        follow = info.is_follow
        if (follow == 0) {
            tv_f!!.text = "关注"
            tv_f!!.setTextColor(Color.parseColor("#ffffff"))
            tv_f!!.setBackgroundResource(R.drawable.bg_z_5)
        } else {
            tv_f!!.text = "已关注"
            tv_f!!.setBackgroundResource(R.drawable.bg_z_3)
            tv_f!!.setTextColor(Color.parseColor("#232323"))
        }
        // Starts at 1/N. onPageSelected adds one to the zero-based position, so position 2 of 5
        // images shows 3/5.
        tv_page?.text = "1/" + info.recommend_img_list.size

        mCb?.setPages({ ImageViewHolder() }, info.recommend_img_list)
                ?.setPageIndicator(intArrayOf(R.drawable.home_pager_index_selector, R.drawable.home_pager_index_normal))
                ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                ?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {

                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                    }

                    override fun onPageSelected(p0: Int) {
                        tv_page?.text = (p0 + 1).toString() + "/" + info.recommend_img_list.size
                    }
                })
                ?.setOnItemClickListener { }//设置点击监听事件
                ?.setCanLoop(true)//开启循环

        tv_title2?.text = info.title
        XImage.headImage(iv_head!!, info.head_pic, 1)
        tv_name?.text = info.nick_name
        tv_time?.text = info.add_time

        // The content is rendered as HTML markup rather than shown as plain text.
        tv_content?.text = Html.fromHtml(info.content)
        tv_click_count?.text = info.click_count
        tv_like_number?.text = info.like_number

        // The local flags start from the server state, so the later toggles flip from the right
        // value.
        is_favorite = info.is_favorite

        if (info.is_favorite == 1) {
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_s)
        } else {
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_n)
        }


        is_like = info.is_like
        if (TextUtils.isEmpty(info.subject_name)) {
            tv_tp!!.visibility = View.GONE
        } else {
            tv_tp!!.visibility = View.VISIBLE
            tv_tp!!.text = info.subject_name
        }

        if (info.is_like == 1) {
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // intrinsic minimum size first.
            val drawable = resources.getDrawable(R.mipmap.xq_zan_b_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)

        } else {
            val drawable = resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)
        }


        // Type "1" hides the music row. Any other type fills the music sheet, stores the audio URL
        // and the music id, and starts playback.
        if (info.type == "1") {
            ll_music!!.visibility = View.GONE
        } else {
            ll_music!!.visibility = View.VISIBLE
            val music_info = info.music_info
            tv_musick_name!!.text = music_info.title
            XImage.loadImage(iv_music, music_info.img_url, 1)
            tv_music_name?.text = music_info.title
            tv_music_time?.text = music_info.duration
            tv_music_1?.text = music_info.user_number + "篇文章使用"
            PlayerUrl = music_info.audio_url
            muisc_id = music_info.id

            if (music_info.is_favorite == 1) {
                tv_sc?.text = "已收藏"
            } else {
                tv_sc?.text = "收藏"
            }



            play()

        }


    }


    var is_favorite = 1//是否收藏
    /**
     * The reply text is only shown; the icon and flag flip from the local is_favorite value.
     */
    override fun is_favorite(info: String) {

        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        if (is_favorite == 1) {
            is_favorite = 0
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_n)
        } else {
            is_favorite = 1
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
    }

    var is_like = 1//是否点赞
    /**
     * The count is read back from the label and adjusted, so "12" becomes 11 on unlike and 13 on
     * like. The label must hold a plain integer, or parseInt throws.
     */
    override fun is_like(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        if (is_like == 1) {
            is_like = 0
            val drawable = resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)
            val parseInt = Integer.parseInt(tv_like_number?.text.toString())
            tv_like_number?.text = (parseInt - 1).toString()
        } else {
            is_like = 1
            val drawable = resources.getDrawable(R.mipmap.xq_zan_b_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable, null, null, null)
            val parseInt = Integer.parseInt(tv_like_number?.text.toString())
            tv_like_number?.text = (parseInt + 1).toString()
        }
    }


    var index = 0
    /**
     * The refresh and load-more indicators are ended first. If p is 1, the rows are replaced and
     * an empty result shows emptyView; otherwise the rows are appended. mCurrentCounter stores the
     * total rows for the load-more check.
     */
    override fun get_recommend_comment_list(info: List<CommentHomeBean>) {

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        mCurrentCounter = adapter.data.size

    }

    /**
     * Works on the row saved in index. It flips is_like, moves like_number by one in its string
     * form, and then redraws the whole list.
     */
    override fun is_comment_like(info: String) {

        if ((adapter.data[index] as CommentHomeBean).is_like == 0) {
            (adapter.data[index] as CommentHomeBean).is_like = 1
            (adapter.data[index] as CommentHomeBean).like_number = (Integer.parseInt((adapter.data[index] as CommentHomeBean).like_number) + 1).toString()
        } else {
            (adapter.data[index] as CommentHomeBean).is_like = 0
            (adapter.data[index] as CommentHomeBean).like_number = (Integer.parseInt((adapter.data[index] as CommentHomeBean).like_number) - 1).toString()
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * After posting, the list reloads from the first batch so the new comment appears.
     */
    override fun comment(info: String) {

        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()

        p = 1
        mPresenter.get_recommend_comment_list(recommend_id, p)
    }

    override fun is_music_favorite(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        tv_sc?.text = "已收藏"
    }

    override fun delete_music_favorite(info: String) {
        tv_sc?.text = "收藏"
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Posts Event(264) on the default EventBus for subscribers elsewhere, then closes this screen.
     */
    override fun recommend_del(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        EventBus.getDefault().post(Event(264))
        finish()
    }

    //下面为自定义弹窗
    fun showPopupWindow() {
        // Each call inflates a fresh body and builds a new window, replacing mPopComment, so the
        // send and close handlers always refer to the current window.
        var inputManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var contentView = LayoutInflater.from(this).inflate(R.layout.popup, null)
        //处理popWindow 显示内容
        val et = contentView.findViewById<EditText>(R.id.et_comment)
        val tv_send = contentView.findViewById<TextView>(R.id.tv_send)

        var ll_dis = contentView.findViewById<LinearLayout>(R.id.ll_dis)


        //创建并显示popWindow
        mPopComment = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()

        tv_send.onClick {

            val trim = et.text.toString().trim()
            // Blank or whitespace-only input shows a toast and leaves the popup open.
            if (trim.isBlank()) {
                val toast = Toast.makeText(this@HomeImgOrMusicDetailActivity, "添加评论不能为空哦", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                inputManager.hideSoftInputFromWindow(contentView.windowToken, 0)
                // The keyboard is hidden while the popup's window token is still valid, before the
                // popup is dismissed.
                mPresenter.comment(redirect_parent_id, recommend_id, trim)
                mPopComment!!.dissmiss()
            }

        }

        ll_dis.onClick {
            inputManager.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment!!.dissmiss()
        }

        et.setFocusable(true)
        et.setFocusableInTouchMode(true)
        et.requestFocus()
        et.requestFocusFromTouch()
        inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS)

        // Full-screen size, anchored to the bottom of rl_1.
        mPopComment?.showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)


    }


    /**
     * The share sheet body and the music sheet body, each inflated once and reused by every window
     * built over it.
     */
    private var contentView2: View? = null//弹窗自定义view
    private var contentView3: View? = null//弹窗自定义view
    internal var mPop: CustomPopWindow? = null
    internal var mPop3: CustomPopWindow? = null
    private fun initContenView() {
        contentView2 = LayoutInflater.from(this).inflate(R.layout.share_pop, null)
        var tv_close = contentView2!!.findViewById<TextView>(R.id.tv_close)
        var iv_close = contentView2!!.findViewById<ImageView>(R.id.iv_close)

        var ll_edit = contentView2!!.findViewById<LinearLayout>(R.id.ll_edit)


        // Stored in a field so that setData can show or hide the delete row depending on who owns
        // the post.
        ll_del = contentView2!!.findViewById<LinearLayout>(R.id.ll_del)


        var ll_wechat = contentView2!!.findViewById<LinearLayout>(R.id.ll_wechat)
        var ll_pyq = contentView2!!.findViewById<LinearLayout>(R.id.ll_pyq)

        ll_wechat.onClick {
            mPop?.dissmiss()
            shera(SendMessageToWX.Req.WXSceneSession)
        }
        ll_pyq.onClick {
            mPop?.dissmiss()
            shera(SendMessageToWX.Req.WXSceneTimeline)
        }
        // The sheet closes at once while the dialog stays up. The delete request is sent only on
        // confirm, and its result goes to recommend_del.
        ll_del?.onClick {
            alert("删除作品", "提醒") {
                positiveButton("确定") {
                    mPresenter.recommend_del(recommend_id)
                }
                negativeButton("取消") {}
            }.show()


            mPop?.dissmiss()

        }
        // The edit row only closes the sheet.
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


    var ll_del: LinearLayout? = null
    var iv_music: ImageView? = null
    var tv_music_name: TextView? = null
    var iv_play: ImageView? = null
    var tv_music_time: TextView? = null
    var tv_music_1: TextView? = null
    var tv_sc: TextView? = null


    /**
     * Finds the music sheet views and stores them in fields, because setData fills them and
     * initView attaches their clicks.
     */
    private fun initContenView2() {
        contentView3 = LayoutInflater.from(this).inflate(R.layout.music_pop, null)

        iv_music = contentView3!!.findViewById<ImageView>(R.id.iv_music)
        var iv_close = contentView3!!.findViewById<ImageView>(R.id.iv_close)

        iv_play = contentView3!!.findViewById<ImageView>(R.id.iv_play)
        tv_music_name = contentView3!!.findViewById<TextView>(R.id.tv_music_name)
        tv_music_time = contentView3!!.findViewById<TextView>(R.id.tv_music_time)
        tv_music_1 = contentView3!!.findViewById<TextView>(R.id.tv_music_1)

        tv_sc = contentView3!!.findViewById<TextView>(R.id.tv_sc)




        iv_close.onClick {
            mPop3?.dissmiss()
        }

    }

    /**
     * Builds a new window over the same contentView2 on each call. mPop is replaced, so the
     * sheet's dismiss handlers act on the newest window.
     */
    fun showPopListView() {
        mPop = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
        mPop!!.showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)


    }

    fun showPopListView2() {
        mPop3 = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView3)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
        mPop3!!.showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)
    }


    ///往微信分享的代码片段
    private fun shera(session: Int) {


        // The API is registered on every share. Without WeChat installed, only a toast is shown
        // and nothing is sent.
        var mWXApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true)
        mWXApi.registerApp("WX_APP_ID_PLACEHOLDER")
        if (!mWXApi.isWXAppInstalled) {
            //提醒用户没有安装微信
            val toast = Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT)
            toast.show()
            return
        }


        // The request is sent only after the first image loads as a bitmap for the thumbnail; if
        // the load fails, nothing is sent. get(0) needs at least one image in the list.
        Glide.with(this).asBitmap()
                .load(bean.recommend_img_list.get(0))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {


                        val webpage = WXWebpageObject()
                        webpage.webpageUrl = bean.share_url
                        val share_url = bean.share_url
                        println(share_url)
                        val msg = WXMediaMessage(webpage)//用网页对象初始化消息
                        msg.title = bean.title//标题
                        msg.setThumbImage(FileUtil.imageZoom(resource))
                        msg.description = ""

                        val req = SendMessageToWX.Req()
                        req.transaction = "webpage"
                        req.message = msg
                        // The caller chooses the scene: WXSceneSession for a chat or
                        // WXSceneTimeline for the timeline.
                        req.scene = session
                        mWXApi.sendReq(req)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        println("222222222")
                    }

                })





    }

    /**
     * Returns early when no audio URL has been stored. reset lets the one player take a new
     * source. prepareAsync returns at once, and the prepared listener starts playback.
     */
    fun play() {
        if (PlayerUrl.length == 0) {
            return
        }

        try {
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(PlayerUrl)
            mediaPlayer!!.prepareAsync()
            mediaPlayer!!.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                mediaPlayer!!.start()
            })
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }


    }


    var PlayerUrl = ""
    var muisc_id = ""//音乐收藏id
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Audio pauses with the screen, and onResume does not restart it. Analytics pause and resume
     * are paired across these two callbacks.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()

        MobclickAgent.onResume(this)

    }

    internal var mPopComment: CustomPopWindow? = null


    /**
     * stop sits inside try because it can throw in some player states. finally still releases the
     * player and clears the field.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        try {
            mediaPlayer!!.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mediaPlayer?.release()

            mediaPlayer = null
        }
    }

    override fun layoutId() = R.layout.activity_home_img_or_music_detail

    override fun initData() {
    }

}
