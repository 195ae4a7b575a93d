/*
 * Shows a paged video feed that starts from the video_id extra, plus the comment, reply, share and
 * delete actions around it, and serves as the View for HomeVideoDetailPresenter. initView reads
 * the intent extras and builds the comment-list popup and the share/operate popup once. It then
 * calls initView2, which creates the AlivcVideoListView and asks the presenter for the first page.
 * The presenter answers through the contract callbacks, which update videoList, the comment
 * adapter and the popups. Fields such as recommend_id, recommend_del, mClickPosition and index
 * carry the item picked by the last click into the later callback that acts on it.
 */
package com.prireto.jfjj.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.apsara.alivclittlevideo.net.NetWatchdog
import com.aliyun.player.IPlayer
import com.aliyun.svideo.common.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.zhouwei.library.CustomPopWindow
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.HomeImgOrMusicDetailAdapter
import com.prireto.jfjj.adapter.VideoListAdapter
import com.prireto.jfjj.base.Base2Activity
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.bean.VideoBean
import com.prireto.jfjj.mvp.contract.HomeVideoDetailContract
import com.prireto.jfjj.mvp.presenter.HomeVideoDetailPresenter
import com.prireto.jfjj.util.FileUtil
import com.prireto.jfjj.view.AlivcVideoListView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_home_video_detail.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.yesButton

class HomeVideoDetailActivity : Base2Activity(),HomeVideoDetailContract.View{

    /**
     * Created lazily but forced during construction by the init block below, so it exists before
     * any lifecycle callback uses it.
     */
    private val mPresenter by lazy { HomeVideoDetailPresenter(this)}
    /**
     * One adapter backs the comment RecyclerView inside contentViewComment; every comment callback
     * below reads and writes its data list.
     */
    private val adapter: HomeImgOrMusicDetailAdapter by lazy { HomeImgOrMusicDetailAdapter() }
    override fun initData() {
        // Child clicks on a comment row store the row in index first, because is_comment_like
        // applies its answer to adapter.data[index] and not to the row that was clicked.
        adapter.setOnItemChildClickListener { _, view, position ->
            index = position
            when (view.id) {
                R.id.tv_zan -> {
                    mPresenter.is_comment_like(adapter.data[position].id)
                }
                R.id.tv_hufu -> {
                    showPopupWindow()
                    // Setting the row id makes the next sent comment a reply to this row.
                    // onComment clears it for a top-level comment.
                    redirect_parent_id =  adapter.data[position].id
                }
                R.id.tv_unfold -> {
                    startActivity<HomeCommentMoreActivity>("comment_id" to adapter.data[position].id,"recommend_id" to recommend_id)
                }
                R.id.tv_del -> {
                    // Deletion runs only after the dialog is confirmed. The presenter's answer
                    // comes back through delete_comment, which reloads page one.
                    alert("删除评论", "提醒") {
                        yesButton { mPresenter.delete_comment(adapter.data[position].id) }
                        noButton { }
                    }.show()
                }
            }
        }
    }
    private fun checkPermission() {
        // Asks for the storage permissions only when the group is not yet granted. Request code 1
        // is handled by whatever answers permission results.
        if (!PermissionUtils.checkPermissionsGroup(this, this.permission)) {
            PermissionUtils.requestPermissions(this, this.permission, 1)
        }
    }
    private var contentViewComment: View?= null
    internal var mPopComment: CustomPopWindow?=null
    internal var mPopCommentDe: CustomPopWindow?=null
    /**
     *  初始化Popwindow
     */
    @SuppressLint("InflateParams")
    private fun initContenViewComment() {
        // Inflated once and reused. showPopListViewComment wraps this same view in a new popup
        // each time, so the list and adapter survive between openings.
        contentViewComment =
            LayoutInflater.from(this).inflate(R.layout.comment_pop, null)
        val iv_close = contentViewComment!!.findViewById(R.id.iv_close) as ImageView
        val re = contentViewComment!!.findViewById(R.id.re) as RecyclerView
        val layoutManager = LinearLayoutManager(this)
        re.layoutManager =layoutManager
        re.adapter =adapter
        val loadMoreViewCount = adapter.loadMoreViewCount
        iv_close.onClick {
            mPopCommentDe?.dissmiss()
        }
        // The load-more check treats a page as up to ten comments. For example, if page 1 returns
        // 7, mCurrentCounter 7 < 1*10 ends loading. If it returns 10, commentP becomes 2 and the
        // next page is requested.
        adapter.setOnLoadMoreListener({
            if(mCurrentCounter<commentP*10){
                adapter.loadMoreEnd()
            }else{
                commentP++
                mPresenter.get_recommend_comment_list(recommend_id,commentP)
            }
        }, re)
    }
    fun showPopListViewComment() {
        // Only builds the popup. It is shown from get_recommend_comment_list once data arrives.
        mPopCommentDe = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentViewComment)
            .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
    }

    var video_id : String = ""
    var recommend_del : String = ""
    /**
     * Holds the audit_status extra, as a string. Only "3" makes iv_share visible.
     */
    var audit_status : String = "0"
    /**
     * Audit status of the video last chosen for share or more. showPopListView uses it to decide
     * whether the share rows appear.
     */
    var audit_status2 : String = "0"
    var recommend_id : String = ""
    /**
     * Empty means a top-level comment. Otherwise it holds the id of the comment being replied to.
     */
    var redirect_parent_id :String = ""
    /**
     * Current comment page. It is reset to 1 before each fresh load, so get_recommend_comment_list
     * replaces the list instead of appending.
     */
    var commentP = 1
    /**
     * Runs when the object is constructed, so the presenter is created and attached before
     * initView can trigger a request.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun initView() {
        try {
            // A missing extra makes toString return "null", which is not "3", so the share icon is
            // hidden. Any exception here is swallowed and leaves audit_status at "0".
            audit_status = intent.getStringExtra("audit_status").toString()
            if(audit_status =="3"){
                iv_share.visibility =View.VISIBLE
            }else{
                iv_share.visibility =View.GONE
            }
        }catch (e :Exception){

        }
        // A missing extra becomes the string "null" and is still passed to getData.
        video_id = intent.getStringExtra("video_id").toString()
        iv_back.onClick {
            finish()
        }
        // Both popup views must exist before any click can open them, so they are built before the
        // video list starts loading.
        initContenViewComment()
        initContenView()
        checkPermission()
        initNetWatchDog()
        initView2()
    }
    var permission: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    override fun onResume() {
        super.onResume()
        // Relies on initView having already run initView2. Otherwise the !! throws.
        videoListView!!.setOnBackground(false)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        // Tells the list it is in the background, which lets it stop playback while the activity
        // is paused.
        videoListView!!.setOnBackground(true)
        MobclickAgent.onPause(this)
    }
    private var adapterVideo: VideoListAdapter?= null
    var videoListView: AlivcVideoListView?= null
    private var netWatchdog: NetWatchdog?= null
    var mClickPosition = 0
    fun initView2(){
        videoListView = AlivcVideoListView(this)
        adapterVideo = VideoListAdapter(this)
        videoListView!!.setAdapter(adapterVideo!!)
        videoListView!!.visibility = View.VISIBLE
        // Limits the list to five player instances.
        videoListView!!.setPlayerCount(5)
        videoListView!!.setOnRefreshDataListener(object : AlivcVideoListView.OnRefreshDataListener {
            override fun onRefresh() {
                // Refresh restarts the video page counter at 1 and reloads from video_id. The
                // result arrives in setData.
                p=1
                mPresenter.getData(video_id)
            }

            override fun onLoadMore() {
                // The page is advanced before the request. Results are appended through LoadMore.
                p++
                mPresenter.LoadMore(video_id,p)
            }

        })
        videoListView!!.setLoadingListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {

            }

            override fun onLoadingProgress(percent: Int, kbps: Float) {

            }

            override fun onLoadingEnd() {

            }
        })
        fl_video.addView(videoListView)
        adapterVideo!!.setItemBtnClick(object : VideoListAdapter.OnItemBtnClick {

            override fun onComment(videoId: String?) {
                // A top-level comment on this video, so any reply target left over from a previous
                // click is cleared.
                recommend_id = videoId!!
                redirect_parent_id = ""
                showPopupWindow()
            }

            override fun onCommentParticu(videoId: String?) {
                recommend_id = videoId!!
                showPopListViewComment()
                // Fetches the first page; the popup appears in get_recommend_comment_list.
                commentP = 1
                mPresenter.get_recommend_comment_list(recommend_id,commentP)
            }
            override fun onShear(videoId: String?,position:Int) {
                // Both the delete target and the clicked position are stored here. The later click
                // handlers in the share popup read them back.
                recommend_del = videoId!!
                mClickPosition =position
                val adapter1 = adapterVideo!!
                val bean =adapter1.dataList[position]
                audit_status2 =bean.audit_status
                // 0 hides the delete row. onMore passes 1 to show it.
                showPopListView(0)
            }


            override fun onDownloadClick(position: Int) {

            }

            override fun onMore(videoId: String?,position:Int) {
                mClickPosition = position
                recommend_del = videoId!!
                val adapter1 = adapterVideo!!
                val bean =adapter1.dataList[position]
                audit_status2 =bean.audit_status
                showPopListView(1)
            }

            override fun back() {
                finish()
            }

            override fun startActivity(videoId: String?) {
                startActivity<UserPageActivity>("userId" to videoId)
            }

        })
        // The first load happens at setup, without waiting for a pull to refresh.
        p =1
        mPresenter.getData(video_id)
    }
    private var contentView2: View?= null
    internal var mPop : CustomPopWindow ?= null
    var tielrs : TextView?= null
    var ll_del : LinearLayout?= null
    var ll_wechat :LinearLayout?= null
    var ll_pyq : LinearLayout?= null
    /**
     *  初始化Popwindow
     */
    @SuppressLint("InflateParams")
    private fun initContenView() {
        // Built once. showPopListView toggles its rows and wraps it in a new popup on each
        // opening.
        contentView2 = LayoutInflater.from(this).inflate(R.layout.share_pop, null)
        val tv_close = contentView2!!.findViewById(R.id.tv_close) as TextView
        val iv_close = contentView2!!.findViewById(R.id.iv_close) as ImageView
        val ll_edit = contentView2!!.findViewById(R.id.ll_edit) as LinearLayout
        ll_del = contentView2!!.findViewById(R.id.ll_del) as LinearLayout
        ll_wechat = contentView2!!.findViewById(R.id.ll_wechat) as LinearLayout
        ll_pyq = contentView2!!.findViewById(R.id.ll_pyq) as LinearLayout
        tielrs = contentView2!!.findViewById(R.id.tielrs) as TextView

        // Row 0 shares to a WeChat chat and row 1 to moments, through shera.
        ll_wechat?.onClick {
            shera(0)
            mPop?.dissmiss()
        }
       ll_pyq?.onClick {
           shera(1)
           mPop?.dissmiss()
       }
        // The popup closes right after the dialog opens. The actual delete waits for the dialog's
        // yes button.
        ll_del!!.onClick {
            alert("删除作品", "提醒") {
                yesButton { mPresenter.recommend_del(recommend_del) }
                noButton { }
            }.show()
            mPop?.dissmiss()
        }
        tv_close.onClick {
            mPop?.dissmiss()
        }
        iv_close.onClick {
            mPop?.dissmiss()
        }
    }

    private fun shera(number:Int) {
        val adapterVideo1 = adapterVideo!!
        // Shares the item at mClickPosition, which was set by the onShear or onMore click that
        // opened the popup.
        val bean = adapterVideo1.dataList[mClickPosition]
        // A new API object is created and registered on every share.
        val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true) // 初始化微信api
        iwxapi.registerApp("YOUR_WECHAT_APP_ID") // 注册appid

        // Without WeChat installed, a toast is shown and nothing is loaded or sent.
        if(!iwxapi.isWXAppInstalled()){
            val toast = Toast.makeText(this,"您还没有安装微信",Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // The thumbnail is a bitmap that Glide decodes from video_url. The request is sent only in
        // onResourceReady, so a failed load sends nothing.
        Glide.with(this).asBitmap().load(bean.video_url).into(object :SimpleTarget<Bitmap>(){
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val webpage = WXWebpageObject()

                webpage.webpageUrl = bean.share_url
                val msg = WXMediaMessage(webpage)
                msg.title = bean.title
                // The bitmap goes through FileUtil.imageZoom before it is attached as the
                // thumbnail.
                msg.setThumbImage(FileUtil.imageZoom(resource))
                msg.description =bean.content

                val req = SendMessageToWX.Req()
                req.transaction = "webpage"
                req.message = msg
                // The number becomes the WeChat scene. 0 is the session scene and 1 is the
                // timeline scene, matching the two popup rows.
                req.scene = number
                iwxapi.sendReq(req) // 向微信终端发起请求
            }

        })
    }
    fun showPopupWindow() {
        // A new view and popup are created on every call, so the text typed last time is not kept.
        val im = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //设置contentView
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup, null)
        val et_comment =  contentView.findViewById(R.id.et_comment) as EditText
        val tv_send =  contentView.findViewById(R.id.tv_send) as TextView
        val ll_dis =  contentView.findViewById(R.id.ll_dis) as LinearLayout
        mPopComment = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
        tv_send.onClick {
            val content = et_comment.text.toString().trim()
            // The text is trimmed first, so input made only of spaces also gets the prompt and is
            // not sent.
            if(content.isNullOrEmpty()){
                val toast = Toast.makeText(this@HomeVideoDetailActivity,"请输入内容", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick
            }
            // The presenter receives redirect_parent_id and recommend_id as they stand at send
            // time, not as they were when the popup opened.
            mPresenter.comment(redirect_parent_id,recommend_id,content)
            im.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment?.dissmiss()
        }
        ll_dis.onClick {
            im.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment?.dissmiss()
        }
        //处理popWindow 显示内容
        et_comment.isFocusable = true
        et_comment.isFocusableInTouchMode = true
        et_comment.requestFocus()
        et_comment.requestFocusFromTouch()
        //显示PopupWindow
        im.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS)
        // The popup is anchored to the bottom of rl_1 in the activity layout.
        mPopComment?.showAtLocation(findViewById(R.id.rl_1), Gravity.BOTTOM, 0, 0)
    }
    /**
     * 初始化网络监听器
     */
    fun initNetWatchDog() {
        netWatchdog = NetWatchdog(this)
        // The listener gets this activity through a weak reference, so the watchdog does not keep
        // the activity reachable by itself.
        netWatchdog!!.setNetConnectedListener(MyNetConnectedListener(this))
    }
    override fun start() {

    }

    /**
     * 网络监听
     */
    private class MyNetConnectedListener internal constructor(activity: HomeVideoDetailActivity) : NetWatchdog.NetConnectedListener {
        private val weakReference: WeakReference<HomeVideoDetailActivity>

        /**
         * Only logs; no reload is triggered on reconnect.
         */
        override fun onReNetConnected(isReconnect: Boolean) {
            if (isReconnect) {
                Log.e("Test", "onReNetConnected......")
            }
        }

        override fun onNetUnConnected() {
            val activity = weakReference.get()
            Log.e("Test", "onNetUnConnected......")
        }

        init {
            weakReference = WeakReference(activity)
        }
    }
    var mLastVideoId = -1
    var isLoadMoreData = false
    /**
     * Mirrors the items handed to the video list. LoadMore uses it to skip beans already present.
     */
    val videoList: MutableList<VideoBean> = ArrayList()
    var index = 0
    /**
     * Replaces the contents of videoList and hands the whole list to refreshData.
     */
    override fun setData(lists: List<VideoBean>) {
        videoList.clear()
        videoList.addAll(lists)
        videoListView!!.refreshData(videoList)
    }

    override fun LoadMore(info: List<VideoBean>) {
        val newVideoList: MutableList<VideoBean> = ArrayList()
        for (videodonwloadlist in info) {
            // Duplicates are detected with VideoBean equality. Only unseen beans reach
            // addMoreData, and each is recorded in videoList too.
            if (!videoList.contains(videodonwloadlist)) {
                newVideoList.add(videodonwloadlist)
                videoList.add(videodonwloadlist)
            }
        }
        videoListView!!.addMoreData(newVideoList)
    }

    override fun comment(info: String) {
        val toast = Toast.makeText(this,info,Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun get_recommend_comment_list(info: List<CommentHomeBean>) {
        // Stops the adapter's loading state before new data is applied, so a further load-more can
        // fire.
        adapter.loadMoreComplete()
        // Page 1 replaces the list, and an empty result shows emptyView. Later pages are appended.
        if(commentP ==1){
            adapter.setNewData(info)
            if(info.isEmpty()){
                adapter.emptyView = emptyView
            }
        }else{
            adapter.addData(info)
        }
        // This total drives the next load-more check. For example, 10 + 4 gives 14, which is below
        // 2*10, so loading ends.
        mCurrentCounter = adapter.data.size
        // Shows the popup on every response. On later pages it is already visible.
        mPopCommentDe?.showAtLocation(findViewById(R.id.rl_1), Gravity.BOTTOM, 0, 0)
    }

    override fun is_comment_like(info: String) {
        // Flips the like state locally for the row in index, without reading info.
        if(adapter.data[index].is_like ==0){
            adapter.data[index].is_like =1
            // like_number is kept as a string, so it is parsed, changed and stored back, for
            // example "12" becomes "13". Text that is not a number makes toInt throw.
            adapter.data[index].like_number = (adapter.data[index].like_number.toInt() + 1).toString()
        }else{
            adapter.data[index].is_like =0
            adapter.data[index].like_number = (adapter.data[index].like_number.toInt() - 1).toString()
        }
        adapter.notifyDataSetChanged()
    }
    override fun delete_comment(info: String) {
        val toast = Toast.makeText(this,info,Toast.LENGTH_SHORT)
        toast.show()
        // After a delete, the comment list is rebuilt from page one.
        commentP=1
        mPresenter.get_recommend_comment_list(recommend_id,commentP)
    }

    override fun recommend_del(info: String) {
        val toast = Toast.makeText(this,info,Toast.LENGTH_SHORT)
        toast.show()
        // Removes the video currently playing, which is taken to be the one whose id was in
        // recommend_del.
        videoListView!!.removeCurrentPlayVideo()
    }

    override fun onError() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops calling back into this destroyed activity.
        mPresenter.detachView()
    }
    fun showPopListView(number:Int) {
        // INVISIBLE keeps the delete row's space when it is hidden, while the share rows below use
        // GONE.
        if(number ==1){
            ll_del?.visibility =View.VISIBLE
        }else{
            ll_del?.visibility =View.INVISIBLE
        }
        // Only a status of "3" offers the WeChat rows, and the title changes with it.
        if(audit_status2 ==("3")){
            ll_pyq?.visibility =View.VISIBLE
            ll_wechat?.visibility =View.VISIBLE
            tielrs?.text ="分享"
        }else{
          tielrs?.text ="操作"
            ll_pyq?.visibility =View.GONE
            ll_wechat?.visibility =View.GONE
        }
        // A new popup is built around the shared contentView2 each time and kept in mPop, so the
        // row click handlers close the one currently open.
        mPop= CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView2)
            .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
        //显示PopupWindow
        mPop!!.showAtLocation(findViewById(R.id.rl_1), Gravity.BOTTOM, 0, 0)

    }
    override fun layoutId(): Int {
        return R.layout.activity_home_video_detail
    }

}
