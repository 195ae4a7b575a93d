/*
 * Shows one article with an optional audio track, its HTML body, its like and favourite state, and
 * a paged comment list under a header view. `start` asks the presenter for the article detail, and
 * `initData` triggers the first comment page; the presenter answers through the
 * `setData`…`setData6` callbacks. The header views are inflated and cached in `getHead` during
 * `initView`, so they must exist before `setData` writes to them. The audio is prepared
 * asynchronously in `play`, toggled from the header, and timed by a one-second `Handler` tick. The
 * lifecycle methods pause, resume and release the player.
 */
package com.prireto.jfjj.ui.activity

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Article2Bean
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.mvp.contract.FamilyAudioDetailContract
import com.prireto.jfjj.mvp.presenter.FamilyAudioDetailPresenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PaymentUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_family_audio_detail.*
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class FamilyAudioDetailActivity : BaseActivity(),FamilyAudioDetailContract.View {

    /**
     * The lazy presenter is created as soon as the `init` block below reads it, so the view is
     * attached during construction, before any lifecycle callback.
     */
    private val mPresenter: FamilyAudioDetailPresenter by lazy{ FamilyAudioDetailPresenter(this)  }

    init {
        mPresenter.attachView(this)
    }


    /**
     * Fills the header from the article detail. It runs again whenever `getNet` is called after a
     * like or favourite, so the `type_video11` flag limits audio setup to the first load and keeps
     * later reloads from resetting a playing track.
     */
    override fun setData(info: Article2Bean) {
        bt?.text=info.article_name
        title2=info.article_name
        speech_sounds=info.article_audio
        if(type_video11==0){
            if(!speech_sounds.isNullOrBlank()){
                group?.visibility=View.VISIBLE
                play()
            }else{
                group?.visibility=View.GONE
            }
            type_video11=1
        }

        share_url=info.share_url
        if(info.article_sourse.isNullOrEmpty()){
            come?.text=""
        }else{
            come?.text="来源:"+info.article_sourse
        }
        browse_num?.text=info.view_num
        follow2?.text=info.like_num
        if(info.is_like==0){
            // `follow2!!` depends on `getHead` having already run in `initView`.
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_n,follow2!!,0)
        }else{
            DrawableUtils.setTextImage(this, R.mipmap.xq_zan_b_s,follow2!!,0)
        }

        if(info.is_favorite==0){
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_n)
        }else{
            ivFollow.setImageResource(R.mipmap.video_icon_collect_b_s)
        }


        // A null base URL means relative links in `article_content` have no origin to resolve
        // against.
        web?.loadDataWithBaseURL(null, info.article_content, "text/html",  "UTF-8", null);

    }


    /**
     * Set to 1 in `onPause` when audio was playing, and read in `onRestart` to resume it.
     */
    var type_video=0
    var type_video11=0

    /**
     * Reuses one player: `reset` returns it to the idle state so `setDataSource` is legal again.
     * The prepared listener shows the clamped duration, for example 754 ms is shown as "00:01" and
     * 125000 ms as "02:05". If the user tapped play during preparation (`type9==1`), the listener
     * closes the loading dialog and starts playback. Setting `isPause` marks the track as ready.
     */
    private fun play(){

        try {
            if(mediaPlayer==null){
                initMediaPlayer()
            }

            mediaPlayer?.reset()

            mediaPlayer?.setDataSource(speech_sounds);

            mediaPlayer?.prepareAsync()//准本开始播放音频缓冲

            mediaPlayer?.setOnPreparedListener { //准备完成后回调

                val date=Date()
                date.time=if(mediaPlayer!!.duration.toLong()<1000) 1000 else mediaPlayer!!.duration.toLong()
                time3?.text="00:00/"+getTime(date)
                if(type9==1){
                    dialog?.dismiss()
                    typeStat=1
                    startAudio()//开始播放音频

                }
                isPause=true//可以播放音乐了



            }

        } catch (e: IOException) {
            e.printStackTrace();
        }
    }

    /**
     * Page 1 replaces the list; later pages append. An empty later page steps `p` back and turns
     * off load-more, so the same page number is not requested again.
     */
    override fun setData2(info: ArrayList<Comment2Bean>) {
        if(p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if(info.isEmpty()){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }

        list.addAll(info)
        if(list.isNotEmpty()){
            no_data?.visibility=View.GONE
        }else{
            no_data?.visibility=View.VISIBLE
        }
        adapter.setNewData(list)

    }

    /**
     * Success of a favourite or article like re-fetches the detail so the counts and icons come
     * from the server. Audio is not restarted because `type_video11` is already 1.
     */
    override fun setData3(info: String) {

        Toast.makeText(this,info, Toast.LENGTH_SHORT).show()
        getNet()

    }

    /**
     * Applies a comment like locally instead of reloading. It uses `comment_position` (a data
     * index) and `comment_state`, which the child-click handler set before the request. For
     * example, `like_number` "7" with `is_like` 0 becomes "8" with `is_like` 1. `toInt` throws if
     * the count is not numeric.
     */
    override fun setData4(info: String) {

        Toast.makeText(this,info, Toast.LENGTH_SHORT).show()

        val bean=list[comment_position]
        val parseInt = bean.like_number.toInt()


        if(comment_state==0){
            if(bean.is_like==0){
                adapter.data[comment_position].is_like=1
                adapter.data[comment_position].like_number=(parseInt+1).toString()
            }else{
                adapter.data[comment_position].like_number=(parseInt-1).toString()
                adapter.data[comment_position].is_like=0
            }
            // Adapter position is the data index plus one, because the header view occupies
            // position 0.
            adapter.notifyItemChanged(comment_position+1)
        }else{

            // The reply branch requires the comment to have at least one `_child`.
            val x = bean._child[0]
            val parseInt1 = x.like_number.toInt()

            if(x.is_like==0){//没有点过赞
                adapter.data[comment_position]._child[0].is_like=1
                adapter.data[comment_position]._child[0].like_number=(parseInt1+1).toString()
            }else{
                adapter.data[comment_position]._child[0].is_like=0
                adapter.data[comment_position]._child[0].like_number=(parseInt1-1).toString()
            }
            adapter.notifyItemChanged(comment_position+1)
        }

    }

    /**
     * After a comment is posted, closes the popup, clears its input and reloads page 1 through the
     * refresh listener.
     */
    override fun setData5(info: String) {

        Toast.makeText(this,info, Toast.LENGTH_SHORT).show()

        xDialog?.dismiss()

        dialog3?.setNUll();

        refreshLayout.autoRefresh()

    }

    /**
     * After a deletion, reloads the comment list from page 1.
     */
    override fun setData6(info: String) {
        Toast.makeText(this,info, Toast.LENGTH_SHORT).show()
        refreshLayout.autoRefresh()
    }


    /**
     * A missing extra becomes the literal text "null", because Kotlin's `toString` on a null value
     * returns that text.
     */
    override fun initView() {

        item_id=intent.getStringExtra("item_id").toString()
        type2=intent.getStringExtra("type2").toString()


        rv.layoutManager = LinearLayoutManager(this)
        adapter=CommentAdapter(list)
        // The header is added before binding, which causes the +1 offset used in
        // `notifyItemChanged`.
        adapter.addHeaderView(getHead())
        adapter.bindToRecyclerView(rv)

        adapter.setOnItemClickListener { adapter, view, position ->

            val bean=adapter.data[position] as Comment2Bean
            AnkoInternals.internalStartActivity(this, CommentMore2Activity::class.java,arrayOf("comment_id" to bean.id,"item_id" to item_id));


        }

        // The `position` here indexes `adapter.data`, not counting the header. The two like
        // branches record which target, comment or first reply, `setData4` must update.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean=adapter.data[position] as Comment2Bean
            when(view.id){
                R.id.follow_num->{
                    comment_position=position
                    comment_state=0
                    val params=HttpParams()
                    params.put("token",LoginUtils.getUser()?.token)
                    params.put("comment_id",bean.id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike",params)
                }
                R.id.follow_people->{
                    comment_position=position
                    comment_state=1
                    val params=HttpParams()
                    params.put("token",LoginUtils.getUser()?.token)
                    params.put("comment_id",bean._child[0].id)
                    mPresenter.getData4("/Api/Family/addHomeDataCommentLike",params)
                }
                // `redirect_parent_id` makes the next posted comment a reply to this comment.
                R.id.hf->{
                    redirect_parent_id=bean.id
                    xDialog?.show()
                }
                R.id.tv_more->{
                    AnkoInternals.internalStartActivity(this, CommentMore2Activity::class.java,arrayOf("comment_id" to bean.id,"item_id" to item_id))
                }
                // `tv_del` deletes the first reply and `tv_del2` the comment itself, both only
                // after confirmation.
                R.id.tv_del,R.id.tv_del2->{
                    val id=if(view.id==R.id.tv_del) bean._child[0].id else bean.id
                    DialogUtils.newInstance().Show(this,"确定要删除评论吗?","确定要删除评论吗?",object : DialogCallBack {
                        override fun onConfirm() {
                            val params=HttpParams()
                            params.put("token",LoginUtils.getUser()?.token)
                            params.put("comment_id",id)
                            mPresenter.getData6("/Api/Family/del_comment",params)
                        }
                    })
                }
            }
        }

        // Both the toolbar button and the share view open the same share popup.
        iv_right.onClick {

            xDialog2?.show()

        }

        share.onClick {
            xDialog2?.show()
        }




    }


    var list=ArrayList<Comment2Bean>()
    var item_id=""
    var redirect_parent_id=""
    var type2=""
    lateinit var adapter:CommentAdapter
    override fun layoutId(): Int {
        return R.layout.activity_family_audio_detail
    }
    /**
     * Refresh resets to page 1 and re-enables load-more. `finishRefresh(2000)` is only a fallback,
     * because `setData2` also finishes the refresh.
     */
    override fun initData() {
        refreshLayout.setOnRefreshListener {
            p=1
            getNet2()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded items is treated as having no further page, so no request is
            // made.
            if(list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet2()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()

    }


    /**
     * Builds the comment and share popups once. The comment callback receives the typed text; a
     * `redirect_parent_id` of "-1" (set by `fb`) leaves out the parent, posting a top-level
     * comment.
     */
    override fun start() {

        iv_left.onClick {
            finish()
        }

        dialog3= CommunityDetailDialog2(this){
            hideKeyboard(this)

            val params= HttpParams()
            params.put("token",LoginUtils.getUser()?.token)
            if(redirect_parent_id!="-1"){
                params.put("redirect_parent_id",redirect_parent_id)
            }
            params.put("item_id",item_id)
            params.put("item_type","2")
            params.put("comment",it)
            mPresenter.getData5("/Api/Family/addHomeDataComment",params)
        }

        xDialog= XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {})
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog3)

        dialog4=ShareDialog(this){

            xDialog2?.dismiss()

            // Only choices "2" and "3" share, differing in the final flag passed to `wxShareALl`.
            // Any other value just closes the popup.
            if(it=="2"){
                PaymentUtil.wxShareALl(this,share_url,title2,title2,false)
            }else if(it=="3"){
                PaymentUtil.wxShareALl(this,share_url,title2,title2,true)
            }


        }

        xDialog2= XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {})
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog4)



        fb.onClick {
            redirect_parent_id="-1"
            xDialog?.show()
        }

        // Loads the article detail, which `setData` then puts into the header and uses to start
        // audio preparation.
        getNet()

        // Sends `type2`, `title2` and `item_id` from the detail. `setData3` then reloads the
        // detail to show the new state.
        ivFollow.onClick {
            val params=HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("type",type2)
            params.put("item_type","2")
            params.put("item_id",item_id)
            params.put("subject_id","0")
            params.put("title",title2)
            mPresenter.getData3("/Api/Family/addFavorite",params)

        }

    }


    /**
     * Requests comment page `p`, which the refresh and load-more listeners adjust before calling.
     */
    private fun getNet2() {
        val params=HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("item_id",item_id)
        params.put("item_type","2")
        params.put("p",p)
        mPresenter.getData2("/Api/Family/getHomeDataCommentList",params)
    }

    private fun getNet() {
        val params=HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("item_id",item_id)
        mPresenter.getData("/Api/Family/getArticleDetail",params)
    }

    private var dialog3: CommunityDetailDialog2?=null

    private var dialog4: ShareDialog?=null

    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null

    var no_data:ImageView?=null


    var mediaPlayer: MediaPlayer? = null
    var group:Group?=null
    var iamge:ImageView?=null
    var time3:TextView?=null
    var type9=0
    var v_line:View?=null


    /**
     * `startAudio` and `stopAudio` do not change this value, so every caller sets it alongside
     * them.
     */
    var typeStat=0//当前的播放状态 0 开始状态  1 播放状态






    /**
     * Removing the pending tick freezes the time label at the paused position.
     */
    private fun stopAudio(){
        iamge?.setImageResource(R.mipmap.icon_video)
        mediaPlayer?.pause()
        TimerHandler.removeCallbacks(myTimerRun);
    }

    /**
     * The first label update comes one second after starting.
     */
    private fun startAudio(){
        iamge?.setImageResource(R.mipmap.icon_zt)
        mediaPlayer?.start()

        TimerHandler.postDelayed(myTimerRun,1000);
    }


    var bt: TextView?=null
    var come: TextView?=null
    var browse_num: TextView?=null
    var follow2: TextView?=null
    var web: WebView?=null


    var speech_sounds=""//音频


    /**
     * Formats milliseconds as mm:ss. The UTC zone keeps the local offset out of the result. Hours
     * are not shown, so 3725000 ms formats as "02:05".
     */
    private fun getTime(date:Date):String{

        val simpleDateFormat = SimpleDateFormat("mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(date)

    }



    /**
     * True once the prepared listener has run, meaning playback can start immediately.
     */
    var isPause = false //音频是否准备完成

    /**
     * Created on the thread that constructs the activity, so ticks run there.
     */
    var TimerHandler = Handler()
     var myTimerRun=Runnable {
        getStop()
    }


    /**
     * Compares position with duration, each clamped to at least 1000 ms. At or past the end, it
     * shows the full duration, stops ticking and resets the state and icon. Otherwise it shows,
     * for example, "00:30/02:05" for 30500 of 125000 ms and schedules the next tick. Any
     * exception, such as from a released player, ends the ticking because nothing reschedules it.
     */
    private  fun getStop() {


        val date=Date()
        try {

            date.time=if(mediaPlayer!!.duration.toLong()<1000) 1000 else mediaPlayer!!.duration.toLong()


            val date1=Date()

            date1.time= if(mediaPlayer!!.currentPosition<1000) 1000 else mediaPlayer!!.currentPosition.toLong()

            if(date.time<=date1.time){

                time3?.text="00:00/"+getTime(date)
                TimerHandler.removeMessages(0);
                TimerHandler.removeCallbacks(myTimerRun);
                typeStat=0

                iamge?.setImageResource(R.mipmap.icon_video)

            }else{
                time3?.text=getTime(date1)+"/"+getTime(date)
                TimerHandler.postDelayed(myTimerRun,1000);
            }
        } catch (e: Exception) {

        }
    }




    var title2=""
    var share_url=""


    /**
     * Volume is half on both channels, and looping is off so `getStop` can detect the end.
     */
    private fun initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()//创建媒体播放器
        }
        mediaPlayer?.setVolume(0.5f, 0.5f)//设置播放器的音量
        mediaPlayer?.setLooping(false)//不循环播放



    }

    /**
     * Inflates the list header and caches its views into the activity fields used by `setData` and
     * the audio code.
     */
    private fun getHead(): View {
        val view= View.inflate(this, R.layout.audio_item2, null)

        bt=view.find(R.id.bt)
        come=view.find(R.id.come)
        group=view.find(R.id.group)
        time3=view.find(R.id.time3)
        v_line=view.find(R.id.v_line)
        iamge=view.find(R.id.iamge)
        browse_num=view.find(R.id.ck_num)
        follow2=view.find(R.id.follow)
        no_data=view.find(R.id.no_data)
        web=view.find(R.id.web)







        // Before preparation completes, a tap sets `type9` and shows a loading dialog, so the
        // prepared listener starts playback itself.
        v_line?.onClick {


            if(speech_sounds.isNullOrBlank()){
                Toast.makeText(this@FamilyAudioDetailActivity,"没有音频",Toast.LENGTH_SHORT).show()

            }else{
                if(isPause){
                    type9=0

                    if(typeStat==0){
                        typeStat=1
                        startAudio()//开始播放音频
                    }else{
                        stopAudio()
                        typeStat=0
                    }

                }else{

                    type9=1
                    dialog?.setMessage("音频初始化...")
                    dialog?.show()
                }
            }

        }


        // Likes the article itself. The result arrives in `setData3`, which reloads the detail.
        follow2?.onClick {

            val params=HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("item_id",item_id)
            params.put("item_type","2")
            mPresenter.getData3("/Api/Family/addHomeDataItemLike",params)

        }





        return view
    }



    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Records whether audio was playing so that only a return from the stopped state, through
     * `onRestart`, resumes it.
     */
    override fun onPause() {
        super.onPause()

        if(mediaPlayer!=null){
            if(mediaPlayer!!.isPlaying//判断是否已经播放音乐了

            ){
                stopAudio()//停止播放
                type_video=1
                typeStat=0
            }else{
                type_video=0
            }
        }

        MobclickAgent.onPause(this)
    }

    override fun onRestart() {
        super.onRestart()

        if(type_video==1){
            typeStat=1
            startAudio()
        }


    }
    /**
     * `stopAudio` removes the pending tick before the player is released and set to null.
     */
    override fun onDestroy() {
        super.onDestroy()

        if(mediaPlayer!=null){
            stopAudio()
            mediaPlayer!!.release()//释放
            mediaPlayer = null
        }


        mPresenter.detachView()//记完成后，在合适的地方，移除绑定的View
    }


    /**
     * Index into the comment data, excluding the header.
     */
    var comment_position=0
    var comment_state=0//0 点赞评论本身，1 点赞评论的第一条回复

}
