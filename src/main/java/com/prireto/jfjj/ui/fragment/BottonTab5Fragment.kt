/*
 * Shows the signed-in user's profile screen. A header holds counters from the user-info request,
 * and below it a two-column staggered list pages through the user's works, drafts or liked items
 * by the page counter p. Tabs and clicks set type, type2 and type3, reset p to 1 and call getNet2,
 * whose reply arrives through setData2. setData fills the header, and setData3 reports a like
 * toggle. The presenter is attached in initView and detached in onDestroy. lazyLoad wires every
 * listener through requireView, so it must run after the view exists. Swipe-to-refresh is enabled
 * only when the list is at its top and the app bar is fully expanded.
 */
package com.prireto.jfjj.ui.fragment

import android.Manifest
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.prireto.jfjj.R
import com.prireto.jfjj.VideoListBean2
import com.prireto.jfjj.adapter.MineAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.MyInfo1
import com.prireto.jfjj.mvp.contract.MineContract
import com.prireto.jfjj.mvp.presenter.MinePresenter
import com.prireto.jfjj.ui.activity.BrowsingActivity
import com.prireto.jfjj.ui.activity.FansActivity
import com.prireto.jfjj.ui.activity.FeedbackActivity
import com.prireto.jfjj.ui.activity.Follow2Activity
import com.prireto.jfjj.ui.activity.FollowActivity
import com.prireto.jfjj.ui.activity.HomeImgOrMusicDetailActivity2
import com.prireto.jfjj.ui.activity.HomeVideoDetailActivity
import com.prireto.jfjj.ui.activity.MainActivity
import com.prireto.jfjj.ui.activity.MyInfoActivity
import com.prireto.jfjj.ui.activity.PerformancesRecordActivity
import com.prireto.jfjj.ui.activity.PublicDraftActivity
import com.prireto.jfjj.ui.activity.SettingActivity
import com.prireto.jfjj.ui.activity.WebActivity
import com.prireto.jfjj.ui.activity.WebZActivity
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage
import com.prireto.jfjj.util.eventBus.Event
import com.google.android.material.appbar.AppBarLayout
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BottonTab5Fragment : BaseFragment(),MineContract.View {
    /**
     * Built on first use, so requireActivity is only called once a presenter call happens; before
     * the fragment is attached that call would throw.
     */
    private val mPresenter by lazy { MinePresenter(requireActivity()) }
    /**
     * Copies the user info into the header views. It saves the mobile number to preferences under
     * "phone" and stores show_url for getDialogDate.
     */
    override fun setData(info: MyInfo1) {
        info.apply {
            XImage.headImage(requireView().findViewById(R.id.head),info.head_pic,1)
            requireView().findViewById<TextView>(R.id.tv_name).text=nick_name
            requireView().findViewById<TextView>(R.id.age).text=age
            PreferenceUtils.putString("phone", mobile)
            // The label is required because inside apply a bare show_url would resolve to the info
            // object's own field, and the fragment's field would stay empty.
            this@BottonTab5Fragment.show_url=info.show_url
            requireView().findViewById<TextView>(R.id.tv_num3).text=browsing_num
            requireView().findViewById<TextView>(R.id.tv_num1).text=favorite_num
            requireView().findViewById<TextView>(R.id.tv_fansnum).text=fans_number
            requireView().findViewById<TextView>(R.id.tv_folownum).text=follow_number
            // Each label is a fixed prefix followed by the raw counter string, e.g.
            // recommend_all_num "12" is shown as 作品12.
            requireView().findViewById<TextView>(R.id.works).text="作品${recommend_all_num}"
            requireView().findViewById<TextView>(R.id.like).text="喜欢${like_num}"
            requireView().findViewById<TextView>(R.id.jf).text="积分:${points}"
            requireView().findViewById<TextView>(R.id.all).text="全部作品${recommend_num}"
            requireView().findViewById<TextView>(R.id.cg).text="草稿${recommend_draft_num}"

        }


    }


    override fun setData3(info: String) {
        // The text shown is whatever string the presenter passed in; this method only displays it.
        val toast = Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT)
        toast.show()
        // After a like toggle the list is reloaded from its first page and the user's counters
        // are requested again.
        p=1
        getNet2()
        getNet()
    }

    /**
     * The page name passed here must match the one in onPause so the analytics library pairs the
     * start and end of the visit.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("我的")

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("我的")


    }

    /**
     * Set to 1 while the list can still scroll upward and to 0 when it is at the top; the app bar
     * listener reads it so it does not re-enable refresh mid-list.
     */
    var num=0

    /**
     * For page 1 the spinner is stopped and the old items are dropped, so the reply replaces the
     * list. For a later page an empty reply steps p back: if page 3 comes back empty, p returns to
     * 2, so the next load-more asks for page 3 again. The items are then appended either way.
     */
    override fun setData2(info: ArrayList<VideoListBean2>) {
        if (p==1) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.sr).isRefreshing=false
            list.clear()
        }else{
            if (info.size==0){
                p-=1
                val toast = Toast.makeText(requireActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        list.addAll(info)
        // The adapter receives the same list instance it was constructed with in lazyLoad.
        adapter.setNewData(list)

    }

    override fun initView() {
        // Must run before any presenter request; lazyLoad, getNet and getNet2 all call into the
        // presenter.
        mPresenter.attachView(this)


    }


    private fun getHead(): View? {
        return view
    }

    /**
     * Despite the name, this is true when the last onScrolled moved the content downward (dy > 0),
     * which gates load-more.
     */
    private var isSlidingToLeft = false

    override fun lazyLoad() {
        requireView().findViewById<View>(R.id.tv_folownum).onClick {
            requireActivity().startActivity<Follow2Activity>()
        }
        requireView().findViewById<View>(R.id.tv_folow).onClick {
            requireActivity().startActivity<Follow2Activity>()
        }
        requireView().findViewById<View>(R.id.tv_fansnum).onClick {
            requireActivity().startActivity<FansActivity>()
        }
        requireView().findViewById<View>(R.id.tv_fans).onClick {
            requireActivity().startActivity<FansActivity>()
        }

        activity as MainActivity
        val manager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        // Re-evaluating span assignments whenever the scroll state changes lets the staggered grid
        // rebalance items between its two columns.
        requireView().findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments()

            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        adapter = MineAdapter(this.list)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv))
        adapter.setEmptyView(R.layout.nodate)
        // A child click sends the item's id to the like endpoint and records its position. The
        // reply reaches setData3, which reloads page 1 and the header counters.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data[position] as VideoListBean2
            comment_position = position
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("recommend_id", item.id)
            mPresenter.getData3("/Api/Recommend/is_like", params)

        }
        // type3 1 (all works) and 3 (likes) share the same routing: type "3" opens the video
        // detail, anything else opens the image/music detail. type3 2 (drafts) opens the draft
        // editor with the item's id and type.
        adapter.setOnItemClickListener { _, _, position ->
            if (type3==1) {
                if ((adapter.data[position] as VideoListBean2).type == "3") {
                    requireActivity().startActivity<HomeVideoDetailActivity>("video_id" to (adapter.data[position] as VideoListBean2).id,"audit_status" to (adapter.data[position] as VideoListBean2).audit_status)

                } else {
                    requireActivity().startActivity<HomeImgOrMusicDetailActivity2>("id" to (adapter.data[position] as VideoListBean2).id,"audit_status" to (adapter.data[position] as VideoListBean2).audit_status)

                }
            }else if (type3==2){

                requireActivity().startActivity<PublicDraftActivity>("id" to (adapter.data[position] as VideoListBean2).id,"type" to (adapter.data[position] as VideoListBean2).type)

            }else{
                if ((adapter.data[position] as VideoListBean2).type == "3") {
                    requireActivity().startActivity<HomeVideoDetailActivity>("video_id" to (adapter.data[position] as VideoListBean2).id,"audit_status" to (adapter.data[position] as VideoListBean2).audit_status)

                } else {
                    requireActivity().startActivity<HomeImgOrMusicDetailActivity2>("id" to (adapter.data[position] as VideoListBean2).id,"audit_status" to (adapter.data[position] as VideoListBean2).audit_status)

                }
            }
        }

        // Selecting all works stores 1 in both type and type3, so switching back from likes later
        // restores this choice. The list is reloaded from page 1 and this sub-tab is highlighted.
        requireView().findViewById<View>(R.id.all).onClick {
            type=1
            type3=type
            p=1
            getNet2()
            requireView().findViewById<TextView>(R.id.all).setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<TextView>(R.id.cg).setTextColor(Color.parseColor("#999999"))
            requireView().findViewById<View>(R.id.v_line11).visibility=View.VISIBLE
            requireView().findViewById<View>(R.id.v_line12).visibility=View.GONE

        }
        // Drafts mirror the all-works handler with type 2; the text colours and underlines are
        // swapped the other way.
        requireView().findViewById<View>(R.id.cg).onClick {
            requireView().findViewById<TextView>(R.id.all).setTextColor(Color.parseColor("#999999"))
            requireView().findViewById<TextView>(R.id.cg).setTextColor(Color.parseColor("#333333"))

            requireView().findViewById<View>(R.id.v_line11).visibility=View.GONE
            requireView().findViewById<View>(R.id.v_line12).visibility=View.VISIBLE
            type=2
            type3=type
            p=1
            getNet2()

        }

        // The offset i is 0 when the app bar is fully expanded and negative while it collapses.
        // Refresh is turned on only at 0 and only if the list is at its top (num 0).
        requireView().findViewById<AppBarLayout>(R.id.ab).addOnOffsetChangedListener { appBarLayout, i ->
            when {
                i>=0 -> {
                    if (num==0) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.sr).isEnabled = true
                    }
                }
                else -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.sr).isEnabled = false
                }
            }
        }
        requireView().findViewById<View>(R.id.tv_num1).onClick {
            requireActivity().startActivity<FollowActivity>()
        }
        requireView().findViewById<View>(R.id.tv_text1).onClick {
            requireActivity().startActivity<FollowActivity>()
        }
        requireView().findViewById<View>(R.id.cooperation).onClick {
            requireActivity().startActivity<PerformancesRecordActivity>()
        }
        requireView().findViewById<View>(R.id.image1).onClick {
            requireActivity().startActivity<PerformancesRecordActivity>()
        }
        requireView().findViewById<View>(R.id.tv_text3).onClick {
            requireActivity().startActivity<BrowsingActivity>()
        }
        requireView().findViewById<View>(R.id.tv_num3).onClick {
            requireActivity().startActivity<BrowsingActivity>()
        }
        // Both entries do nothing until setData has stored a non-empty show_url.
        requireView().findViewById<View>(R.id.sign_up).onClick {
            getDialogDate()
        }
        requireView().findViewById<View>(R.id.image2).onClick {
            getDialogDate()
        }
        requireView().findViewById<View>(R.id.thank).onClick {
            requireActivity().startActivity<WebActivity>("dw" to "特别鸣谢","article_id" to "5")
        }

        requireView().findViewById<View>(R.id.image3).onClick {
            requireActivity().startActivity<WebActivity>("dw" to "特别鸣谢","article_id" to "5")
        }
        requireView().findViewById<View>(R.id.info2).onClick {
            requireActivity().startActivity<MyInfoActivity>()
        }
        requireView().findViewById<View>(R.id.iv_setting).onClick {
            requireActivity().startActivity<SettingActivity>()
        }
        // Returns from likes to works only when likes are showing (type2 1). type3 is copied back
        // from type, so the last chosen sub-tab, all or drafts, is the one requested again.
        requireView().findViewById<View>(R.id.ll_1).onClick {
            if (type2==1) {
                type2 = 0
                type3=type
                p=1
                getNet2()

                requireView().findViewById<ImageView>(R.id.image_1).setImageResource(R.mipmap.me_tab_zp_s)
                requireView().findViewById<ImageView>(R.id.image_2).setImageResource(R.mipmap.me_tab_xh_n)
                requireView().findViewById<ConstraintLayout>(R.id.tabLayout).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.like).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.works).visibility=View.VISIBLE
            }
        }
        // Switching to likes requests type 3 and hides the all/drafts sub-tab row, since that
        // choice does not apply to liked items.
        requireView().findViewById<View>(R.id.ll_2).onClick {
            if (type2==0) {
                p = 1
                type3 = 3
                type2 = 1
                getNet2()

                requireView().findViewById<ImageView>(R.id.image_1).setImageResource(R.mipmap.me_tab_zp_n)
                requireView().findViewById<ImageView>(R.id.image_2).setImageResource(R.mipmap.me_tab_xh_s_1)
                requireView().findViewById<ConstraintLayout>(R.id.tabLayout).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.like).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.works).visibility=View.GONE
            }
        }

        // Reloads page 1 of the current type3; setData2 clears the spinner when that reply
        // arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sr).setOnRefreshListener {
            p=1
            getNet2()

        }
        requireView().findViewById<View>(R.id.feedback).onClick {
            requireActivity().startActivity<FeedbackActivity>()
        }
        requireView().findViewById<View>(R.id.image4).onClick {
            requireActivity().startActivity<FeedbackActivity>()
        }
        requireView().findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isSlidingToLeft = dy > 0
                // canScrollVertically(-1) is false only when the list is at its very top, which is
                // the only state where pull-to-refresh is allowed.
                if (recyclerView.canScrollVertically(-1)) {
                    Log.e("ClassifyFragment", "还可以拉动")
                    requireView().findViewById<SwipeRefreshLayout>(R.id.sr).isEnabled=false
                    num=1
                } else {//已经到达顶部
                    Log.e("ClassifyFragment", "不能拉动")
                    requireView().findViewById<SwipeRefreshLayout>(R.id.sr).isEnabled=true
                    num=0
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns one position per span, so two here; e.g. [8, 9] with 10 items counts
                    // as reaching the bottom because 9 equals itemCount minus 1.
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPositions(null)
                    //判断是否滑动到底部
                    val itemCount = layoutManager.getItemCount()
                    Log.e("ClassifyFragment", "lastItemPosition"+lastItemPosition)
                    // The next page loads only when either column's last fully visible item is
                    // the adapter's last item and the last scroll moved down.
                    if (lastItemPosition.any { it == itemCount - 1 }) {
                        //判断是否上拉
                        if (isSlidingToLeft) {
                            //加载数据
                            onLoadMore()
                        }
                    }
                }

            }
        })

    }

    lateinit var adapter: MineAdapter
    var list: ArrayList<VideoListBean2> = ArrayList()
    var show_url = ""
    var type=1
    /**
     * Opens the showcase page only when a profile load has already supplied a URL; otherwise a tap
     * is silently ignored.
     */
    fun getDialogDate() {
        if (show_url.isNotEmpty()) {
            requireActivity().startActivity<WebZActivity>("title" to "优课展示","url" to show_url)
        }

    }
    /**
     * 0 while the works tab is shown and 1 while likes are shown; the two bottom-tab handlers use
     * it to ignore taps on the tab already selected.
     */
    var type2=0
    /**
     * The value sent as "type" by getNet2: 1 all works, 2 drafts, 3 likes.
     */
    var type3=1
    var comment_position = 0


    /**
     * Every list request carries the current type3 and p, so callers set both before calling. The
     * token is taken from the stored user and is null when nobody is logged in.
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type", type3)
        params.put("p",p)
        mPresenter.getData2("/Api/Recommend/get_recommend_list", params)
    }

    /**
     * Advances the page before requesting it; setData2 moves p back if that page comes back empty.
     */
    private fun onLoadMore() {
        p = p + 1
        getNet2()

    }

    /**
     * The header is requested only for a logged-in user; otherwise nothing is sent and the header
     * keeps its current values.
     */
    private fun getNet() {
        if (LoginUtils.isLogin()) {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData("/Api/User/getUserBase", params)
        }
    }

    /**
     * Delivered on the main thread, so getNet can run directly. Code 22 reloads only the header
     * counters; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            22 -> {
                getNet()
            }

            else -> {

            }
        }
    }


    /**
     * Returning true lets the base fragment register this fragment with the event bus, which is
     * what lets onEvent receive events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here means replies that arrive after destruction are not delivered to this
        // view, whose requireView lookups would throw.
        mPresenter.detachView()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment5_mine
    }
    /**
     * Reloads the header and the current page p of the current type3 list; it does not reset p.
     */
    fun update(){
        getNet()
        getNet2()
    }
    internal var permission: Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

}
