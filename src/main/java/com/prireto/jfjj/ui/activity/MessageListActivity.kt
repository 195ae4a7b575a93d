/*
 * Shows a paged list of push messages fetched from the server for the type passed in the intent,
 * with pull-to-refresh and load-more. initData wires the refresh layout and adapter, then calls
 * autoRefresh. Each refresh or load-more calls getNet, which sends token, type and p to the
 * presenter. The result comes back through setData, which resets or extends the shared list.
 * onRestart refreshes again, and onDestroy detaches the presenter attached in init.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MessageListAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.MessageListBean
import com.prireto.jfjj.mvp.contract.MessageListContract
import com.prireto.jfjj.mvp.presenter.MessageListPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_message_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MessageListActivity : BaseActivity(), MessageListContract.View {

    private val mPresenter by lazy { MessageListPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * When p is 1 the list is cleared, so a refresh replaces the items instead of appending. On a
     * later page, an empty result undoes the increment made by the load-more listener and turns
     * off further loading.
     */
    override fun setData(info: ArrayList<MessageListBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.isEnableLoadMore = false
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun layoutId() = R.layout.activity_message_list

    override fun start() {
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text=intent.getStringExtra("bt")
    }

    var type="0"

    lateinit var adapter: MessageListAdapter
    var list = ArrayList<MessageListBean>()
    override fun initData() {
        type= intent.getStringExtra("type").toString()
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.isEnableLoadMore = true
        }
        refreshLayout.setOnLoadMoreListener {
            // When fewer than 10 items are loaded in total, load-more is switched off and no
            // request is sent.
            if (list.size < 10)
                refreshLayout.isEnableLoadMore = false
            else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        rv.layoutManager = LinearLayoutManager(this)
        adapter = MessageListAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        // Item types "10" and "11" open SignInActivity whatever the screen type. Otherwise, a
        // screen opened with type "1" shows the record detail by record_id. Any other type opens
        // the item's url in Web3Activity, titled by the item title.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.data[position] as MessageListBean
            if(bean.type=="10"||bean.type=="11")
                startActivity<SignInActivity>()
            else {
                if(type=="1")
                    startActivity<ConsultingServiceDetailActivity>("id" to bean.record_id)
                else
                    startActivity<Web3Activity>("dw" to bean.title, "url" to bean.url)
            }
        }
        refreshLayout.autoRefresh()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type", type)
        params.put("p", p)
        mPresenter.getData("/Api/Push/get_push_list", params)
    }

    override fun onRestart() {
        super.onRestart()
        refreshLayout.autoRefresh()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
