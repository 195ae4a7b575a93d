/*
 * Shows a searchable, paged list of MechanismBean rows from /Api/Index/get_hospital_list, loaded
 * through MechanismPresenter. Pull-to-refresh sets p to 1 and load-more raises it; getNet sends p,
 * the token and any keywords, and setData replaces or extends the shared list with the result. The
 * keyboard search action starts a refresh, and a 2000 ms debounce reloads the unfiltered list once
 * the field is cleared. Tapping a row opens ConsultingServiceActivity with that row's id.
 */
package com.prireto.jfjj.ui.activity

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.Consulting2Adapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.bean.MechanismBean
import com.prireto.jfjj.mvp.contract.MechanismContract
import com.prireto.jfjj.mvp.presenter.MechanismPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_mechanism.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *机构
 */
class MechanismActivity : BaseActivity(), MechanismContract.View {
    lateinit var adapter: Consulting2Adapter
    private val mPresenter: MechanismPresenter by lazy { MechanismPresenter(this) }

    /**
     * The presenter is attached in the initializer, before any lifecycle callback, so it is
     * already bound when start() triggers the first request; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * With p == 1 the list is emptied first, so a refresh replaces the content; otherwise results
     * are appended, and an empty result undoes the load-more increment (e.g. p goes 3 → 2) and
     * turns load-more off.
     */
    override fun setData(info: ArrayList<MechanismBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    var list: ArrayList<MechanismBean> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_mechanism
    }

    override fun initView() {
        val ivLeft = iv_left as ImageView
        ivLeft.onClick {
            finish()
        }
        (tv_title as TextView).text = "咨询"
    }

    override fun onResume() {
        super.onResume()
        //友盟
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        //友盟
        MobclickAgent.onPause(this)
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = Consulting2Adapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.nodate)
        adapter.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.data[position] as MechanismBean
            this.startActivity<ConsultingServiceActivity>("hospital_id" to bean.id)
        }
    }

    override fun start() {
        val search = seach as TextView
        search.onClick {
            (seach2 as EditText).isEnabled = true
            (seach2 as EditText).isFocusable = true
        }
        (seach2 as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed and returns true; a blank query shows a toast
                // instead of refreshing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(this@MechanismActivity)
                    keywords = (seach2 as EditText).text.toString()
                    if (keywords.isNotBlank()) {
                        refreshLayout.autoRefresh()
                    } else {
                        val toast = Toast.makeText(this@MechanismActivity, "搜索内容不能为空", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                    return true
                }
                return false
            }
        })
        (seach2 as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun)
                }

                //延迟2000ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 2000)

            }
        })
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The indicator is scheduled to close after 2000 ms, and load-more is switched back on
            // in case an earlier empty result had disabled it.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // A list shorter than 10 is treated as complete: 7 rows disables load-more with no
            // request, while 10 rows moves p from 1 to 2 and fetches.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        refreshLayout.autoRefresh()
    }

    var keywords = ""
    private val handler = Handler()

    /**
     * Runs 2000 ms after the last edit and only refreshes when the text is blank, so clearing the
     * field restores the full list while typed text waits for the search key.
     */
    private val delayRun = object : Runnable {
        override fun run() {
            //搜索框被清空时，重新加载列表
            keywords = (seach2 as EditText).text.toString()
            if (keywords.isNullOrBlank()) {
                refreshLayout.autoRefresh()
            }
        }
    }

    private fun getNet() {
        val params = HttpParams()
        // The token is null when there is no logged-in user; keywords is added only when
        // non-blank, so an empty query asks for the unfiltered list.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        if (keywords.isNotBlank()) {
            params.put("keywords", keywords)
        }
        mPresenter.getData("/Api/Index/get_hospital_list", params)
    }

    override fun onDestroy() {
        // Pending debounce callbacks are removed so delayRun cannot touch the views after
        // destruction.
        handler.removeCallbacks(delayRun)
        super.onDestroy()
        mPresenter.detachView()
    }

}
