/*
 * Shows a paged list of records for the id passed in the arguments, loaded through
 * RecordListPresenter, with pull-to-refresh, load-more and delete on child click. Pull-to-refresh
 * sets p to 1 and asks for that page, and load-more asks for the next page. setData replaces the
 * list for page 1, appends for any later page, and stores the new total in mCurrentCounter. A
 * confirmed delete shows the presenter's message, then posts EVENT_REFRESH_DATA on EventBus, and
 * onEvent answers it by reloading page 1.
 */
package com.prireto.jfjj.ui.fragment

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.RecordListAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.RecordListBean
import com.prireto.jfjj.mvp.contract.RecordListContract
import com.prireto.jfjj.mvp.presenter.RecordListPresenter
import com.prireto.jfjj.util.eventBus.Event
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_record_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert

class RecordListFragment : BaseFragment() ,RecordListContract.View{

    private val mPresenter: RecordListPresenter by lazy { RecordListPresenter(requireActivity()) }
    private val adapter: RecordListAdapter by lazy { RecordListAdapter() }
    /**
     * The setter is seen from Java as setId, although the property is id_2.
     */
    @set:JvmName("setId")
    var id_2=""

    override fun getLayoutId(): Int =R.layout.fragment_record_list

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("记录列表")
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("记录列表")
    }
    override fun useEventBus(): Boolean =true

    override fun initView() {
        mPresenter.attachView(this)
        // arguments!! throws if the fragment was created without arguments; a missing "id" key
        // gives "".
        id_2= arguments!!.getString("id", "")
        rv.layoutManager= LinearLayoutManager(requireActivity());
        rv.adapter=adapter
        //下拉上啦刷新
        refreshLayout.setEnableLoadMore(true)
        //刷新回调
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(id_2,p)
        }
        //加载回调
        refreshLayout.setOnLoadMoreListener {
            // A full page holds 10 items, so fewer items than p*10 means the last page came back
            // short; e.g. p=2 with 17 items held ends loading without a request.
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
            }else{
                p++
                mPresenter.getData(id_2,p)
            }
        }

        adapter.setOnItemChildClickListener{_,_,i ->
            run {
                requireActivity().alert("提醒","删除记录？"){
                    positiveButton(android.R.string.yes){
                        // The row is read by its click position only when the user confirms.
                        val id=adapter.data[i].id
                        mPresenter.delGrowthRecord(id)
                    }
                    negativeButton(android.R.string.no){

                    }
                }.show()
            }
        }
    }
    override fun lazyLoad() {
        // Starts the refresh listener, so the first load goes through the page-1 path.
        refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: List<RecordListBean>) {
        // Both indicators are closed here because the same callback serves refresh and load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info)
            // The empty view is set only when page 1 comes back empty; an empty later page leaves
            // the list as it was.
            if (info.isEmpty()) adapter.emptyView=emptyView
        } else {
            adapter.addData(info)
        }
        // The next load-more check compares against this total.
        mCurrentCounter = adapter.data.size
    }

    override fun delGrowthRecord(info: String) {
        Toast.makeText(requireActivity(),info,Toast.LENGTH_SHORT).show()
        // Resetting p makes the reload below replace the list instead of appending to it.
        p = 1
        EventBus.getDefault().post(Event(EVENT_REFRESH_DATA))
    }

    /**
     * Runs on the main thread, since it touches the presenter and list from a posted event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            EVENT_REFRESH_DATA -> {
                p = 1
                mPresenter.getData(id_2,p)
            } else->{}
        }
    }
}

private const val EVENT_REFRESH_DATA:Int=0X102
