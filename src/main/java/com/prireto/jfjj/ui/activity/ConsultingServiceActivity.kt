/*
 * Shows a pageable, searchable list of experts, optionally limited to one hospital, and opens a
 * question form for a chosen expert. start wires the search box, a debounced text watcher and the
 * refresh and load-more handlers. Each of these handlers sets the page counter p and calls getNet,
 * which builds request parameters and passes them to the presenter. The presenter answers through
 * setData, which replaces or extends the list backing the adapter. setData uses the lateinit
 * adapter, so initData must run before any result arrives.
 */
package com.prireto.jfjj.ui.activity

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.ConsultingAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ExpertBean
import com.prireto.jfjj.mvp.contract.ConsultingServiceContract
import com.prireto.jfjj.mvp.presenter.ConsultingServicePresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_consulting_service.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ConsultingServiceActivity : BaseActivity(), ConsultingServiceContract.View {
    /**
     * The init block forces creation and attaches this view when the activity is constructed.
     */
    private val mPresenter by lazy { ConsultingServicePresenter(this) }

    /**
     * Shared with the adapter: setData clears it on page 1 and appends otherwise, and the
     * load-more handler checks its size.
     */
    var list = arrayListOf<ExpertBean>()
    var keywords = ""
    var hospital_id = ""
    lateinit var adapter: ConsultingAdapter

    /**
     * On a later page, an empty result rolls p back and disables loading, so the next refresh
     * starts cleanly; e.g. p=3 with zero items leaves p=2 and load-more off.
     */
    override fun setData(info: ArrayList<ExpertBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p = p - 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)

    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_consulting_service
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "咨询"
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = ConsultingAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)

        adapter.setOnItemClickListener { adapter, view, position ->
        }
        // Only child clicks act, since the item click handler is empty; the work extra joins
        // hospital name and position with a space.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data.get(position) as ExpertBean
            startActivity<SubmitQuestionsActivity>(
                "head" to bean.img_url,
                "name" to bean.name,
                "doctor_id" to bean.id,
                "work" to "${bean.hospital_name} ${bean.position}"
            )
        }
    }

    override fun start() {
        // A missing extra becomes an empty string, so getNet leaves out hospital_id.
        hospital_id = intent.getStringExtra("hospital_id") ?: ""
        // A blank query shows a toast instead of refreshing; returning true consumes the search
        // action.
        seach2.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(this)
                keywords = seach2.text.toString()
                if (keywords.isNotBlank()) {
                    refreshLayout.autoRefresh()
                } else {
                    Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show()
                }
                true
            } else {
                false
            }
        }
        seach2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {

                // Each edit cancels the pending runnable and restarts the 2000 ms wait, so it runs
                // only after typing pauses.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun)
                }
                //延迟2000ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 2000)
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }
        })

        // Resets to page 1 and re-enables load-more, undoing the disable set by setData or the
        // short-list check.
        refreshLayout.setOnRefreshListener {
            //下拉刷新
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            //上拉加载
            if (list.size < 10) {
                //不满一页
                refreshLayout.setEnableLoadMore(false)
            } else {
                p = p + 1
                getNet()

            }
            refreshLayout.finishLoadMore(2000)

        }
        refreshLayout.autoRefresh()
    }

    private val handler = Handler()
    /**
     * Refreshes only when the box has been cleared, which reloads the unfiltered list; non-blank
     * text waits for the search action.
     */
    private val delayRun = Runnable {
        keywords = seach2.text.toString()
        if (keywords.isBlank()) {
            refreshLayout.autoRefresh()
        }
    }

    private fun getNet() {
        val params = HttpParams()
        // The token is null when no user is returned.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        if (keywords.isNotBlank()) {
            params.put("keywords", keywords)
        }
        if (hospital_id.isNotBlank()) {
            params.put("hospital_id", hospital_id)
        }

        mPresenter.getData("/Api/Index/get_doctor_list", params)
    }

    override fun onDestroy() {
        // Cancelling the pending runnable stops it from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(delayRun)
        super.onDestroy()
        mPresenter.detachView()
    }
}
