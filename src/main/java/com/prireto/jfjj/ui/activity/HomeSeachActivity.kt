/*
 * A search screen that shows two wrapping tag lists, fills them from a presenter request, and
 * opens HomeSeachListActivity with a keyword that is either typed or taken from a tapped tag.
 * start() sets up both RecyclerViews and their adapters, then calls getNet(). The presenter
 * answers through setData(SearchInfoBean), which fills both adapters. Confirming the delete dialog
 * calls getData2, and the String setData shows a message and fetches again. The adapters are
 * lateinit, so no SearchInfoBean result may arrive before start() has run.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.view.inputmethod.EditorInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Hot
import com.prireto.jfjj.bean.SearchInfoBean
import com.prireto.jfjj.mvp.contract.HomeSeachContract
import com.prireto.jfjj.mvp.presenter.HomeSeachPresenter
import com.prireto.jfjj.util.DialogCallBack
import com.prireto.jfjj.util.DialogUtils
import com.prireto.jfjj.util.LoginUtils
import com.prireto.sante.adapter.SeachAdapter
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_home_seach.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeSeachActivity : BaseActivity(),HomeSeachContract.View {
    private val mPresenter: HomeSeachPresenter by lazy { HomeSeachPresenter(this) }

    /**
     * Reading the lazy mPresenter here creates and attaches it during construction, before any
     * lifecycle callback can use it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_home_seach
    var keywords=""
    lateinit var adapter : SeachAdapter
    lateinit var adapter2 : SeachAdapter
    var list =ArrayList<Hot>()
    var list2=ArrayList<Hot>()
    /**
     * info.list goes to adapter (rv) and info.hot to adapter2 (rv2). list keeps the latest
     * info.list for the del2 click check, and an empty list hides del2.
     */
    override fun setData(info: SearchInfoBean) { //设置数据（回调）
         adapter2.setNewData(info.hot)
         adapter.setNewData(info.list)
        list= info.list
        if(list.size>0) {
            del2.visibility = View.VISIBLE
        }else{
            del2.visibility = View.GONE
        }
    }

    /**
     * Shows the message and reloads the page data so both lists reflect the change.
     */
    override fun setData(info: String) {
        toast(info)
        getNet()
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
        tv_right.onClick {
            finish()
        }
    }

    /**
     * Fetches again each time the activity comes back from being stopped.
     */
    override fun onRestart() {
        super.onRestart()
        getNet()
    }
    override fun initData() {
        // Only the search IME action is handled. Blank or whitespace-only input such as "  " gets
        // a toast instead of a search. Returning false leaves the event unconsumed.
        tv_title.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keywords= tv_title.text.toString()
                if(keywords.isBlank()){
                    toast("搜索内容不能为空")
                }else{
                    hideKeyboard(this)
                    startActivity<HomeSeachListActivity>("keywords" to keywords)
                }
            }
            false
        }
    }
    override fun start() {
        /**
         * Flexbox
         */
        var manager =FlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW                                  //设置主轴排列方式
        manager.flexWrap = FlexWrap.WRAP                                      //设置是否换行
        manager.alignItems = AlignItems.STRETCH
        rv.layoutManager = manager
        var manager1 =FlexboxLayoutManager(this)
        manager1.flexDirection = FlexDirection.ROW                                  //设置主轴排列方式
        manager1.flexWrap = FlexWrap.WRAP                                      //设置是否换行
        manager1.alignItems = AlignItems.STRETCH
        rv2.layoutManager = manager1
         // Each adapter starts with an empty list, and setData later replaces its data.
         adapter=SeachAdapter(list)
         adapter2=SeachAdapter(list2)
        adapter.bindToRecyclerView(rv)
        adapter2.bindToRecyclerView(rv2)
        // Both click handlers take the tapped item from the adapter's current data and use its
        // search_name as the keyword, the same as a typed search.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var data=adapter.data.get(position) as Hot
                startActivity<HomeSeachListActivity>("keywords" to data.search_name)
            }
        })

        adapter2.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var data=adapter.data.get(position) as Hot
                startActivity<HomeSeachListActivity>("keywords" to data.search_name)
            }
        })

        // Runs after the adapters are bound, so setData finds them initialized.
        getNet()
        del2.onClick {
            // Checks the list cached from the last setData, not the server. Confirming sends the
            // token to the delete endpoint.
            if(list.size>0) {
                DialogUtils.newInstance().Show(this@HomeSeachActivity, "确定要删除吗?", "确定要删除吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        val params = HttpParams()
                        params.put("token", LoginUtils.getUser()?.token)
                        mPresenter.getData2("/Api/Family/delSearchRecord", params)
                    }
                })
            }else{
                toast("搜索记录为空")
            }
        }

    }

    private fun getNet(){
        val params = HttpParams()
        // getUser() may return null, in which case the token argument is null.
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/Family/searchPage", params)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init.
        mPresenter.detachView()
    }

}
