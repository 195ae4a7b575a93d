/*
 * Shows a posted item's detail page: an image carousel, an author header, like, favorite and
 * follow controls, optional background music, and a paged comment list. initView finds the header
 * views, builds the share and music popups, then asks the presenter for the item and the first
 * comment page. The presenter answers through the View callbacks (setData,
 * get_recommend_comment_list, is_like and others), which update the views and the local flags. The
 * follow, is_favorite and is_like flags mirror server state and are flipped locally on each
 * success callback rather than fetched again. One MediaPlayer is created in initView, prepared in
 * play() when the item has music, paused in onPause and released in onDestroy.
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
import org.jetbrains.anko.noButton
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton
import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeImgOrMusicDetailActivity2 : BaseActivity(), HomeImgOrMusicDetailContract.View {
    /**
     * Success callback for a follow request: flips the local follow flag and swaps the button's
     * text, background and colour between the two states. It does not read the server reply, so it
     * relies on follow matching the server before the click.
     */
    override fun is_follow(info: String) {
        if (follow==0){
            follow=1
            tv_f!!.text="已关注"
            tv_f!!.setBackgroundResource(R.drawable.bg_z_3)
            tv_f!!.setTextColor(Color.parseColor("#232323"))

        }else{
            follow=0
            tv_f!!.text="关注"
            tv_f!!.setTextColor(Color.parseColor("#ffffff"))
            tv_f!!.setBackgroundResource(R.drawable.bg_z_5)
        }
    }


    /**
     * Created lazily on first access, which happens in the init block below, so the presenter
     * exists and is attached before any lifecycle method runs.
     */
    val mPresenter by lazy { HomeImgOrMusicDetailPresenter(this) }
    val adapter by lazy { HomeImgOrMusicDetailAdapter() }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Share popup content, inflated once in initContenView and reused each time showPopListView
     * builds a new popup window around it.
     */
    private var contentView2: View? = null//分享
    /**
     * Music popup content from initContenView2; iv_music, iv_play, tv_music_name, tv_music_time,
     * tv_music_1 and tv_sc all point into this view.
     */
    private var contentView3: View? = null//音乐
    internal var mPop: CustomPopWindow? = null//分享
    internal var mPop3: CustomPopWindow? = null//音乐
    internal var mPopComment: CustomPopWindow? = null//评论
    /**
     * Created in initView, set to null in onDestroy; every other use dereferences it with !!, so
     * it is only valid between those two calls.
     */
    private var mediaPlayer: MediaPlayer? = null
    var mCb: ConvenientBanner<String>? = null
    var tv_sc: TextView? = null
    var ll_del: LinearLayout? = null
    internal var tv_musick_name: TextView? = null
    internal var ll_music: LinearLayout? = null
    var iv_music: ImageView? = null
    //大图工信息
    internal var tv_f: TextView? = null
    internal var tv_title2: TextView? = null
    internal var tv_name: TextView? = null
    internal var iv_head: ImageView? = null
    internal var tv_time: TextView? = null
    internal var tv_page: TextView? = null
    internal var tv_tp: TextView? = null
    internal var tv_content: TextView? = null
    internal var tv_click_count: TextView? = null
    internal var tv_like_number: TextView? = null


    /**
     * Id of the shown item, read from the "id" intent extra; used for item detail, comments, like,
     * favorite and delete requests.
     */
    var recommend_id = ""
    //音乐
    var iv_play: ImageView? = null
    /**
     * Adapter position of the last clicked comment child view; is_comment_like later updates the
     * row at this position.
     */
    var index=0

    var tv_music_name: TextView? = null
    var tv_music_time: TextView? = null
    var tv_music_1: TextView? = null
    /**
     * 0 means not following, any other value means following; set from the server in setData and
     * toggled in is_follow.
     */
    var follow=0
    var userId=""
    //音乐
    var PlayerUrl= ""
    var muisc_id=""
    var my_id=""
    /**
     * Last item received in setData; shera reads its image list, share_url and title.
     */
    var bean=HomeImageOrMusicBean()
    override fun layoutId(): Int = R.layout.activity_home_img_or_music_detail

    override fun initData() {}

    /**
     * The order matters: initContenView and initContenView2 must run before the tv_sc and iv_play
     * listeners are attached, because those fields stay null until then and the ?. calls would
     * skip the listener silently.
     */
    override fun initView() {
        iv_right.visibility= View.VISIBLE
        mediaPlayer = MediaPlayer()
        recommend_id = intent.getStringExtra("id").toString()
        tv_title.visibility = View.INVISIBLE
        iv_left.onClick {
            finish()
        }
        iv_right.onClick {
            showPopListView()
        }
        iv_hf.onClick {
            // Clearing the parent id makes the next comment sent from the popup top-level rather
            // than a reply.
            redirect_parent_id=""
            showPopupWindow()
        }
        tv_hf.onClick {
            redirect_parent_id=""
            showPopupWindow()
        }

        // The item's own content is a header view of the comment RecyclerView, so it scrolls
        // together with the comments; setHeaderAndEmpty keeps the header visible when the empty
        // view is shown.
        val headView = View.inflate(this@HomeImgOrMusicDetailActivity2, R.layout.list_head_home_img_music, null)
        adapter.addHeaderView(headView)
        adapter.setHeaderAndEmpty(true)
        rv.layoutManager = LinearLayoutManager(this@HomeImgOrMusicDetailActivity2)

        rv.adapter = adapter


        mCb = headView.findViewById(R.id.mCb)
        tv_musick_name = headView.findViewById(R.id.tv_musick_name)
        ll_music = headView.findViewById(R.id.ll_music)
        tv_f=headView.findViewById(R.id.tv_f)
        tv_title2=headView.findViewById(R.id.tv_title2)
        tv_name=headView.findViewById(R.id.tv_name)
        iv_head=headView.findViewById(R.id.iv_head)
        tv_time=headView.findViewById(R.id.tv_time)
        tv_page=headView.findViewById(R.id.tv_page)
        tv_tp=headView.findViewById(R.id.tv_tp)
        tv_content=headView.findViewById(R.id.tv_content)
        tv_click_count=headView.findViewById(R.id.tv_click_count)
        tv_like_number=headView.findViewById(R.id.tv_like_number)

        tv_like_number?.onClick {
            mPresenter.is_like(recommend_id)
        }

        iv_head!!.onClick {
            if (userId!=""){
                startActivity<UserPageActivity>("userId" to userId)
            }

        }

        tv_f!!.onClick {
            mPresenter.is_follow(userId)
        }






        initContenView()
        initContenView2()
        tv_musick_name?.isSelected = true

        ll_music?.onClick {
            showPopListView2()
        }

        iv_is_favorite.onClick {
            mPresenter.is_favorite(recommend_id)
        }

        // The label text acts as the music favorite state: the first label sends an add request
        // and any other text sends a delete; the success callbacks rewrite the label.
        tv_sc?.onClick {
            if (tv_sc?.text.toString()=="收藏"){
                mPresenter.is_music_favorite(muisc_id)
            }else{
                mPresenter.delete_music_favorite(muisc_id)
            }

        }


        // Toggles playback and switches the icon; the completion listener set at the end of
        // initView resets the icon when the track ends.
        iv_play?.onClick {
            if (mediaPlayer!!.isPlaying){

                mediaPlayer!!.pause()
                iv_play?.setImageResource(R.mipmap.icon_video)
            }else{

                iv_play?.setImageResource(R.mipmap.icon_zt)
                mediaPlayer!!.start()

            }

        }

        // Starts both loads; the item arrives in setData and the first page of comments in
        // get_recommend_comment_list.
        mPresenter.getData(recommend_id)
        mPresenter.get_recommend_comment_list(recommend_id, p)

        // One listener serves all child views of a comment row, told apart by view id; index is
        // stored first so later callbacks know which row to update.
        adapter.setOnItemChildClickListener { _, view, i ->
            index=i
            if (view.id==R.id.tv_zan){
                //点赞
                val id = (adapter.data[i] as CommentHomeBean).id
                mPresenter.is_comment_like(id)
            }else if (view.id==R.id.tv_hufu){
                // The reply/delete view's own label decides the action: the reply label opens the
                // input popup with this comment as parent; any other label asks for confirmation
                // and then deletes the comment.
                if ((view as TextView).text.toString()=="回复"){
                    val id = (adapter.data[i] as CommentHomeBean).id
                    redirect_parent_id=id
                    showPopupWindow()
                }else{
                    alert(
                        "删除评论",
                        "提醒"
                    ) {
                        yesButton { mPresenter.delete_comment((adapter.data[i] as CommentHomeBean).id) }
                        noButton { }
                    }.show()
                }
            }else if (view.id==R.id.tv_unfold){
                //展开
                startActivity<HomeCommentMoreActivity>("comment_id" to (adapter.data[i] as CommentHomeBean).id,"recommend_id" to recommend_id)
            }else if (view.id==R.id.tv_del){
                alert("删除评论", "提醒", DeleteCommentAlert()(i, this)).show()
            }
        }
        refreshLayout.setEnableRefresh(false)
        // Pages hold 10 comments. If fewer than p*10 are loaded, the last page was short and
        // nothing more is requested. Example: p=2 and 17 comments loaded gives 17 < 20, so loading
        // stops. With 20 loaded, p becomes 3 and the next page is requested.
        refreshLayout.setOnLoadMoreListener {
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
            } else {
                p += 1
                mPresenter.get_recommend_comment_list(recommend_id, p)
            }
        }
        mediaPlayer!!.setOnCompletionListener{
            iv_play?.setImageResource(R.mipmap.icon_video)
        }

    }

    /**
     * reset returns the player to its idle state so a new data source can be set even if something
     * was played before. prepareAsync does not block, and the prepared listener starts playback
     * once buffering is done. Failures are only printed.
     */
    fun play(){
        if (PlayerUrl.isEmpty()) return
        try {

            mediaPlayer!!.reset()
            //设置播放的文件路径
            mediaPlayer!!.setDataSource(PlayerUrl)
            mediaPlayer!!.prepareAsync()
            //准备完成自动播放
            mediaPlayer!!.setOnPreparedListener{//lambda表达式
                mediaPlayer!!.start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }




    /**
     * Pauses music when the page leaves the foreground; onResume does not restart it, so the user
     * resumes with the play button.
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

    /**
     * Fills the header from the loaded item. The overflow menu with delete shows only when the
     * stored user_id equals the item's author; other viewers get a share icon and the delete entry
     * is hidden.
     */
    override fun setData(info: HomeImageOrMusicBean) {

        if (PreferenceUtils.getString("user_id")==info.user_id){
            iv_right.setImageResource(R.mipmap.tabbar_icon_more)
            ll_del?.visibility= View.VISIBLE
        }else{
            iv_right.setImageResource(R.mipmap.video_icon_share)
            ll_del?.visibility= View.INVISIBLE
        }

        userId=info.user_id
        bean=info


        //关注状态
        follow=info.is_follow

        // The follow button is drawn from the server value here; later changes come from is_follow
        // toggling the same two looks.
        if (follow==0){
            tv_f!!.text="关注"
            tv_f!!.setTextColor(Color.parseColor("#ffffff"))
            tv_f!!.setBackgroundResource(R.drawable.bg_z_5)
        }else{
            tv_f!!.text="已关注"
            tv_f!!.setBackgroundResource(R.drawable.bg_z_3)
            tv_f!!.setTextColor(Color.parseColor("#232323"))
        }



        // Page counter starts at "1/N", e.g. "1/5" for five images; onPageSelected turns the
        // zero-based position into the one-based number.
        tv_page?.text ="1/"+ info.recommend_img_list!!.size

        mCb?.setPages({ ImageViewHolder() }, info.recommend_img_list)
            ?.setPageIndicator(intArrayOf(R.drawable.home_pager_index_selector, R.drawable.home_pager_index_normal))
            ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            ?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(position: Int) {

                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }
                override fun onPageSelected(position: Int) {
                    tv_page?.text = ((position+1).toString() + "/" + info.recommend_img_list!!.size)
                }
            })
            ?.setOnItemClickListener { }
            ?.setCanLoop(true)
        tv_title2?.text= info.title

        XImage.headImage(iv_head!!, info.head_pic, 1)
        tv_name?.text = info.nick_name
        tv_time?.text = info.add_time
        tv_content?.text = Html.fromHtml(info.content)

        tv_click_count?.text = info.click_count
        tv_like_number?.text = info.like_number

        // is_favorite and is_like are loaded from the item so that the toggle callbacks below
        // start from the server state.
        this.is_favorite=info.is_favorite
        if (info.is_favorite==1){
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_s)
        }else{
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_n)
        }

        is_like=info.is_like

        if (TextUtils.isEmpty(info.subject_name)){
            tv_tp!!.visibility=View.GONE
        }else{
            tv_tp!!.visibility=View.VISIBLE
            tv_tp!!.text=info.subject_name
        }

        if (info.is_like==1){
            val drawable2 = resources.getDrawable(R.mipmap.xq_zan_b_s)
            drawable2.setBounds(0,0,drawable2.minimumWidth,drawable2.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable2, null, null, null)
        }else{
            val drawable2 = resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable2.setBounds(0,0,drawable2.minimumWidth,drawable2.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable2, null, null, null)
        }


        // Type "1" means an item without music, so the music bar is hidden. Any other type fills
        // the music popup, stores the audio address and id, and starts playing at once.
        if (info.type == "1") {
            ll_music!!.visibility=View.GONE
        } else {
            ll_music!!.visibility=View.VISIBLE
            val music_info = info.music_info
            tv_musick_name!!.text = music_info.title
            XImage.loadImage(iv_music, music_info.img_url, 1)
            tv_music_name?.text = music_info.title
            tv_music_time?.text = music_info.duration
            tv_music_1?.text = music_info.user_number + "篇文章使用"
            PlayerUrl=music_info.audio_url
            muisc_id = music_info.id

            if (music_info.is_favorite==1){
                tv_sc?.text="已收藏"
            }else{
                tv_sc?.text="收藏"
            }
            play()
        }

    }

    /**
     * Starts at 1 but is overwritten in setData before any favorite request can complete.
     */
    var is_favorite=1

    /**
     * Favorite toggle success: shows the server message and flips both the flag and the icon
     * without fetching again.
     */
    override fun is_favorite(info: String) {
        toast(info)

        if (is_favorite==1){
            is_favorite=0
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_n)
        }else{
            is_favorite=1
            iv_is_favorite.setImageResource(R.mipmap.video_icon_collect_b_s)
        }
    }

    var is_like=1

    /**
     * Like toggle success: flips is_like, swaps the icon and shifts the shown count by one, e.g.
     * "12" becomes "11" when unliking and "13" when liking. The count is parsed from the TextView
     * text, so it has to hold a plain integer.
     */
    override fun is_like(info: String) {
        toast(info)
        if (is_like==1){
            is_like=0
           val drawable2 = resources.getDrawable(R.mipmap.xq_zan_b_n)
            drawable2.setBounds(0,0,drawable2.minimumWidth,drawable2.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable2, null, null, null)
            val x=tv_like_number?.text.toString().toInt()-1
            tv_like_number?.text=x.toString()
        }else{
            is_like=1
            val drawable2 = resources.getDrawable(R.mipmap.xq_zan_b_s)
            drawable2.setBounds(0,0,drawable2.minimumWidth,drawable2.minimumHeight)
            tv_like_number!!.setCompoundDrawables(drawable2, null, null, null)
            val x=tv_like_number?.text.toString().toInt()+1
            tv_like_number?.text=x.toString()



        }
    }

    /**
     * Page 1 replaces the list and shows the empty view when there are no comments; later pages
     * are appended. mCurrentCounter then holds the total loaded, which the load-more check
     * compares against p*10.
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
     * Updates the comment at the stored index in place, e.g. a comment with is_like 0 and
     * like_number "4" becomes 1 and "5". The adapter is then refreshed in full.
     */
    override fun is_comment_like(info: String) {
        if ((adapter.data[index] as CommentHomeBean).is_like==0){
            (adapter.data[index] as CommentHomeBean).is_like=1
            (adapter.data[index] as CommentHomeBean).like_number=((adapter.data[index] as CommentHomeBean).like_number.toInt()+1).toString()
        }else{
            (adapter.data[index] as CommentHomeBean).is_like=0
            (adapter.data[index] as CommentHomeBean).like_number=((adapter.data[index] as CommentHomeBean).like_number.toInt()-1).toString()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * After posting a comment, the list reloads from page 1 so that the new comment appears and
     * paging starts again.
     */
    override fun comment(info: String) {
        toast(info)
        p=1
        mPresenter.get_recommend_comment_list(recommend_id, p)
    }

    override fun is_music_favorite(info: String) {
        toast(info)
        tv_sc?.text="已收藏"
    }

    /**
     * Reloads from page 1 for the same reason as after posting, so the deleted comment disappears
     * and the count check stays consistent.
     */
    override fun delete_comment(info: String) {
        toast(info)
        p=1
        mPresenter.get_recommend_comment_list(recommend_id, p)
    }

    override fun delete_music_favorite(info: String) {

        tv_sc?.text="收藏"
        toast(info)
    }



    /**
     * After the item is deleted, an event is posted on the default EventBus and the page closes.
     */
    override fun recommend_del(info: String) {
        toast(info)
        EventBus.getDefault().post(Event(264))
        finish()
    }

    /**
     * Id of the comment being replied to, or empty for a top-level comment; showPopupWindow's send
     * button passes it to the presenter.
     */
    var redirect_parent_id=""

    /**
     * Builds a new full-screen comment popup on every call, with its own EditText. Sending and
     * tapping outside both hide the keyboard through the popup's window token before dismissing
     * it.
     */
    fun showPopupWindow() {
        val imm = this.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val contentView2 = LayoutInflater.from(this).inflate(R.layout.popup, null)
        // 创建PopupWindow对象，指定宽度和高度
        val et_comment = contentView2.findViewById<EditText>(R.id.et_comment)
        val tv_send = contentView2.findViewById<TextView>(R.id.tv_send)
        val ll_dis = contentView2.findViewById<LinearLayout>(R.id.ll_dis)
        mPopComment = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView2)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
        tv_send.onClick {
            mPresenter.comment(redirect_parent_id, recommend_id, et_comment.text.toString())
            imm.hideSoftInputFromWindow(contentView2.windowToken, 0)
            mPopComment?.dissmiss()
        }
        ll_dis.onClick {
            imm.hideSoftInputFromWindow(contentView2.windowToken, 0)
            mPopComment?.dissmiss()
        }

        // Focus is requested on the input so the keyboard opened just below types into it right
        // away.
        et_comment.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            requestFocusFromTouch()
        }
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS)
        //显示PopupWindow
        mPopComment?.showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)

    }


    /**
     * Builds the share popup content once. ll_del is stored in a field because setData later shows
     * or hides it depending on authorship.
     */
    private fun initContenView() {
        contentView2 = LayoutInflater.from(this).inflate(R.layout.share_pop3, null)
        val tv_close = contentView2!!.findViewById<TextView>(R.id.tv_close)
        val iv_close = contentView2!!.findViewById<ImageView>(R.id.iv_close)
        //编辑
        val ll_edit = contentView2!!.findViewById<LinearLayout>(R.id.ll_edit)
        ll_del = contentView2!!.findViewById(R.id.ll_del)

        //微信
        val ll_wechat = contentView2!!.findViewById<LinearLayout>(R.id.ll_wechat)

        //朋友圈
        val ll_pyq = contentView2!!.findViewById<LinearLayout>(R.id.ll_pyq)

        // Each share entry dismisses the popup first and then shares; the argument becomes the
        // WeChat scene, 0 for chat and 1 for moments.
        ll_wechat.onClick {
            mPop?.dissmiss()
            shera(0)
        }
        ll_pyq.onClick {
            mPop?.dissmiss()
            shera(1)
        }
        // The popup is dismissed right after the confirmation dialog opens; the delete request is
        // sent only if the user confirms.
        ll_del?.onClick {
            alert(
                "删除作品",
                "提醒"
            ) {
                yesButton { mPresenter.recommend_del(recommend_id) }
                noButton { }
            }.show()
            mPop?.dissmiss()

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
     * Builds the music popup once and keeps its views in fields so that setData can fill them
     * before the popup is first shown.
     */
    private fun initContenView2() {
        contentView3 = LayoutInflater.from(this).inflate(R.layout.music_pop, null)
        iv_music = contentView3!!.findViewById(R.id.iv_music)
        val iv_close = contentView3!!.findViewById<ImageView>(R.id.iv_close)
        iv_play = contentView3!!.findViewById(R.id.iv_play)
        tv_music_name = contentView3!!.findViewById(R.id.tv_music_name)
        tv_music_time = contentView3!!.findViewById(R.id.tv_music_time)
        tv_music_1 = contentView3!!.findViewById(R.id.tv_music_1)
        tv_sc = contentView3!!.findViewById(R.id.tv_sc)
        iv_close.onClick {
            mPop3?.dissmiss()
        }

    }



    /**
     * Each call creates a new popup window around the shared content view, anchored to the bottom
     * of rl_1.
     */
    fun showPopListView() {
        mPop = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView2)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
            .showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)

    }
    fun showPopListView2() {
        mPop3 = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView3)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
            .showAtLocation(rl_1, Gravity.BOTTOM, 0, 0)

    }

    /**
     * Shares the item as a WeChat web page. The app is registered before each share, and the share
     * stops with a message if WeChat is not installed. It requires bean to hold at least one
     * image, since the first image is loaded as the thumbnail.
     */
    private fun shera(position: Int){
        val mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // 将该app注册到微信
        mWXApi.registerApp("YOUR_WECHAT_APP_ID")

        if (!mWXApi.isWXAppInstalled) {
            toast("您还没有安装微信")
            return
        }


        // The request is sent only from onResourceReady, so if the thumbnail fails to load nothing
        // is shared.
        Glide.with(this).asBitmap().load(bean.recommend_img_list!![0]).into(object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                println("222222222")
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val webpage = WXWebpageObject()
                webpage.webpageUrl = bean.share_url
                println(bean.share_url)
                val msg = WXMediaMessage(webpage)
                msg.title=bean.title
                msg.setThumbImage(FileUtil.imageZoom(resource))
                msg.description = ""

                val req = SendMessageToWX.Req()
                req.transaction = "webpage"
                req.message = msg
                // The scene comes straight from the caller: 0 for a chat and 1 for moments, as set
                // by the share popup buttons.
                req.scene = position
                mWXApi.sendReq(req)

            }
        })
    }

    /**
     * The presenter is detached first so that late responses do not reach this activity. stop is
     * wrapped separately because it can throw when the player was never prepared, and release must
     * still run afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        try {
            runCatching { mediaPlayer!!.stop() }
            mediaPlayer!!.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun start() {
    }
}
