/*
 * Shows the user's paged browsing history and lets them multi-select entries and delete them. A
 * presenter fetches pages and sends deletions; it calls back setData with each page of items and
 * setData2 with the delete result. The activity keeps one item list shared with the adapter. Each
 * item's edit flag shows checkboxes and its state flag marks it selected. The page counter p, the
 * edit-mode flag and the select-all flag are all kept in step with that list.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.Browsing2Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Item
import com.prireto.jfjj.mvp.contract.BrowsingContract
import com.prireto.jfjj.mvp.presenter.BrowsingPresenter
import com.prireto.jfjj.util.DrawableUtils
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_browsing.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BrowsingActivity : BaseActivity(), BrowsingContract.View {

    lateinit var adapter: Browsing2Adapter
    /**
     * Created on first access; the init block below touches it during construction, so the
     * presenter exists and holds this view before any lifecycle callback.
     */
    private val mPresenter: BrowsingPresenter by lazy { BrowsingPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var list: ArrayList<Item> = ArrayList()
    /**
     * 0 is normal mode and 1 is edit mode; it is toggled by the right title button.
     */
    var ytpe = 0
    // Selected ids collected as ",id1,id2,"; the outer commas are stripped before sending
    var ids: String = ","
    /**
     * 1 while every item is selected, 0 otherwise; it drives the select-all icon and which way the
     * select-all button flips all states.
     */
    private var type_all: Int = 0
    fun getType_all(): Int {
        return type_all
    }

    fun setType_all(type_all: Int) {
        this.type_all = type_all
    }

    override fun layoutId(): Int = R.layout.activity_browsing

    override fun setData(info: ArrayList<Item>) {
        // Page 1 replaces the list. A later page is appended, and an empty later page steps p back
        // so the next load-more repeats the same page number, then turns load-more off.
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
        // Newly appended items arrive without the edit flag, so they are marked while edit mode is
        // on.
        if (ytpe == 1) {
            for (item in list) {
                item.edit = 1
            }
        }
        adapter.setNewData(list)
        setAllData()
    }

    /**
     * Reached after a delete request; autoRefresh reloads from page 1 so removed items disappear.
     */
    override fun setData2(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_right.visibility = View.VISIBLE
        tv_right.text = "编辑"
        tv_title.text = "我的足迹"
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        tv_right.onClick {
            if (ytpe == 0) {
                ytpe = 1
                for (item in list) {
                    item.edit = 1
                }
                tv_right.text = "取消"
                all.visibility = View.VISIBLE
                all2.visibility = View.VISIBLE
                del.visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            } else {
                // Leaving edit mode also clears every selection and the select-all flag, so
                // nothing stays selected for the next edit session.
                for (item in list) {
                    item.edit = 0
                    item.state = 0
                }
                type_all = 0
                DrawableUtils.setTextImage(this@BrowsingActivity, R.mipmap.radio_n2, all2, 0)
                adapter.notifyDataSetChanged()
                tv_right.text = "编辑"
                all.visibility = View.GONE
                all2.visibility = View.GONE
                del.visibility = View.GONE
                ytpe = 0
            }
        }
    }

    override fun start() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = Browsing2Adapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        // A child view click toggles that row's selection and then recomputes whether everything
        // is selected.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.data[position] as Item
            update(item.state, position)
            setAllData()
            adapter.notifyDataSetChanged()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as Item
            // The detail screen and its extras depend on the item's type string, and for types 1,
            // 2 and 4 also on mold_type and subject_id. Other types do nothing.
            when (item.type) {
                "1", "2", "4" ->
                    if (item.mold_type == "1") startActivity<FamilyVideoDetailActivity>("item_id" to item.item_id, "type2" to item.type)
                    else {
                        if (item.subject_id == "0") {
                            startActivity<FamilyArticleDetailActivity>("item_id" to item.item_id, "type2" to item.type)
                        } else {
                            startActivity<FamilyArticleDetail2Activity>("item_id" to item.item_id, "subject_id" to item.subject_id, "type2" to item.type)
                        }
                    }
                "5" -> startActivity<AccDetailsActivity>("id" to item.item_id)
                "8" -> startActivity<HomeVideoDetailActivity>("video_id" to item.item_id)
                "9" -> startActivity<BookDetailActivity>("book_id" to item.item_id)
                "10" -> startActivity<FamilyVideoDetailActivity2>("item_id" to item.item_id)
            }
        }
        refreshLayout.setOnRefreshListener {
            // Resets paging to the first page and re-enables load-more, which an earlier empty
            // page may have turned off.
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // If the whole list holds fewer than 10 items, it is taken as having no further page,
            // so load-more is turned off without a request.
            if (list.size < 10) refreshLayout.setEnableLoadMore(false)
            else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
        all2.onClick {
            if (type_all == 0) {
                type_all = 1
                for (item in list) {
                    item.state = 1
                }
                DrawableUtils.setTextImage(this@BrowsingActivity, R.mipmap.radio_s2, all2, 0)
            } else {
                type_all = 0
                for (item in list) {
                    item.state = 0
                }
                DrawableUtils.setTextImage(this@BrowsingActivity, R.mipmap.radio_n2, all2, 0)
            }
            adapter.notifyDataSetChanged()
        }
        del.onClick {
            // The ids string is built with a comma on each side. For example, selected ids 3 and 7
            // give ",3,7,", and the substring sends "3,7". A length over 1 means at least one item
            // was selected.
            ids = ","
            for (item in list) {
                if (item.state == 1) {
                    ids += item.id + ","
                }
            }
            if (ids.length > 1) {
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("ids", ids.substring(1, ids.length - 1))
                mPresenter.getData2("/Api/User/delBrowsingHistory", params)
            } else {
                Toast.makeText(this@BrowsingActivity, "请选中在删除", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Flips the selection flag of the list entry at that position: 0 becomes 1, anything else
     * becomes 0.
     */
    fun update(state: Int, layoutPosition: Int) {
        if (state == 0) list[layoutPosition].state = 1
        else list[layoutPosition].state = 0
    }


    fun setAllData() {
        // none returns true for an empty list, so with no items the select-all icon shows as
        // selected.
        if (list.none { it.state == 0 }) {
            type_all = 1
            DrawableUtils.setTextImage(this@BrowsingActivity, R.mipmap.radio_s2, all2, 0)
        } else {
            type_all = 0
            DrawableUtils.setTextImage(this@BrowsingActivity, R.mipmap.radio_n2, all2, 0)
        }
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // Sends the current page counter with the user's token; setData uses the same counter to
        // decide between replacing and appending.
        params.put("p", p)
        mPresenter.getData("/Api/User/getBrowsingHistory", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so presenter callbacks stop reaching this destroyed activity.
        mPresenter.detachView()
    }
}
