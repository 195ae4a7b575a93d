/*
 * Shows a multi-episode video series: the episode list, the details and player for the selected
 * episode, and a paged comment list with likes, replies, deletes and sharing. initData reads the
 * section_id extra and requests the episode list. setData2 then selects the first episode,
 * requests its detail (applied in setData) and triggers refreshLayout, whose refresh listener
 * requests the comments that setData6 merges into list. A horizontal strip in the comment header
 * (adapter2) and a five-column grid in ll_video (adapter3) both show list2, so selection is kept
 * as state on the items and both adapters are notified. item_id2 holds the id that comment,
 * comment-list and item-like requests send, and it changes whenever an episode is picked or a
 * detail arrives.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.CommentAdapter
import com.prireto.jfjj.adapter.VideoNumAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Comment2Bean
import com.prireto.jfjj.bean.VideoDetailBean
import com.prireto.jfjj.bean.VideoListBeanX
import com.prireto.jfjj.mvp.contract.SpecialVideoContract
import com.prireto.jfjj.mvp.presenter.SpecialVideoPresenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.MyJzvdStd
import com.prireto.jfjj.util.PaymentUtil
import com.prireto.jfjj.util.XImage
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_special_video.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SpecialVideoActivity :BaseActivity(),SpecialVideoContract.View {

    /**
     * Created on first access in the init block below, so attachView is called while the activity
     * is being constructed, before any lifecycle callback.
     */
    private val mPresenter:SpecialVideoPresenter by lazy { SpecialVideoPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_special_video
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * xDialog2 is only built in initData, and the safe call turns an earlier share tap into a
     * no-op.
     */
    override fun initView() {
        close2.onClick {
            finish()
        }
        share.onClick {
            xDialog2?.show()
        }

    }
    /**
     * Detail of the episode now shown. setData3 reads and rewrites its like fields, so a like
     * result relies on setData having run first.
     */
    var bean_video:VideoDetailBean?=null
    /**
     * Fills the header views captured by getHead2 and loads the new episode into the player.
     * releaseAllVideos runs before setUp so the previous episode stops before the new URL is set.
     * item_id2 is overwritten with info.item_id, which later comment and like requests send.
     */
    override fun setData(info: VideoDetailBean) {
        bean_video=info
        JZVideoPlayer.releaseAllVideos()
        jz_video?.setUp(info.section_url, 0, "")
        bt2?.text=info.section_name
        share_url=info.share_url
        title2=info.section_name
        item_id2 = info.item_id
        content2?.text=(info.section_intro)

        // The expand arrow appears only for intros over 100 characters: a 120-character intro
        // shows it, an 80-character one hides it.
        if (info.section_intro.length>100){
            zd?.visibility=View.VISIBLE
        }else{
            zd?.visibility=View.GONE
        }
        if (info.section_source.isNullOrEmpty()){
            come?.text= ""
        }else{
            come?.text= "来源:"+info.section_source
        }
        time_video?.text=info.add_time
        browse?.text=info.view_num
        follow2?.text=info.like_num
        // The first image in section_img becomes the player thumbnail. An empty list gives an
        // empty path.
        val pic=if(info.section_img.size>0){
            info.section_img[0]
        }else{
            ""
        }


        // is_like 0 picks the unliked icon and any other value the liked one. setData3 uses the
        // same mapping when it toggles.
        if (info.is_like == 0) {
            DrawableUtils.setTextImage(this@SpecialVideoActivity,R.mipmap.xq_zan_b_n,follow2!!,0)
        } else {
            DrawableUtils.setTextImage(this@SpecialVideoActivity,R.mipmap.xq_zan_b_s,follow2!!,0)
        }
        XImage.loadImage(jz_video?.thumbImageView,pic,1)


    }

    /**
     * Resumes playback and reports the page to Umeng analytics. onPause mirrors this by stopping
     * the video.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        jz_video.startMyVideo()
    }

    override fun onPause() {
        super.onPause()
        jz_video.stopVideo()
        MobclickAgent.onPause(this)
    }


    /**
     * For a non-empty list, the first episode gets state 1, the episode count is written to both
     * the header and the ll_video panel, its detail is requested, and autoRefresh reloads the
     * comments. Both adapters receive the same list. They are assigned in getHead2 and start, so
     * this callback must arrive after both have run.
     */
    override fun setData2(info: ArrayList<VideoListBeanX>) {
        list2=info
        val size=list2.size
        if (size>0){
            val x=list2[0]
            list2[0].state=1
            video_num?.text= "共"+size+"集"
            num.text= "共"+size+"集"
            item_id2=x.id
            getNet(x.id)
            refreshLayout.autoRefresh()
        }

        adapter2.setNewData(list2)
        adapter3.setNewData(list2)

    }

    /**
     * Coming back to this screen restarts the video and reloads the comment list from the first
     * request.
     */
    override fun onRestart() {
        super.onRestart()
        jz_video.startMyVideo()
        refreshLayout.autoRefresh()
    }

    /**
     * Applies a successful like toggle to the current episode locally instead of fetching it
     * again. Example: like_num "12" with is_like 0 shows 13 and stores is_like 1, and a second
     * toggle goes back to 12. like_num must parse as an integer.
     */
    override fun setData3(info: String) {
        var likeNum=bean_video?.like_num?.toInt()
        val isLike=bean_video?.is_like
        if (isLike==0){
            follow2?.text= (likeNum!!+1).toString()
            bean_video?.is_like = 1
            bean_video?.like_num= (likeNum!!+1).toString()
            DrawableUtils.setTextImage(this@SpecialVideoActivity,R.mipmap.xq_zan_b_s,follow2!!,0)
        }else{
            follow2?.text= (likeNum!!-1).toString()
            bean_video?.is_like = 0
            bean_video?.like_num= (likeNum!!-1).toString()
            DrawableUtils.setTextImage(this@SpecialVideoActivity,R.mipmap.xq_zan_b_n,follow2!!,0)

        }

        Toast.makeText(this@SpecialVideoActivity,info, Toast.LENGTH_SHORT).show()

    }

    /**
     * After a comment is posted, the popup closes, dialog3 is reset through setNUll and the
     * comment list reloads from p = 1.
     */
    override fun setData5(info: String) {
        Toast.makeText(this@SpecialVideoActivity,info, Toast.LENGTH_SHORT).show()
        xDialog?.dismiss()
        dialog3?.setNUll()
        refreshLayout.autoRefresh()

    }

    override fun setData4(info: String) {
        Toast.makeText(this@SpecialVideoActivity,info, Toast.LENGTH_SHORT).show()
        // comment_position is the row whose like was tapped last. The like result is applied to
        // that row, so another like tap before the response arrives moves the target.
        val bean = list[comment_position]

        val like_number= bean.like_number.toInt()
        // comment_state 0 targets the tapped comment itself and 1 targets its first reply. The
        // chosen item's is_like flips and like_number moves by one, e.g. "5" with is_like 0
        // becomes "6" with is_like 1.
        if (comment_state==0){
            if (bean.is_like==0){
                adapter.data[comment_position].is_like = 1
                adapter.data[comment_position].like_number=(like_number+1).toString()

            }else{
                adapter.data[comment_position].like_number= (like_number-1).toString()
                adapter.data[comment_position].is_like = 0

            }
            // The header view added in initData takes adapter position 0, so the data index is
            // shifted by one to redraw the right row.
            adapter.notifyItemChanged(comment_position+1)
        }else{
            // Only the first entry of _child is liked here, so the row must have at least one
            // reply.
            val child = bean._child[0]

            val like_number2=child.like_number.toInt()
            if (child.is_like==0){

                adapter.data[comment_position]._child[0].is_like = 1
                adapter.data[comment_position]._child[0].like_number=(like_number2+1).toString()
            }else{
                adapter.data[comment_position]._child[0].is_like = 0
                adapter.data[comment_position]._child[0].like_number=(like_number2-1).toString()

            }
            adapter.notifyItemChanged(comment_position+1)

        }

    }

    var type_video=0

    /**
     * Shows the server message for a delete and reloads the comments so the removed entry goes
     * away.
     */
    override fun setData7(info: String) {
        Toast.makeText(this@SpecialVideoActivity,info, Toast.LENGTH_SHORT).show()
        refreshLayout.autoRefresh()

    }

    /**
     * When p is 1 the list is replaced. Otherwise the batch is appended, and an empty batch steps
     * p back and turns off load-more until the next pull to refresh turns it on again. no_data is
     * visible only while the merged list is empty.
     */
    override fun setData6(info: ArrayList<Comment2Bean>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()

        }else{
            refreshLayout.finishLoadMore()

            if (info.size==0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        if (list.size>0){
            no_data?.visibility=View.GONE
        }else{
            no_data?.visibility=View.VISIBLE

        }
        adapter.setNewData(list)



    }

    lateinit var adapter: CommentAdapter
    lateinit var adapter2: VideoNumAdapter
    lateinit var adapter3: VideoNumAdapter
    var share_url:String=""
    /**
     * Adapter data index of the comment whose like was tapped last, read by setData4.
     */
    var comment_position=0
    /**
     * Parent id for the next comment post. It is a comment id when replying through hf, or "-1"
     * when set by content9 and fb, in which case the parameter is left out.
     */
    var redirect_parent_id:String=""
    var comment_state=0
    /**
     * Set on every episode selection and overwritten by setData.
     */
    var item_id2:String=""
    /**
     * Share title. Together with share_url it is set by setData and read by the share dialog
     * callback.
     */
    var title2=""
    var section_id=""
    /**
     * Wires the comment list, the comment and share popups and the paging listeners. getHead2 runs
     * here and assigns adapter2 and the header views that setData writes into.
     */
    override fun initData() {
        section_id=intent.getStringExtra("section_id").toString()
        getNet2()

        rv.layoutManager = LinearLayoutManager(this@SpecialVideoActivity)
        adapter =
            CommentAdapter(list)
        adapter.addHeaderView(getHead2())
        adapter.bindToRecyclerView(rv)


        // tv_more opens the comment thread with the comment id and item_id2. hf opens the comment
        // popup as a reply. follow_num and follow_people like the comment or its first reply.
        // tv_del and tv_del2 delete the first reply or the comment after confirmation.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Comment2Bean
                when (view.id) {
                    R.id.tv_more -> {
                        startActivity<CommentMore2Activity>("comment_id" to bean.id,"item_id" to
                                item_id2)

                    }
                    R.id.hf -> {
                        redirect_parent_id=bean.id
                        xDialog?.show()

                    }
                    R.id.follow_num -> {
                        comment_position=position
                        comment_state=0
                        val params=HttpParams()
                        params.put("token",LoginUtils.getUser()?.token)
                        params.put("comment_id",bean.id)
                        mPresenter.getData4("/Api/Family/addHomeDataCommentLike",params)
                    }

                    R.id.follow_people -> {
                        comment_position=position
                        comment_state=1

                        // Reads _child[0], as tv_del also does, so these views rely on the row
                        // having a reply.
                        val get_child = bean._child[0]
                        val params=HttpParams()
                        params.put("token",LoginUtils.getUser()?.token)
                        params.put("comment_id",get_child.id)
                        mPresenter.getData4("/Api/Family/addHomeDataCommentLike",params)
                    }

                    R.id.tv_del -> {
                        val get_child = bean._child[0]
                        DialogUtils.newInstance()
                            .Show(this,"确定要删除评论吗?","确定要删除评论吗?",object
                                :DialogCallBack{
                                override fun onConfirm() {
                                    val params=HttpParams()
                                    params.put("token",LoginUtils.getUser()?.token)
                                    params.put("comment_id",get_child.id)
                                    mPresenter.getData7("/Api/Family/del_comment",params)

                                }
                            })

                    }

                    R.id.tv_del2 -> {

                        DialogUtils.newInstance()
                            .Show(this,"确定要删除评论吗?","确定要删除评论吗?",object
                                :DialogCallBack{
                                override fun onConfirm() {
                                    val params=HttpParams()
                                    params.put("token",LoginUtils.getUser()?.token)
                                    params.put("comment_id",bean.id)
                                    mPresenter.getData7("/Api/Family/del_comment",params)

                                }
                            })

                    }
                }

            }
        close.onClick {
            ll_video.visibility= View.GONE
        }
        // The callback receives the typed text. The keyboard is hidden before posting, and
        // item_type "1" matches the value the comment list and item-like requests send.
        dialog3=
                CommunityDetailDialog2(this) {
                    hideKeyboard(this@SpecialVideoActivity)
                    val params=HttpParams()
                    params.put("token",LoginUtils.getUser()?.token)
                    if (redirect_parent_id!="-1"){
                        params.put("redirect_parent_id",redirect_parent_id)
                    }
                    params.put("item_id",item_id2)
                    params.put("item_type","1")
                    params.put("comment",it)
                    mPresenter.getData5("/Api/Family/addHomeDataComment",params)


                }
        // Whenever the comment popup closes, dialog3 is reset through setNUll.
        xDialog=    XPopup.Builder(this@SpecialVideoActivity).setPopupCallback(object : SimpleCallback() {
            override fun onDismiss() {
                super.onDismiss()
                dialog3?.setNUll()
            }
        }

        )
            .hasShadowBg(true) // 是否有半透明黑色背景
            .moveUpToKeyboard(true)
            .asCustom(dialog3)



        // Choices "2" and "3" both call wxShareALl with the same URL and title, differing only in
        // the last flag. Any other choice only closes the popup.
        dialog4=
            ShareDialog(this) {
                xDialog2?.dismiss()
                if (it == "2") {
                    PaymentUtil.wxShareALl(
                        this@SpecialVideoActivity,
                        share_url,
                        title2,
                        "",
                        false
                    )
                } else if (it == "3") {
                    PaymentUtil.wxShareALl(
                        this@SpecialVideoActivity,
                        share_url,
                        title2,
                        "",
                        true
                    )

                }

            }
        xDialog2=    XPopup.Builder(this@SpecialVideoActivity).setPopupCallback(object : SimpleCallback() {
        }

        )
            .hasShadowBg(true) // 是否有半透明黑色背景
            .moveUpToKeyboard(true)
            .asCustom(dialog4)




        // A pull to refresh restarts at p = 1 and turns load-more back on after setData6 or the
        // listener below turned it off. finishRefresh(2000) also schedules the spinner to stop,
        // independent of setData6.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet3()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        // Load-more only sends a request when the whole list holds at least 10 comments. With 7 it
        // turns itself off without a request. With 10, p goes to 2 and a request is sent, and if
        // that request returns an empty batch, setData6 sets p back to 1.
        refreshLayout.setOnLoadMoreListener {
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)

            } else {
                p++
                getNet3()
            }
            refreshLayout.finishLoadMore(2000)
        }


    }

    /**
     * Requests the comments for item_id2, sending p so setData6 can tell a fresh load from an
     * append.
     */
    private fun getNet3() {

        val params=HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("item_id",item_id2)
        params.put("item_type","1")
        params.put("p",p)
        mPresenter.getData6("/Api/Family/getHomeDataCommentList",params)

    }

    /**
     * Requests the episode list for section_id, the id taken from the launching intent.
     */
    private fun getNet2() {
        val params=HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("item_id",section_id)
        mPresenter.getData2("/Api/Family/getSubjectVideoInfoList",params)
    }

    /**
     * Requests detail for episode id i. Callers store the same id in item_id2 first.
     */
    private fun getNet(i: String) {
        val params=HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("section_id",i)
        mPresenter.getData("/Api/Family/getSubjectSectionVideoInfo",params)
    }

    /**
     * content9 and fb both open the comment popup for a new top-level comment. The grid in
     * ll_video shows list2 in five columns.
     */
    override fun start() {
        content9.onClick {
            redirect_parent_id="-1"
            xDialog?.show()

        }

        fb.onClick {
            redirect_parent_id="-1"
            xDialog?.show()
        }
        rv2.layoutManager = GridLayoutManager(this@SpecialVideoActivity, 5)
        adapter3 =
            VideoNumAdapter(list2)
        adapter3.bindToRecyclerView(rv2)


        // Clears state on every episode, marks the tapped one and reloads detail and comments,
        // even when the tapped episode is already selected. Both adapters are notified because
        // they share list2.
        adapter3.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as VideoListBeanX
            list2.forEach {
                it.state=0
            }
            list2[position].state=1
            item_id2=bean.id
            getNet(bean.id)
            refreshLayout.autoRefresh()
            adapter3.notifyDataSetChanged()
            adapter2.notifyDataSetChanged()
        }
    }

    private fun getHead(): View {
        val inflate = View.inflate(this@SpecialVideoActivity, R.layout.head_comment, null)
        val jz_video = inflate.findViewById<MyJzvdStd>(R.id.jz_video)

        val close = inflate.findViewById<ImageView>(R.id.close)
        close.onClick {
            finish()
        }
        return inflate

    }

    /**
     * Header views captured by getHead2. They stay null until it runs, hence the safe calls in
     * setData.
     */
    var zd:ImageView?=null
    var bt2:TextView?=null
    var come:TextView?=null
    var video_num:TextView?=null
    var browse:TextView?=null
    var no_data:ImageView?=null
    var content2:TextView?=null
    /**
     * Expand state of the intro: 1 shows every line, 0 limits it to three.
     */
    var type_2=0
    var follow2:TextView?=null
    var time_video:TextView?=null


    /**
     * Builds the comment list header with the episode info, the horizontal episode strip, the like
     * button and the expandable intro.
     */
    private fun getHead2(): View {
        val inflate = View.inflate(this@SpecialVideoActivity, R.layout.head_comment2, null)
        zd= inflate.findViewById<ImageView>(R.id.zd)
        val tjjz = inflate.findViewById<RecyclerView>(R.id.tjjz)
        bt2= inflate.findViewById<TextView>(R.id.bt2)
        come= inflate.findViewById<TextView>(R.id.come)
        video_num= inflate.findViewById<TextView>(R.id.video_num)
        browse= inflate.findViewById<TextView>(R.id.browse)
        no_data = inflate.findViewById<ImageView>(R.id.no_data)
        follow2= inflate.findViewById<TextView>(R.id.follow)
        time_video= inflate.findViewById<TextView>(R.id.time_video)
        val more = inflate.findViewById<TextView>(R.id.more)
        val linearLayoutManager=  LinearLayoutManager(this)
        more.onClick {
            ll_video.visibility=View.VISIBLE

        }
        linearLayoutManager.orientation=LinearLayoutManager.HORIZONTAL
        tjjz.layoutManager = linearLayoutManager

        adapter2 =
            VideoNumAdapter(list2)
        adapter2.bindToRecyclerView(tjjz)


        // Tapping the episode already selected only redraws the strip. Tapping another one moves
        // state 1 to it, reloads detail and comments and redraws the grid as well.
        adapter2.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as VideoListBeanX
            if (bean.state!=1){
                list2.forEach {
                    it.state=0
                }
                list2[position].state=1
                item_id2=bean.id
                getNet(bean.id)
                refreshLayout.autoRefresh()
                adapter3.notifyDataSetChanged()
            }
            adapter2.notifyDataSetChanged()


        }
        content2= inflate.findViewById<TextView>(R.id.content)
        // Sends a like toggle for item_id2. setData3 then flips the count and icon locally.
        follow2?.onClick {
            val params=HttpParams()
            params.put("token",LoginUtils.getUser()?.token)
            params.put("item_id",item_id2)
            params.put("item_type","1")
            mPresenter.getData3("/Api/Family/addHomeDataItemLike",params)
        }
        zd?.onClick {
            if (type_2==0){
                type_2=1
                zd?.setImageResource(R.mipmap.more_top)
                content2?. maxLines = 1073741823
            }else{

                zd?.setImageResource(R.mipmap.more_bot)
                content2?.maxLines = 3
                type_2=0
            }

        }
        return inflate
    }

    /**
     * Comments backing the adapter. setData6 clears or extends it, and setData4 reads it by
     * comment_position.
     */
    var list:ArrayList<Comment2Bean> = ArrayList()
    /**
     * Episodes shared by adapter2 and adapter3. The item with state 1 is the selected one.
     */
    var list2:ArrayList<VideoListBeanX> = ArrayList()
    override fun onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player handled the press itself, and in
        // that case the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases every player and detaches the presenter that was attached in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        JZVideoPlayer.releaseAllVideos()
        mPresenter.detachView()

    }

    /**
     * The comment input and share dialogs, each shown through the XPopup view built around it in
     * initData.
     */
    private var dialog3:CommunityDetailDialog2?=null
    private var dialog4:ShareDialog?=null
    private var xDialog: BasePopupView? = null
    private var xDialog2: BasePopupView? = null



}
