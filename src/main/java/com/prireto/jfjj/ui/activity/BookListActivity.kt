/*
 * Shows a paged list of books for a type passed as an intent extra, fetched through
 * BookListPresenter, and opens a book's detail screen on tap. start reads the type, wires refresh
 * and load-more and triggers the first refresh. getNet sends the type and page counter p, and
 * setData replaces the list for page 1 or appends later pages.
 */
package com.prireto.jfjj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.BookListAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.BookListBean
import com.prireto.jfjj.mvp.contract.BookListContract
import com.prireto.jfjj.mvp.presenter.BookListPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_book_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BookListActivity : BaseActivity(), BookListContract.View {
    private val mPresenter by lazy { BookListPresenter(this) }
    var list = ArrayList<BookListBean>()
    /**
     * Holds "0" only until start overwrites it from the intent.
     */
    var type = "0"
    lateinit var adapter: BookListAdapter

    init {
        // Attaching here means the presenter is bound to this view before autoRefresh sends the
        // first request.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_book_list
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = intent.getStringExtra("title")
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = BookListAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.data[i] as BookListBean
           // Only the book id is passed to the detail screen.
           startActivity<BookDetailActivity>("book_id" to bean.id)
        }
    }

    override fun start() {
        // type has to be read before autoRefresh below, because the refresh listener calls getNet,
        // which sends it.
        type = intent.getStringExtra("type").toString()
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // Caps the refresh animation at two seconds; setData finishes it earlier once a page
            // arrives.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // less than a full page loaded means there is nothing more to fetch
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type", type)
        params.put("p", p)
        mPresenter.getData("/Api/Index/get_family_book_list", params)
    }

    /**
     * For p=1 the list is cleared and refilled. For later pages an empty result undoes the
     * increment, e.g. p=4 returning nothing sets p back to 3, and load-more stays off until a
     * refresh turns it on again.
     */
    override fun setData(info: ArrayList<BookListBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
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


    override fun onDestroy() {
        super.onDestroy()
        // Releases the view attached in init.
        mPresenter.detachView()
    }
}
