/*
 * Searches consulting problems by keyword and lists them with pull-to-refresh and load-more
 * paging. The confirm button reads the keyword and starts a refresh. The refresh and load-more
 * listeners set in start() adjust p and call getNet, which sends token, p and keyword through the
 * presenter. The answer comes back in setData, which either replaces or extends list. initData
 * must run before setData because adapter is lateinit.
 */
package com.prireto.jfjj.ui.activity

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.Tab3Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.mvp.contract.SeachProblemContract
import com.prireto.jfjj.mvp.presenter.SeachProblemPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_seach_problem.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 资讯问题搜索
 */
class SeachProblemActivity  : BaseActivity(),SeachProblemContract.View {
    override fun setData(info: ArrayList<ProblemsListBean>) {
        // p == 1 means the answer belongs to a refresh, so old results are dropped; otherwise it
        // is a load-more page that is appended.
        if(p == 1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            // An empty page undoes the load-more increment, e.g. p goes from 3 back to 2, and
            // load-more stays off until the next refresh turns it back on.
            if(info.size == 0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter?.setNewData(list)
    }

    override fun initView() {

        //返回
        iv_left.onClick {
            finish()
        }
        //确定
        tv_right.onClick {
            keyword = tv_title.text.toString()
            // A blank keyword only shows a toast and sends no request.
            if(keyword.isNullOrBlank()){
                val toast = Toast.makeText(this@SeachProblemActivity, "搜索内容不能为空", Toast.LENGTH_SHORT)
                toast.show()
            }else{
                //关闭键盘
                hideKeyboard(this@SeachProblemActivity)
                //刷新搜索列表
                refreshLayout.autoRefresh()
            }

        }
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter= Tab3Adapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        // Tapping an item passes that item's id under the key "id" to the detail activity.
        adapter.setOnItemClickListener({ adapter, view, position ->
            val solutionList = adapter.data[position] as ProblemsListBean
            startActivity<ConsultingServiceDetailActivity>( "id" to solutionList.id)
        })
    }

    override fun start() {
        //刷新回调
        refreshLayout.setOnRefreshListener { refreshlayout ->
            p = 1
            getNet()
            // finishRefresh is called here as well as in setData, so the indicator closes after
            // the delay even if setData is never called.
            refreshLayout.finishRefresh(2000)

            //刷新后重新开启加载更多
            refreshLayout.setEnableLoadMore(true)
        }
        //加载更多
        refreshLayout.setOnLoadMoreListener { refreshlayout ->
            if(list.size < 10){
                // With fewer than 10 items loaded, no request is made, e.g. 7 results only disable
                // load-more and leave p unchanged.
                refreshLayout.setEnableLoadMore(false)
            }else{
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    /**
     * 请求搜索数据
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        params.put("keyword", keyword)
        mPresenter.getData("/Api/Index/get_consult_list_cate", params)
    }

    /**
     * 绑定布局
     */
    override fun layoutId(): Int {
        return R.layout.activity_seach_problem
    }
    private val mPresenter by lazy { SeachProblemPresenter(this) }

    /**
     * Must stay below mPresenter: init blocks and property initializers run in textual order, so
     * the lazy delegate has to exist before attachView is called on it.
     */
    init {
        mPresenter.attachView(this)
    }
    lateinit var adapter: Tab3Adapter
    var keyword: String = ""//搜索内容
    var list: ArrayList<ProblemsListBean> = ArrayList()//问题列表

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
