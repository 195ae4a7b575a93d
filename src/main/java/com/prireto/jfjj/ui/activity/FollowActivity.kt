/*
 * Shows the signed-in user's favorites as a paged list, and lets the user select several and
 * delete them in one request. start() builds the adapter over the shared list and wires the
 * refresh, load-more, select-all and delete controls, then calls autoRefresh(). Each refresh or
 * load-more sends page p to FollowPresenter through getNet(), and the presenter answers in
 * setData(), which replaces or appends rows. Edit mode (ytpe) sets every bean's edit flag, and
 * per-row selection lives in each bean's state. setAllData() keeps the select-all icon and
 * type_all in line with those states. A delete goes through getData2(), and its reply in
 * setData2() triggers a fresh reload.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.FollowAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.FollowListBean
import com.prireto.jfjj.mvp.contract.FollowContract
import com.prireto.jfjj.mvp.presenter.FollowPresenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_follow.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FollowActivity:BaseActivity(), FollowContract.View {

    override fun setData(info: ArrayList<FollowListBean>) {
        // Page 1 means a pull-to-refresh, so old rows are dropped. A later page that comes back
        // empty rolls p back, so the next load asks for the same page again, and load-more is
        // turned off.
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
        // Rows arriving while edit mode is on are marked editable too, so new rows match the ones
        // already shown.
        if (ytpe==1){
            for (bean in list){
                bean.edit =1
            }
        }
        if (adapter!=null){
            adapter.setNewData(list)
        }
        // Recomputed after every load, because new rows start unselected and may clear the
        // all-selected state.
        setAllData()
    }

    override fun setData2(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        // Reloads from page 1 after the server reply to a delete, so deleted rows disappear.
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Umeng session tracking needs this paired with onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_follow
    }
    lateinit var adapter:FollowAdapter
    var type_all = 0//是否是全选状态
    var ytpe = 0//编辑状态
    /**
     * Created lazily, but the init block below touches it at construction, so it exists before any
     * lifecycle callback runs. onDestroy detaches it.
     */
    private val mPresenter: FollowPresenter by lazy {
        FollowPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_right.visibility = View.VISIBLE
        tv_right.text = "编辑"
        tv_title.text = "我的收藏"
    }

    override fun initData() {
        tv_right.onClick {
            // Toggles edit mode. Entering it marks every row editable and reveals the select-all
            // and delete controls. Leaving it hides them but leaves each row's state as it was.
            if (ytpe ==0){
                ytpe = 1
                for (bean in list){
                    bean.edit = 1
                }
                adapter.notifyDataSetChanged()
                tv_right.text = "取消"
                all.visibility = View.VISIBLE
                all2.visibility = View.VISIBLE
                del.visibility = View.VISIBLE
            }else{
                for (bean in list){
                    bean.edit = 0
                }
                adapter.notifyDataSetChanged()
                tv_right.text = "编辑"
                all.visibility = View.GONE
                all2.visibility = View.GONE
                del.visibility = View.GONE
                ytpe=0
            }

        }
    }

    var list = ArrayList<FollowListBean>()
    /**
     * Built as ",id1,id2," by the delete handler, and only read in its confirm callback.
     */
    var ids = ","
    override fun start() {
        rv.layoutManager = LinearLayoutManager(this)
        // The adapter wraps the same list that setData fills, so adapter data and list share
        // indexes.
        adapter = FollowAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
            val itembean = baseQuickAdapter.data[i] as FollowListBean
            // Types 1, 2 and 4 route the same way. A mold_type of "1" opens the video screen.
            // Otherwise, subject_id "0" opens the plain article screen and any other value opens
            // the subject-aware one. A type matching no branch does nothing.
            when(itembean.type){
                "1"->{
                    if (itembean.mold_type=="1"){
                        startActivity<FamilyVideoDetailActivity>("item_id" to itembean.item_id,"type2" to itembean.type)
                    }else{
                        if (itembean.subject_id=="0"){
                            startActivity<FamilyArticleDetailActivity>("item_id" to itembean.item_id,"type2" to itembean.type)
                        }else{
                            startActivity<FamilyArticleDetail2Activity>("item_id" to itembean.item_id,"subject_id" to itembean.subject_id,"type2" to itembean.type)
                        }
                    }
                }
                "2"->{
                    if (itembean.mold_type=="1"){
                        startActivity<FamilyVideoDetailActivity>("item_id" to itembean.item_id,"type2" to itembean.type)
                    }else{
                        if (itembean.subject_id=="0"){
                            startActivity<FamilyArticleDetailActivity>("item_id" to itembean.item_id,"type2" to itembean.type)
                        }else{
                            startActivity<FamilyArticleDetail2Activity>("item_id" to itembean.item_id,"subject_id" to itembean.subject_id,"type2" to itembean.type)
                        }
                    }
                }
                "4"->{
                    if (itembean.mold_type=="1"){
                        startActivity<FamilyVideoDetailActivity>("item_id" to itembean.item_id,"type2" to itembean.type)
                    }else{
                        if (itembean.subject_id=="0"){
                            startActivity<FamilyArticleDetailActivity>("item_id" to itembean.item_id,"type2" to itembean.type)
                        }else{
                            startActivity<FamilyArticleDetail2Activity>("item_id" to itembean.item_id,"subject_id" to itembean.subject_id,"type2" to itembean.type)
                        }
                    }
                }
                "5"->{
                    startActivity<AccDetailsActivity>("id" to itembean.item_id)
                }
                "7"->{
                    startActivity<HomeImgOrMusicDetailActivity>("id" to itembean.item_id)
                }
                "8"->{
                    startActivity<HomeVideoDetailActivity>("video_id" to itembean.item_id)
                }
                "9"->{
                    startActivity<BookDetailActivity>("book_id" to itembean.item_id)
                }
                "10"->{
                    startActivity<FamilyVideoDetailActivity2>("item_id" to itembean.item_id)

                }

            }
        }
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, i ->
            val itembean = baseQuickAdapter.data[i] as FollowListBean
            // A child view toggles the tapped row's selection, read through the adapter and
            // written through list, which hold the same data.
            if (itembean.state ==0){
                list[i].state = 1
            }else{
                list[i].state = 0
            }
            setAllData()
            baseQuickAdapter.notifyDataSetChanged()
        }

        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // Closes the indicator after 2000 ms even if setData has not closed it yet. Load-more
            // is re-enabled because a refresh starts paging over.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)

        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 rows loaded is taken to mean there is no further page. For example, 7
            // rows turns load-more off, while 10 rows advances p to 2 and fetches it.
            if (list.size < 10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)

        }
        refreshLayout.autoRefresh()
        all2.onClick {
            // Flips select-all, applies it to every row's state and swaps the radio icon to match.
            if (type_all==0){
                type_all=1
                for (bean in list){
                    bean.state = 1
                }
                DrawableUtils.setTextImage(this@FollowActivity, R.mipmap.radio_s2, all2, 0)
            }else{
                type_all=0
                for (bean in list){
                    bean.state = 0
                }
                DrawableUtils.setTextImage(this@FollowActivity, R.mipmap.radio_n2, all2, 0)
            }
            adapter.notifyDataSetChanged()
        }
        del.onClick {
            ids = ","
            for (bean in list){
                if (bean.state ==1){
                    // For example, selecting rows with ids 3 and 7 gives ",3,7,". The length check
                    // below then passes, and substring(1, length-1) sends "3,7".
                    ids  = ids+ bean.id+","
                }
            }

            if (ids.length>1){
                DialogUtils.newInstance().Show(this@FollowActivity,"确定要删除吗?","确定要删除吗?",object :DialogCallBack{
                    override fun onConfirm() {
                        val param = HttpParams()
                        param.put("token",LoginUtils.getUser()?.token)
                        param.put("ids",ids.substring(1,ids.length-1))
                        mPresenter.getData2("/Api/User/delUserFavorite",param)
                    }

                })
            }else{
                Toast.makeText(this@FollowActivity,"请选中在删除",Toast.LENGTH_SHORT).show()
            }


        }
    }

    /**
     * Reloads on return to this screen, so favorites changed in a detail screen show up.
     */
    override fun onRestart() {
        super.onRestart()
        refreshLayout.autoRefresh()
    }
    /**
     * 设置全选状态
     */
    private fun setAllData(){
        // Starts true and turns false at the first unselected row. With rows in states 1, 1, 0 it
        // ends false and shows radio_n2. An empty list leaves it true, so the selected icon shows.
        var ys = true
        for (i in list){
            if (i.state ==0){
                ys = false
                break
            }
        }
        if (ys){
            type_all=1
            DrawableUtils.setTextImage(this, R.mipmap.radio_s2, all2, 0)
        }else{
            type_all=0
            DrawableUtils.setTextImage(this, R.mipmap.radio_n2, all2, 0)
        }
    }

    private fun getNet() {
        val param = HttpParams()
        param.put("token", LoginUtils.getUser()?.token)
        // p is the page counter, set to 1 by refresh and raised by load-more.
        param.put("p", p)
        mPresenter.getData("/Api/User/getUserFavorite", param)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
