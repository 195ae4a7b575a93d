/*
 * Lets the user type a key, asks the presenter for matching topics, lists them, and returns the
 * tapped topic's title and id to the caller as the activity result. The text watcher in initData
 * sets tv_search's label, and the click handler in initView reads that label to choose between
 * closing and searching. The presenter replies through setData.
 */
package com.prireto.jfjj.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.TopicChildAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.TpoicChildBean
import com.prireto.jfjj.mvp.contract.TopicSearchContract
import com.prireto.jfjj.mvp.presenter.TopicSearchPresenter
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_topic_search.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class TopicSearchActivity : BaseActivity(), TopicSearchContract.View {
    /**
     * Created lazily, but the init block touches it at construction, so attachView runs before any
     * lifecycle callback.
     */
    private val mPresenter by lazy { TopicSearchPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    private val adapter by lazy { TopicChildAdapter() }

    override fun start() {

    }

    override fun layoutId(): Int = R.layout.activity_topic_search

    override fun initView() {
        tv_search.onClick {
            // The label is the only state that picks the action. It reads "取消" exactly when the
            // field was empty at the last text change.
            if (tv_search.text.toString() == "取消") {
                finish()
            }else {
                // A key of only spaces still searches, since the label check sees the untrimmed
                // text, and it is sent as an empty string.
                val key = et_search.text.toString().trim()
                mPresenter.getData(key)
            }
        }

        rv.layoutManager = LinearLayoutManager(this@TopicSearchActivity)
        rv.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this@TopicSearchActivity)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this@TopicSearchActivity)
    }

    override fun initData() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val text = et_search.text.toString()
                if (text.isEmpty()){
                    tv_search.text = "取消"
                }else {
                    tv_search.text = "搜索"
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Position indexes the list that setData put in the adapter most recently. The caller gets
        // the "title" and "id" extras with RESULT_OK.
        adapter.setOnItemClickListener { _, _, position ->
            val title = adapter.data[position].title
            val id = adapter.data[position].id
            val intent = Intent()
            intent.putExtra("title",title)
            intent.putExtra("id",id)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    override fun setData(info:List<TpoicChildBean>) {
        adapter.setNewData(info)
        // The empty view is attached only when a search returns no items.
        if (info.isEmpty()) {
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
